/*
 * Base for the app tests. Each test gets its own stub server, the helpers reach into
 * MainActivity's tab pager to get at the lists, and waitUntil bridges the gap between the server's
 * threads and Robolectric's paused main looper.
 */
package belvotro.cookbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import belvotro.cookbook.stub.RecipeServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app against the stub recipe server, which each test starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected RecipeServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test means device ids, ratings and favorites start empty every time.
        server = RecipeServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Answers come on other threads: runs the main looper until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds from the call; the condition is checked before each wait, so one that
        // already holds returns at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Runs whatever the answers posted to the main looper since the last round, so the
            // views the condition reads are up to date.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * MainActivity with the language already chosen.
     */
    protected static MainActivity main(String language) {
        // Stored under lang in the system preferences before the activity is built, so that the
        // activity starts with a language.
        RuntimeEnvironment.getApplication().getSharedPreferences("system", 0).edit().putString("lang", language).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static ListView tabList(MainActivity main, int tab) {
        // getItem gives back the very fragment added with that tab, so this is its live list view.
        return ((ListFragment) main.tabManager.getAdapter().getItem(tab)).getListView();
    }

    /**
     * Starts the activity that the given one asked for last, as the system would.
     */
    protected static <T extends android.app.Activity> T started(android.app.Activity from, Class<T> type) {
        // Takes the next started intent off the shadow's queue, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
