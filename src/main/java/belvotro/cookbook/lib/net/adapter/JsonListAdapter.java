/*
 * Loads a JSON list page by page into an ArrayAdapter whose rows are the JSONObjects of each page.
 * The adapter is its own JsonLoader's Listener: load asks for the current page, onStart marks it
 * loading, onLoaded appends the rows and moves to the next page, onEmpty marks a failure, and
 * onComplete clears loading and reports to the LoadListener. The page, loading, failed and
 * fullyLoaded fields are shared between these callbacks and decide whether load may send the next
 * request. onEmpty or onLoaded must come before onComplete of the same load, since onComplete
 * reads what they set.
 */
package belvotro.cookbook.lib.net.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import belvotro.cookbook.lib.loader.JsonLoader;
import belvotro.cookbook.lib.loader.Listener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows are the JSONObjects of the "items" array of each page. Subclasses fill the URL template's
 * placeholders in formatUrl; a page shorter than pageSize is the last one.
 */
public class JsonListAdapter extends ArrayAdapter implements Listener {
    protected String urlTemplate;
    protected JsonLoader loader;
    protected LoadListener listener;
    protected int page = 0;
    protected int pageSize = 20;
    /**
     * Set by load to the first row of the page asked for, so formatUrl in a subclass can put it in
     * the URL.
     */
    protected int offset = 0;
    protected boolean loading = false;
    protected boolean failed = false;
    protected boolean fullyLoaded = false;

    public JsonListAdapter(Context context, int layout, String urlTemplate) {
        super(context, layout);
        this.urlTemplate = urlTemplate;
        loader = new JsonLoader(this);
    }

    protected String formatUrl(String urlTemplate) {
        return urlTemplate;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    /**
     * Requests the next page, unless one is on its way or all are loaded.
     */
    public void load() {
        // After a failure neither flag stays set and page did not move, so the next call asks for
        // the same page again.
        if (loading || fullyLoaded) {
            return;
        }
        // For example, page 2 with pageSize 20 gives offset 40, the first row of the third page.
        offset = page * pageSize;
        // The page number passed here comes back in the callbacks, but onLoaded advances this.page
        // rather than using it.
        loader.load(formatUrl(urlTemplate), page);
    }

    /**
     * Back to the first page; a load still on its way is dropped with its loader.
     */
    public void reset() {
        loader.setListener(null);
        loader = new JsonLoader(this);
        page = 0;
        // offset and failed are left as they were; the next load sets offset again and the next
        // onStart clears failed.
        loading = false;
        fullyLoaded = false;
        // ArrayAdapter.clear also tells the list view that the data changed.
        clear();
    }

    @Override
    public void onStart(int page) {
        loading = true;
        failed = false;
        // setListener must have run before the first load, or this call throws
        // NullPointerException.
        listener.onLoadStarted();
    }

    @Override
    public void onEmpty() {
        // Only marks the failure; onComplete does the reporting.
        failed = true;
    }

    @Override
    public void onLoaded(JSONObject json, int page) {
        JSONArray items = json.optJSONArray("items");
        // A page without an items array counts as empty and so becomes the last page.
        int count = items == null ? 0 : items.length();
        for (int i = 0; i < count; i++) {
            add(items.optJSONObject(i));
        }
        this.page++;
        // With pageSize 20, a page of 20 rows leaves more to load and a page of 3 ends the list; a
        // list of exactly 20 rows needs one more request, which comes back empty, to end.
        fullyLoaded = count < pageSize;
    }

    @Override
    public void onComplete(int page) {
        loading = false;
        listener.onLoadFinished();
        // A failure is reported instead of the end, and onLoadFinished always comes first.
        if (failed) {
            listener.onLoadError();
        } else if (fullyLoaded) {
            listener.onAllLoaded();
        }
    }
}
