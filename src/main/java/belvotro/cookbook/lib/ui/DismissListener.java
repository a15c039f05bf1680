/*
 * Called from LanguageDialogFragment.onDismiss after the dialog's own dismissal has run.
 */
package belvotro.cookbook.lib.ui;

/**
 * Told when LanguageDialogFragment closes, whether a language was chosen or not.
 */
public interface DismissListener {
    public abstract void onDismissed();
}
