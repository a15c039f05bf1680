/*
 * Downloads one image on a worker thread, decodes it and caches it under its key. When the target
 * view still carries that key as its tag, it posts the image to the loader's handler for a
 * cross-faded display.
 */
package belvotro.cookbook.lib.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
    final ImageLoader loader;
    final String url;
    final String key;
    final ImageView view;

    DownloadTask(ImageLoader loader, String url, String key, ImageView view) {
        super();
        this.loader = loader;
        this.url = url;
        this.key = key;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            URL imageUrl = new URL(this.url);
            InputStream stream = (InputStream)imageUrl.getContent();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            finally {
                // The stream is closed in finally so it is released even if decoding throws.
                stream.close();
            }
            // A stream that does not decode yields null, which is neither cached nor shown.
            if(bitmap != null) {
                this.loader.putBitmap(this.key, bitmap);
                // Only update the view if it still shows this image
                if(this.key.equals(this.view.getTag())) {
                    // The view is updated through the handler as code 1 with animate set to true,
                    // so the change runs on the handler's thread instead of this worker.
                    this.loader.handler.sendMessage(this.loader.handler.obtainMessage(1, new ImageMessage(this.loader, this.view, bitmap, true)));
                }
            }
        }
        catch(MalformedURLException e) {
            // A failed download keeps the placeholder image
        }
        catch(IOException e) {
            // A failed download keeps the placeholder image
        }
    }
}
