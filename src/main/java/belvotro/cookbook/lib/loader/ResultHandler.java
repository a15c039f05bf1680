/*
 * Turns fetch results into Listener calls on the handler's thread. Code 1 calls onEmpty and code 2
 * passes the JSON to onLoaded; both then call onComplete with the loader's current page.
 */
package belvotro.cookbook.lib.loader;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class ResultHandler extends Handler {
    final JsonLoader loader;

    ResultHandler(JsonLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listener set, the result is dropped.
        if(this.loader.listener != null) {
            switch(msg.what) {
                case 1: {
                    this.loader.listener.onEmpty();
                    this.loader.listener.onComplete(this.loader.page);
                    break;
                }
                case 2: {
                    this.loader.listener.onLoaded(((JSONObject)msg.obj), this.loader.page);
                    this.loader.listener.onComplete(this.loader.page);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
