/*
 * Both callbacks take no arguments, so the activity learns nothing of the load's result.
 */
package belvotro.cookbook.lib.ui;

/**
 * ViewFragment reports the start and the end of its first load to its activity.
 */
public interface FragmentListener {
    public abstract void onRefresh();

    public abstract void onUpdate();
}
