/*
 * Callbacks for one JsonLoader load: onStart, then onEmpty or onLoaded, then onComplete.
 */
package belvotro.cookbook.lib.loader;

import org.json.JSONObject;

public interface Listener {
    public abstract void onEmpty();

    public abstract void onLoaded(JSONObject json, int page);

    public abstract void onStart(int page);

    public abstract void onComplete(int page);
}
