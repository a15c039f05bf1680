/*
 * Callbacks through which JsonListAdapter reports each page load to the screen showing the list.
 */
package belvotro.cookbook.lib.net.adapter;

/**
 * Per load the order is onLoadStarted, onLoadFinished, then onLoadError after a failure or
 * onAllLoaded once the last page has come.
 */
public interface LoadListener {
    public abstract void onLoadStarted();

    public abstract void onLoadFinished();

    public abstract void onLoadError();

    public abstract void onAllLoaded();
}
