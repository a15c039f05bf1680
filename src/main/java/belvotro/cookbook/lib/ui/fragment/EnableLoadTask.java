package belvotro.cookbook.lib.ui.fragment;

import java.util.TimerTask;

/**
 * Runs once on the Timer thread after the error delay and re-allows scroll loads.
 */
class EnableLoadTask extends TimerTask {
    final RecipeListFragment parent;

    EnableLoadTask(RecipeListFragment fragment) {
        parent = fragment;
    }

    @Override
    public void run() {
        parent.canLoadMore = true;
    }
}
