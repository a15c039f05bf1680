/*
 * Search results list. The adapter is created in onCreate without loading, and a load starts only
 * in onActivityCreated when the activity was opened with a search intent.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import belvotro.cookbook.lib.ui.adapter.SearchAdapter;

public class SearchListFragment extends RecipeListFragment {
    protected void initAdapter() {
        adapter = new SearchAdapter(getActivity());
        adapter.setListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Intent.ACTION_SEARCH.equals(getActivity().getIntent().getAction())) {
            String query = getActivity().getIntent().getStringExtra(SearchManager.QUERY);

            SearchAdapter sAdapter = (SearchAdapter) adapter;
            // A first query differs from the stored null query; a retained instance re-attached
            // with the same query does not reload.
            if (sAdapter != null && !query.equals(sAdapter.getQuery())) {
                sAdapter.setQuery(query);
                adapter.load();
            }
        }
    }

}
