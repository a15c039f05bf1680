package belvotro.cookbook.lib.ui;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it takes the banner area and the
 * activity, and shows no banner and no interstitial.
 */
public class AdBanner {
    public AdBanner(LinearLayout layout, Activity activity, boolean interstitial) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void showInterstitial() {
    }
}
