/*
 * Shared base for the recipe list screens. It shows a RecipeAdapter in a ListView with a loading
 * footer and loads the next page when the list is scrolled to its end. canLoadMore gates those
 * loads: the adapter's callbacks clear it while a load runs, after an error and once everything is
 * loaded, and set it again when a load finishes or the error pause ends. Subclasses must create
 * the adapter in onCreate, before onActivityCreated uses it.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import belvotro.cookbook.R;
import belvotro.cookbook.ViewActivity;
import belvotro.cookbook.lib.net.adapter.LoadListener;
import belvotro.cookbook.lib.ui.adapter.RecipeAdapter;
import belvotro.cookbook.lib.util.Toaster;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class RecipeListFragment extends ListFragment implements
        AbsListView.OnScrollListener, LoadListener {
    protected RecipeAdapter adapter;
    protected LinearLayout footerView;
    protected Boolean loaded = false;
    /**
     * Volatile because EnableLoadTask sets it from a timer thread.
     */
    protected volatile Boolean canLoadMore = true;

    public void reload() {
        if (loaded && adapter != null && isAdded()) {
            canLoadMore = true;
            loaded = false;
            try {
                // The footer is still attached unless everything was loaded.
                if (adapter.isFullyLoaded()) {
                    // The footer is added before setListAdapter is called again, because older
                    // ListView versions accept footers only before an adapter is set.
                    getListView().addFooterView(footerView);
                }
                setListAdapter(adapter);
                setListShown(loaded);
                adapter.reset();
                adapter.load();
            } catch (Exception e) {}
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent intent = new Intent(getActivity().getApplicationContext(), ViewActivity.class);
        JSONObject json = (JSONObject) getListAdapter().getItem(position);
        try {
            // With no id the extra is left out, and ViewFragment then falls back to id 0.
            intent.putExtra("content_id", json.getInt("id"));
        } catch (JSONException e) {

        }
        startActivity(intent);
    }

    @Override
    public void onLoadError() {
        Toaster.show(R.string.connection_error);

        // Scroll-triggered loads pause for 3000 ms, after which EnableLoadTask allows them again.
        canLoadMore = false;
        Timer timer = new Timer();
        timer.schedule(new EnableLoadTask(this, timer), 3000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained instance keeps the adapter and footer when the activity is re-created, so
        // the footer is inflated only once.
        setRetainInstance(true);
        getListView().setOnScrollListener(this);

        if (footerView == null) {
            LayoutInflater inflater = getLayoutInflater(savedInstanceState);
            footerView = (LinearLayout) inflater.inflate(R.layout.list_footer, null);
        }

        if (!adapter.isFullyLoaded()) {
            getListView().addFooterView(footerView);
        }
        setListAdapter(adapter);
        setListShown(loaded);
    }

    @Override
    public void onLoadStarted() {
        canLoadMore = false;
    }

    @Override
    public void onLoadFinished() {
        loaded = true;
        canLoadMore = true;
        if (isAdded()) {
            setListShown(loaded);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the footer. With 20 rows plus the footer, a first visible position
        // of 14 plus 7 visible rows equals 21, so the next page loads.
        if (visibleItemCount > 0
                && firstVisibleItem + visibleItemCount == totalItemCount
                && canLoadMore) {
            adapter.load();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling keeps the flag set by the touch scroll before it; once scrolling stops,
        // invalidateViews rebinds the visible rows so their images load.
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setLoadImages(true);
            view.invalidateViews();
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            adapter.setLoadImages(false);
        }
    }

    @Override
    public void onAllLoaded() {
        canLoadMore = false;
        if (isAdded()) {
            getListView().removeFooterView(footerView);
        }
    }

}
