/*
 * Handles the rating dialog's cancel button; its onClick does nothing, so cancelling only closes
 * the dialog and sends no rating.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.content.DialogInterface;

class RatingCancelListener implements DialogInterface.OnClickListener {
    final RatingClickListener clickListener;

    RatingCancelListener(RatingClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
