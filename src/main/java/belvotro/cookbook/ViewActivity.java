/*
 * Shows one recipe through the ViewFragment declared in its layout, with an ad banner. The
 * fragment reports the start and end of a refresh through FragmentListener, which shows and hides
 * the loader view. The options menu offers add or remove favorite depending on the fragment's
 * state, plus share and a link to favorites. The ad manager follows the activity lifecycle: it is
 * paused, resumed and destroyed with the activity, and an interstitial is shown on back.
 */
package belvotro.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import belvotro.cookbook.lib.ui.AdBanner;
import belvotro.cookbook.lib.ui.FragmentListener;
import belvotro.cookbook.lib.ui.fragment.ViewFragment;

public class ViewActivity extends FragmentActivity implements FragmentListener {
    protected AdBanner adManager;
    protected ViewFragment fragment;

    @Override
    public void onRefresh() {
        // The loader shows while the fragment refreshes.
        this.findViewById(R.id.loader).setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdate() {
        // INVISIBLE, not GONE, so the loader keeps its layout space while hidden.
        this.findViewById(R.id.loader).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the default back handling has run.
        this.adManager.showInterstitial();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.view);
        this.adManager = new AdBanner(((LinearLayout)this.findViewById(R.id.ad)), this, true);
        // The fragment is looked up after setContentView because it comes from that layout.
        // Registering this activity as its listener lets onRefresh and onUpdate drive the loader.
        this.fragment = (ViewFragment)this.getSupportFragmentManager().findFragmentById(R.id.view_fragment);
        this.fragment.setListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.view, menu);
        // Exactly one of the two favorite items is visible, chosen from the fragment's favorite
        // state at the time the menu is built.
        if(this.fragment.isFavorite()) {
            menu.findItem(R.id.del_favorite).setVisible(true);
            menu.findItem(R.id.add_favorite).setVisible(false);
        }
        else {
            menu.findItem(R.id.del_favorite).setVisible(false);
            menu.findItem(R.id.add_favorite).setVisible(true);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // The ad is released before super.onDestroy, and the fragment reference is dropped so it
        // is not held past destruction.
        this.adManager.destroy();
        this.fragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.favorite:
                this.startActivity(new Intent(this.getApplicationContext(), FavoriteActivity.class));
                break;
            case R.id.add_favorite:
                this.fragment.addFavorite();
                break;
            case R.id.del_favorite:
                this.fragment.removeFavorite();
                break;
            case R.id.share:
                this.fragment.shareRecipe();
                break;
            default:
                break;
        }

        // Every item, handled or not, still goes through the default handling, and its result is
        // returned.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        // Ads pause before the activity pauses and resume only after it has resumed.
        this.adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.adManager.resume();
    }
}
