/*
 * Keeps the tabs of a TabHost and the pages of a ViewPager in step. The constructor wires both
 * views and an adapter that reads this controller's fragments list. addTab appends a fragment and
 * a tab together, so tab index and page index always name the same fragment. Each side's change
 * listener moves the other to the same index, and the round stops because selecting the tab or
 * page that is already current raises no further event.
 */
package belvotro.cookbook.lib.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Tabs of a TabHost over the pages of a ViewPager: choosing either one moves the other.
 */
public class TabPagerController implements TabHost.OnTabChangeListener, TabHost.TabContentFactory,
        ViewPager.OnPageChangeListener {
    protected FragmentActivity activity;
    protected TabHost tabHost;
    protected ViewPager pager;
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected FragmentPagerAdapter adapter;

    public TabPagerController(int pagerId, int tabHostId, FragmentActivity activity) {
        this.activity = activity;
        tabHost = (TabHost) activity.findViewById(tabHostId);
        // TabHost.setup must run before any tab is added.
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        // The adapter shares this controller's fragments list rather than a copy, so addTab only
        // has to notify it.
        adapter = new TabPagerAdapter(this, activity.getSupportFragmentManager());
        pager = (ViewPager) activity.findViewById(pagerId);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    public void addTab(String title, Fragment fragment) {
        // The fragment goes in before the tab: adding the first tab makes it current and fires
        // onTabChanged, which moves the pager to an index the adapter must already count.
        fragments.add(fragment);
        adapter.notifyDataSetChanged();
        // The title serves both as the tab's tag and as its indicator text.
        tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title).setContent(this));
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The pager shows the pages, so a tab's own content is an empty view.
     */
    @Override
    public View createTabContent(String tag) {
        return new View(activity);
    }

    @Override
    public void onTabChanged(String tabId) {
        pager.setCurrentItem(tabHost.getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        // setCurrentTab on the tab already current does nothing, which ends the back-and-forth
        // with onTabChanged.
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
