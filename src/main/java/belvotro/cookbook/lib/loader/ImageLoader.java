/*
 * Loads images for views by URL through one shared instance. It combines a memory cache keyed by
 * the URL's hash, a handler that applies results on its thread, and worker threads for downloads.
 * display tags the view with the key, then shows either a cached bitmap or a placeholder. If
 * asked, it also starts a DownloadTask that caches the result and hands it back through the
 * handler.
 */
package belvotro.cookbook.lib.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

public class ImageLoader {
    protected static ImageLoader instance;
    protected LruCache cache;
    protected Handler handler;

    static {
        // The instance is built when the class loads, and its handler binds to that thread's
        // Looper. The class must therefore first be used on a thread that has one.
        ImageLoader.instance = new ImageLoader();
    }

    private ImageLoader() {
        super();
        // An eighth of the available memory, in kilobytes
        int cacheSize = ((int)(Runtime.getRuntime().maxMemory() / 1024)) / 8;
        this.cache = new BitmapCache(this, cacheSize);
        this.handler = new ImageHandler(this);
    }

    public static ImageLoader getInstance() {
        return ImageLoader.instance;
    }

    public Bitmap getBitmap(String key) {
        return (Bitmap)this.cache.get(key);
    }

    public void showBitmap(ImageView view, Bitmap bitmap) {
        this.showDrawable(view, new BitmapDrawable(view.getResources(), bitmap));
    }

    public void showDrawable(ImageView view, Drawable drawable) {
        Drawable current = view.getDrawable();
        // A cross-fade needs a current drawable, so a view with none gets the new drawable
        // directly. The transition runs for 500 ms.
        if(current != null) {
            // Cross-fade from the current image to the new one
            Drawable[] layers = new Drawable[2];
            layers[0] = current;
            layers[1] = drawable;
            TransitionDrawable transition = new TransitionDrawable(layers);
            transition.setCrossFadeEnabled(true);
            view.setImageDrawable(transition);
            transition.startTransition(500);
            return;
        }

        view.setImageDrawable(drawable);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // The first bitmap stored under a key is kept, and later ones are ignored.
        if(this.getBitmap(key) == null) {
            this.cache.put(key, bitmap);
        }
    }

    public void display(String url, ImageView dst, Boolean download) {
        String key = this.keyFor(url);
        Bitmap bitmap = this.getBitmap(key);
        // Tagging first lets a download check whether the view still expects this key.
        dst.setTag(key);
        if(bitmap != null) {
            this.handler.sendMessage(this.handler.obtainMessage(1, new ImageMessage(this, dst, bitmap, false)));
            // The bitmap is set here directly and again by the queued code 1 message, in both
            // cases without animation.
            dst.setImageBitmap(bitmap);
            return;
        }

        this.handler.sendMessage(this.handler.obtainMessage(2, new ImageMessage(this, dst, null, false)));
        if(!download) {
            return;
        }

        // Each cache miss with download set starts its own thread.
        new Thread(new DownloadTask(this, url, key, dst)).start();
    }

    public String keyFor(String url) {
        // Keys are hashCode strings, so URLs with equal hash codes share one cache entry.
        return String.valueOf(url.hashCode());
    }
}
