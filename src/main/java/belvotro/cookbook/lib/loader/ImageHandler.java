/*
 * Applies image messages to their views on the handler's thread. Code 1 shows the message's
 * bitmap, cross-faded through the loader when animate is set, and code 2 shows the recipe
 * placeholder.
 */
package belvotro.cookbook.lib.loader;

import android.os.Handler;
import android.os.Message;

import belvotro.cookbook.R;

class ImageHandler extends Handler {
    final ImageLoader loader;

    ImageHandler(ImageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each message carries an ImageMessage, including code 2, whose bitmap is null.
        ImageMessage image = (ImageMessage)msg.obj;
        switch(msg.what) {
            case 1: {
                if(!image.animate) {
                    image.view.setImageBitmap(image.bitmap);
                    break;
                }

                this.loader.showBitmap(image.view, image.bitmap);
                break;
            }
            case 2: {
                image.view.setImageResource(R.drawable.ic_recipe);
                break;
            }
            default: {
                break;
            }
        }
    }
}
