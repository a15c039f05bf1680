/*
 * Feeds a ViewPager from the controller's fragments list, reading it live on each call, so a
 * fragment appended to that list becomes a page once notifyDataSetChanged runs.
 */
package belvotro.cookbook.lib.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages are the fragments added to the controller, in order.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    final TabPagerController controller;

    TabPagerAdapter(TabPagerController controller, FragmentManager manager) {
        super(manager);
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return controller.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, and
        // it keeps the instance returned.
        return controller.fragments.get(position);
    }
}
