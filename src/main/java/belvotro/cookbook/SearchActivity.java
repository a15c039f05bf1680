/*
 * Shows search results with ads. refresh reloads the search list fragment from the search layout.
 */
package belvotro.cookbook;

import android.os.Bundle;

import belvotro.cookbook.lib.ui.BaseActivity;
import belvotro.cookbook.lib.ui.fragment.SearchListFragment;

public class SearchActivity extends BaseActivity {
    @Override
    public void refresh() {
        ((SearchListFragment)this.getSupportFragmentManager().findFragmentById(R.id.search_fragment)).reload();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.search);
        this.setupAds();
        // Only a search intent changes the title: its query string fills the placeholder in
        // search_title. Other intents keep the default title.
        if("android.intent.action.SEARCH".equals(this.getIntent().getAction())) {
            String query = this.getIntent().getStringExtra("query");
            this.setTitle(String.format(this.getString(R.string.search_title), query));
        }
    }
}
