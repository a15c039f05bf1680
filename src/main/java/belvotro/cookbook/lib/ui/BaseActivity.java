/*
 * Base for the list screens. A subclass calls setupAds once its layout is set, because onPause,
 * onResume and onDestroy all use the banner that call builds. In the options menu, the refresh
 * item calls the subclass's refresh and the search item opens the system search.
 */
package belvotro.cookbook.lib.ui;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import belvotro.cookbook.R;

/**
 * List screens: an ad banner under R.id.ad and an options menu with refresh and search.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected AdBanner adManager;

    public abstract void refresh();

    protected void setupAds() {
        // findViewById needs the content view, so this must run after setContentView; false is
        // passed as the banner's interstitial argument.
        this.adManager = new AdBanner(((LinearLayout)this.findViewById(R.id.ad)), this, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.refresh:
                this.refresh();
                break;
            case R.id.search:
                this.onSearchRequested();
                break;
            default:
                break;
        }

        // The super call runs for every item, including the ones handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        // adManager is null if setupAds never ran, and then this throws.
        this.adManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner resumes after the activity and pauses before it, so it is only ever active
        // while the activity is.
        this.adManager.resume();
    }
}
