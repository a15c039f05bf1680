/*
 * Carries a view, a bitmap and an animate flag from ImageLoader or DownloadTask to ImageHandler,
 * which applies them on the handler's thread.
 */
package belvotro.cookbook.lib.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageMessage {
    final ImageLoader loader;
    ImageView view;
    Bitmap bitmap;
    boolean animate;

    public ImageMessage(ImageLoader loader, ImageView view, Bitmap bitmap, boolean animate) {
        super();
        this.loader = loader;
        this.view = view;
        this.bitmap = bitmap;
        this.animate = animate;
    }
}
