/*
 * Timer task that ends the load pause RecipeListFragment sets after an error; it runs on the
 * timer's thread, and the flag is volatile so the UI thread sees the change.
 */
package belvotro.cookbook.lib.ui.fragment;

import java.util.Timer;
import java.util.TimerTask;

class EnableLoadTask extends TimerTask {
    final RecipeListFragment parent;
    final Timer timer;

    EnableLoadTask(RecipeListFragment fragment, Timer timer) {
        parent = fragment;
        this.timer = timer;
    }

    @Override
    public void run() {
        parent.canLoadMore = true;
        // The timer's thread ends with its one task.
        timer.cancel();
    }
}
