/*
 * Builds the main screen as one tab per recipe category, each tab holding a category list
 * fragment. On first start, when no language is stored, it shows a language dialog and returns
 * instead. When the dialog is dismissed, the activity either restarts itself so onCreate runs
 * again with a language, or finishes. CategoryManager.init must run before its instance is read,
 * since getInstance returns whatever init last built.
 */
package belvotro.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import belvotro.cookbook.lib.CategoryManager;
import belvotro.cookbook.lib.DeviceSettings;
import belvotro.cookbook.lib.ui.BaseActivity;
import belvotro.cookbook.lib.ui.DismissListener;
import belvotro.cookbook.lib.ui.LanguageDialogFragment;
import belvotro.cookbook.lib.ui.TabPagerController;
import belvotro.cookbook.lib.ui.fragment.CategoryListFragment;
import belvotro.cookbook.lib.util.Toaster;

import java.util.Iterator;
import java.util.Map;

public class MainActivity extends BaseActivity implements DismissListener {
    protected TabPagerController tabManager;

    /**
     * Reloads each tab page that is a category list and skips other fragment types in the adapter.
     * It relies on tabManager, which exists only once onCreate has got past the language check.
     */
    @Override
    public void refresh() {
        int count = this.tabManager.getAdapter().getCount();
        int i;
        for(i = 0; i < count; ++i) {
            if((this.tabManager.getAdapter().getItem(i) instanceof CategoryListFragment)) {
                ((CategoryListFragment)this.tabManager.getAdapter().getItem(i)).reload();
            }
        }
    }

    @Override
    public void onDismissed() {
        // A non-empty language means one was stored while the dialog was open, so the restart
        // reaches the tab-building part of onCreate.
        if(CategoryManager.getInstance().getLanguage().length() != 0) {
            // Restart without animation so the tabs are built for the chosen language
            Intent intent = this.getIntent();
            this.overridePendingTransition(0, 0);
            // With this flag and the zero transitions on both sides of finish,
            // the restart shows no animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.finish();
            this.overridePendingTransition(0, 0);
            this.startActivity(intent);
        }
        else {
            // The dialog was dismissed with no stored language, so the activity closes rather than
            // showing tabs it cannot build.
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.main);
        this.setupAds();
        CategoryManager.init(this.getApplicationContext());
        if(CategoryManager.getInstance().getLanguage().length() == 0) {
            // No language chosen yet: ask for one first
            LanguageDialogFragment dialog = new LanguageDialogFragment();
            dialog.setListener(this);
            dialog.show(this.getSupportFragmentManager(), "lang");
            // Returning here leaves tabManager unset. The tabs are built only after the restart in
            // onDismissed.
            return;
        }

        // These helpers get the application context, so they outlive this activity.
        DeviceSettings.init(this.getApplicationContext());
        Toaster.setContext(this.getApplicationContext());
        this.tabManager = new TabPagerController(R.id.pager, android.R.id.tabhost, this);
        CategoryManager manager = CategoryManager.getInstance();
        // The categories map is a LinkedHashMap, so tabs appear in the order the manager inserted
        // them. Each key is a category id and each value is the tab title.
        Iterator iterator = manager.getCategories().entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Fragment fragment = manager.getFragment((String)entry.getKey());
            // A fragment the manager already holds for this key is reused. Otherwise a new one is
            // created with the key as its category argument, and it is stored.
            if(fragment == null) {
                Bundle args = new Bundle();
                args.putString("category", (String)entry.getKey());
                fragment = Fragment.instantiate(this, CategoryListFragment.class.getName(), args);
                manager.putFragment((String)entry.getKey(), fragment);
            }

            this.tabManager.addTab((String)entry.getValue(), fragment);
        }
    }
}
