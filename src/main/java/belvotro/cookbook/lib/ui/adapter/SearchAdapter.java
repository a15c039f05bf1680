/*
 * Loads search results by URL-encoding the current query and placing it in the search URL template
 * with the paging values and the shared list setting. setQuery only stores the query; a caller has
 * to start the load.
 */
package belvotro.cookbook.lib.ui.adapter;

import android.content.Context;

import belvotro.cookbook.R;
import belvotro.cookbook.lib.ListSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchAdapter extends RecipeAdapter {
    protected String query;

    public SearchAdapter(Context context) {
        super(context, context.getString(R.string.search_url_template));
    }

    @Override
    protected String formatUrl(String urlTemplate) {
        String queryEncoded;
        try {
            // Uses UTF-8 form encoding, so "apple pie" becomes "apple+pie"; if the charset were
            // rejected, the raw query is used instead.
            queryEncoded = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            queryEncoded = query;
        }

        return String.format(
                urlTemplate,
                page,
                pageSize,
                offset,
                queryEncoded,
                ListSettings.getInstance().getUrlParameter()
        );
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return this.query;
    }
}
