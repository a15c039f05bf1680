/*
 * Fetches JSON on a worker thread and delivers it to a Listener through a handler. load records
 * the page, calls onStart, then starts a FetchTask. ResultHandler turns its result into onEmpty or
 * onLoaded, followed by onComplete.
 */
package belvotro.cookbook.lib.loader;

import android.os.Handler;

import belvotro.cookbook.lib.net.JsonFetcher;

public class JsonLoader {
    protected Listener listener;
    protected Handler handler;
    protected int page;
    public final int MSG_EMPTY;
    public final int MSG_LOADED;
    protected JsonFetcher client;

    public JsonLoader(Listener listener) {
        super();
        this.MSG_EMPTY = 1;
        this.MSG_LOADED = 2;
        this.client = new JsonFetcher();
        this.setListener(listener);
        // The handler binds to the constructing thread's Looper, which is where listener calls
        // will run.
        this.createHandler();
    }

    public final void createHandler() {
        this.handler = new ResultHandler(this);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(String url, int page) {
        // The page is stored on the loader, so with overlapping loads every callback reports the
        // latest page.
        this.page = page;
        if(this.listener != null) {
            this.listener.onStart(page);
        }

        // Fetch in the background; the result is delivered through the handler
        new Thread(new FetchTask(this, url)).start();
    }
}
