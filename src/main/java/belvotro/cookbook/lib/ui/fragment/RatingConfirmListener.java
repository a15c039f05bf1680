/*
 * Sends the rating picked in the dialog to ViewFragment.rateRecipe, which loads the rate URL with
 * action 1.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.content.DialogInterface;
import android.widget.RatingBar;

class RatingConfirmListener implements DialogInterface.OnClickListener  {
    final RatingClickListener clickListener;
    final RatingBar ratingBar;

    RatingConfirmListener(RatingClickListener listener, RatingBar rating) {
        clickListener = listener;
        ratingBar = rating;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stars are rounded to a whole number, so 3.5 becomes 4 and 2.4 becomes 2.
        clickListener.fragment.rateRecipe(
                clickListener.recipeId,
                Math.round(ratingBar.getRating())
        );
    }
}
