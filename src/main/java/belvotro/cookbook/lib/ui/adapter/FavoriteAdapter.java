/*
 * Loads the favorites list for one device id by filling the favorites URL template with the paging
 * values and that id.
 */
package belvotro.cookbook.lib.ui.adapter;

import android.content.Context;

import belvotro.cookbook.R;

public class FavoriteAdapter extends RecipeAdapter {
    protected int deviceId;

    public FavoriteAdapter(Context context, int deviceId) {
        super(context, context.getString(R.string.favorite_url_template));
        this.deviceId = deviceId;
    }

    @Override
    protected String formatUrl(String urlTemplate) {
        return String.format(
                urlTemplate,
                page,
                pageSize,
                offset,
                deviceId
        );
    }

    /**
     * Changing the id resets the adapter, and FavoriteListFragment then calls load to fetch the
     * list for the new id.
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        reset();
    }
}
