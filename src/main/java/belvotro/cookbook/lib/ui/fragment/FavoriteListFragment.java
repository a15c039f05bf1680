package belvotro.cookbook.lib.ui.fragment;

import android.os.Bundle;

import belvotro.cookbook.lib.DeviceId;
import belvotro.cookbook.lib.ui.adapter.FavoriteAdapter;

/**
 * Lists favorites for the device id held by DeviceId.
 */
public class FavoriteListFragment extends RecipeListFragment {
    protected int deviceId;

    protected void initAdapter() {
        adapter = new FavoriteAdapter(i(), deviceId);
        adapter.setListener(this);
        adapter.load();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        deviceId = DeviceId.get();
        initAdapter();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        int newDeviceId = DeviceId.get();
        // The stored id can change after creation; ViewFragment saves one from a response when it
        // was 0. When it does, the adapter is switched to the new id and reloaded.
        if (deviceId != newDeviceId && adapter != null) {
            deviceId = newDeviceId;
            ((FavoriteAdapter) adapter).setDeviceId(newDeviceId);
            adapter.load();
        }
    }
}
