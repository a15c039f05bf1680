/*
 * Loading starts as soon as the fragment is created. Because the base class retains the instance,
 * onActivityCreated runs again on each re-attach and compares the stored id with DeviceSettings
 * once more.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.os.Bundle;

import belvotro.cookbook.lib.DeviceSettings;
import belvotro.cookbook.lib.ui.adapter.FavoriteAdapter;

/**
 * Lists favorites for the device id held by DeviceSettings.
 */
public class FavoriteListFragment extends RecipeListFragment {
    protected int deviceId;

    protected void initAdapter() {
        adapter = new FavoriteAdapter(getActivity(), deviceId);
        adapter.setListener(this);
        adapter.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = DeviceSettings.getId();
        initAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id can change after onCreate, for example when ViewFragment stores a server-assigned
        // id in place of 0; the list is then reset and reloaded.
        int newDeviceId = DeviceSettings.getId();
        if (deviceId != newDeviceId && adapter != null) {
            deviceId = newDeviceId;
            ((FavoriteAdapter) adapter).setDeviceId(newDeviceId);
            adapter.load();
        }
    }
}
