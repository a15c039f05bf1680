/*
 * Shows the language names as a list dialog. A tap maps its row position to the code at the same
 * index and stores that code in CategoryManager; the dialog then closes and the listener runs. A
 * cancel skips the storing but still reaches the listener.
 */
package belvotro.cookbook.lib.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import belvotro.cookbook.R;
import belvotro.cookbook.lib.CategoryManager;

/**
 * Offers the languages of R.array.languages and stores the tapped one's code from
 * R.array.language_codes. The listener is told whenever the dialog closes.
 */
public class LanguageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Must be set before the dialog can close, since onDismiss calls it without a null check.
     */
    protected DismissListener listener;

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_language)
                .setItems(R.array.languages, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // R.array.languages and R.array.language_codes must list the same languages in the same
        // order, because the tapped position indexes the codes directly; for example, tapping the
        // first row stores the first code.
        CategoryManager.getInstance().setLanguage(getResources().getStringArray(R.array.language_codes)[which]);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // On a tap this runs after onClick, so the language is stored by then; after back or a tap
        // outside nothing was stored, and the listener cannot tell the two cases apart from this
        // call.
        listener.onDismissed();
    }
}
