package belvotro.cookbook.lib.ui.fragment;

import android.os.Bundle;

import belvotro.cookbook.lib.ui.adapter.CategoryAdapter;

public class CategoryListFragment extends RecipeListFragment {
    protected String category;

    protected void initAdapter() {
        adapter = new CategoryAdapter(i(), category);
        adapter.setListener(this);
        adapter.load();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // With no arguments, category stays null when the adapter is built.
        if (h() != null) {
            category = h().getString("category");
        }
        initAdapter();
    }

}
