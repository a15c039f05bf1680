/*
 * Bitmap cache for ImageLoader that measures each entry by its PNG-compressed size in kilobytes,
 * matching the kilobyte limit ImageLoader passes in.
 */
package belvotro.cookbook.lib.loader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.ByteArrayOutputStream;

class BitmapCache extends LruCache {
    final ImageLoader owner;

    BitmapCache(ImageLoader owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    // Size of the PNG-compressed bitmap, in kilobytes
    protected int bitmapSize(String key, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Integer division rounds down: 3000 bytes counts as 2, and anything under 1024 bytes
        // counts as 0.
        return stream.toByteArray().length / 1024;
    }

    @Override
    protected int sizeOf(Object key, Object bitmap) {
        return this.bitmapSize(((String)key), ((Bitmap)bitmap));
    }
}
