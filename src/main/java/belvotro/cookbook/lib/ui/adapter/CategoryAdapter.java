/*
 * Loads a recipe list for one category by filling the list URL template from resources with the
 * paging values, the category and the shared list setting.
 */
package belvotro.cookbook.lib.ui.adapter;

import android.content.Context;

import belvotro.cookbook.R;
import belvotro.cookbook.lib.ListSettings;

public class CategoryAdapter extends RecipeAdapter {
    protected String category;

    public CategoryAdapter(Context context, String category) {
        super(context, context.getString(R.string.list_url_template));
        this.category = category;
    }

    @Override
    protected String formatUrl(String urlTemplate) {
        // The arguments go in a fixed order, and the template string decides which of them appear
        // and how.
        return String.format(
                urlTemplate,
                page,
                pageSize,
                offset,
                category,
                ListSettings.getInstance().getUrlParameter()
        );
    }
}
