/*
 * Click handler for the rate button. It opens a dialog whose RatingBar starts at this device's
 * current rating for the recipe. OK hands that bar to RatingConfirmListener, which sends the
 * chosen value through ViewFragment; cancel sends nothing.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;

import belvotro.cookbook.R;

class RatingClickListener implements View.OnClickListener {
    final ViewFragment fragment;
    final int recipeId;
    final int rating;

    RatingClickListener(ViewFragment parent, int recipeId, int userRating) {
        fragment = parent;
        rating = userRating;
        this.recipeId = recipeId;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        View dialogView = fragment.getLayoutInflater(null)
                .inflate(R.layout.rating_dialog, null);
        RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rating);
        // The rating comes from the recipe's device_rating field, passed in by
        // ViewFragment.setupRatingButton.
        ratingBar.setRating(rating);

        builder.setView(dialogView);
        builder.setTitle(R.string.rate_recipe);
        builder.setPositiveButton(android.R.string.ok, new RatingConfirmListener(this, ratingBar));
        builder.setNegativeButton(android.R.string.cancel, new RatingCancelListener(this));
        builder.create();
        builder.show();
    }
}
