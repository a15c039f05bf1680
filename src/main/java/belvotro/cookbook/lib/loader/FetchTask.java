/*
 * Fetches one JSON object on a worker thread and reports the outcome to the loader's handler.
 */
package belvotro.cookbook.lib.loader;

import org.json.JSONObject;

class FetchTask implements Runnable {
    final JsonLoader loader;
    final String url;

    FetchTask(JsonLoader loader, String url) {
        super();
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        JSONObject result = this.loader.client.fetchObject(this.url);
        // A null result is sent as code 1 with no payload. A non-null result is sent as code 2
        // with the object.
        if(result != null) {
            this.loader.handler.sendMessage(this.loader.handler.obtainMessage(2, result));
        }
        else {
            this.loader.handler.sendMessage(this.loader.handler.obtainMessage(1));
        }
    }
}
