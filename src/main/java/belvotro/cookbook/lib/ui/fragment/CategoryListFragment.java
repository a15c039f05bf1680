/*
 * Recipe list for one category, read from the "category" argument in onCreate; the adapter is
 * created there and its first page starts loading at once.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.os.Bundle;

import belvotro.cookbook.lib.ui.adapter.CategoryAdapter;

public class CategoryListFragment extends RecipeListFragment {
    protected String category;

    protected void initAdapter() {
        adapter = new CategoryAdapter(getActivity(), category);
        adapter.setListener(this);
        adapter.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
        initAdapter();
    }

}
