/*
 * Drives the app under Robolectric by wall-clock time rather than by conditions. After each step
 * it runs the main looper for a fixed time, so that the stub server's answers, which come on other
 * threads, reach the UI. The two shadows keep the real TabHost code, so tab titles exist as views
 * that can be printed. The restart is followed by building a second activity from the intent the
 * first one started.
 */
package belvotro.cookbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import belvotro.cookbook.stub.RecipeServer;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The app's start on this machine, where Robolectric is the host: not a test, it asserts nothing.
 * It starts the stub recipe server and MainActivity, answers the first start's language dialog
 * with -Dlanguage (en or ru) as a tap would, follows the restart, prints the tabs and the rows of
 * the open tab, and writes the screen to target/screen.png.
 * Run: mvn -q test -Dtest=Start -Dlanguage=en
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.TabHostAsIs.class, Start.TabSpecAsIs.class})
public class Start {
    /** Robolectric's own TabHost shadow adds no tab views; these leave TabHost as it is. */
    @Implements(TabHost.class)
    public static class TabHostAsIs extends ShadowViewGroup {
    }

    // A shadow with no methods, so the real TabSpec code runs for each tab, as with TabHost above.
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecAsIs {
    }

    /** Runs the main looper and its clock for the given time, as the device's main thread would. */
    static void run(long millis) throws InterruptedException {
        // The sleep gives the server's threads real time to answer, and each idle advances the
        // looper clock by the same 10 ms, so posted delays move with the wall clock; run(1500)
        // makes about 150 rounds.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void start() throws Exception {
        RecipeServer server = RecipeServer.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The choice is made only if a dialog is showing; otherwise the activity built above
            // is used as it is.
            if (dialog != null && dialog.isShowing()) {
                String[] codes = main.getResources().getStringArray(R.array.language_codes);
                // The row is picked by the code's index, so LanguageDialogFragment.onClick, which
                // indexes the same array, stores exactly that code.
                int choice = Arrays.asList(codes).indexOf(System.getProperty("language", "en"));
                shadowOf(((AlertDialog) dialog).getListView()).performItemClick(choice);
                // Gives the choice time to be handled and the next activity time to be started
                // before its intent is read.
                run(100);
                // Robolectric starts no activity by itself, so the intent the first activity
                // started is built into a second activity, and that one shows the tabs.
                main = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            }
            // Time for the first pages to come from the server and fill the lists.
            run(1500);

            ViewGroup tabs = (ViewGroup) main.findViewById(android.R.id.tabs);
            System.out.println("Tabs:");
            for (int i = 0; i < tabs.getChildCount(); i++) {
                System.out.println("  " + ((TextView) tabs.getChildAt(i).findViewById(android.R.id.title)).getText());
            }
            // Only the first tab, the one open at start, is printed; its rows are JSONObjects.
            ListAdapter rows = ((ListFragment) main.tabManager.getAdapter().getItem(0)).getListAdapter();
            System.out.println("Rows of the open tab:");
            for (int i = 0; i < rows.getCount(); i++) {
                JSONObject row = (JSONObject) rows.getItem(i);
                // getString throws for a missing key, so a row lacking any of these fields ends
                // the run here.
                System.out.println("  " + row.getString("title") + " - " + row.getString("description")
                        + " (" + row.getString("datetime") + ", rating " + row.getString("rating") + ")");
            }

            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; native graphics mode is what makes
            // drawing produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // The first frame starts the images' 500 ms cross-fades; the one after shows them done.
            screen.draw(new Canvas(bitmap));
            // 700 ms leaves 200 ms past the end of the fades.
            run(700);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream creates no folders, so target must already exist, as it does under
            // Maven.
            FileOutputStream out = new FileOutputStream("target/screen.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen: target/screen.png");
        } finally {
            // Stopped in finally so the port is free for the next run even when a step throws.
            server.stop();
        }
    }
}
