/*
 * Shows the favorites screen with ads. refresh finds the favorite list fragment in the favorite
 * layout and asks it to reload, so onCreate must have set that layout first.
 */
package belvotro.cookbook;

import android.os.Bundle;

import belvotro.cookbook.lib.ui.BaseActivity;
import belvotro.cookbook.lib.ui.fragment.FavoriteListFragment;

public class FavoriteActivity extends BaseActivity {
    @Override
    public void refresh() {
        ((FavoriteListFragment)this.getSupportFragmentManager().findFragmentById(R.id.favorite_fragment)).reload();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.favorite);
        this.setupAds();
    }
}
