/*
 * Tests of the list screens against the stub server: the first-start language choice and restart,
 * paging and refresh of a category tab with its loading footer, the search screen, the pause after
 * a failed load, and row recycling in RecipeAdapter. The counts come from the stub's data. The
 * first English category has 23 recipes, so the first page of 20 plus the footer makes 21 rows,
 * and the short second page of 3 with the footer gone makes 23.
 */
package belvotro.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import belvotro.cookbook.lib.ui.adapter.RecipeAdapter;
import belvotro.cookbook.lib.ui.fragment.RecipeListFragment;
import belvotro.cookbook.stub.RecipeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {
    @Test
    public void firstStartAsksForLanguageAndRestartsWithItsTabs() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Row 0 is the first language of the list, and the tab count checked next belongs to it.
        shadowOf(dialog.getListView()).performItemClick(0);
        // After the choice the first activity finishes itself, and the restart is the activity it
        // started.
        waitUntil(first::isFinishing);
        MainActivity main = started(first, MainActivity.class);
        assertEquals(11, main.tabManager.getAdapter().getCount());
        // Building again with ru stored gives a different tab count, so the tabs follow the stored
        // language.
        assertEquals(8, main("ru").tabManager.getAdapter().getCount());
    }

    @Test
    public void closingTheLanguageDialogUnchosenFinishes() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // cancel dismisses without onClick, so no language is stored, but LanguageDialogFragment's
        // listener still runs.
        ShadowDialog.getLatestDialog().cancel();
        waitUntil(first::isFinishing);
        // Finishing with nothing started is how an unchosen language ends the app.
        assertTrue(shadowOf(first).getNextStartedActivity() == null);
    }

    @Test
    public void categoryTabPagesOnScrollAndRefreshReloads() throws Exception {
        MainActivity main = main("en");
        ListView list = tabList(main, 0);
        // 20 rows of the first page and the footer
        waitUntil(() -> list.getCount() == 21);
        assertEquals("Roast Chicken", ((JSONObject) list.getItemAtPosition(0)).getString("title"));
        // refreshed while more pages remain: still one footer
        shadowOf(main).clickMenuItem(R.id.refresh);
        waitUntil(() -> list.getCount() == 21);
        // Two footers would make the count 22, so the wait above would already have timed out.
        assertEquals(1, list.getFooterViewsCount());
        // Selecting the last row brings the footer into view, which starts the second page.
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getCount() == 23);
        // The short second page set fullyLoaded, and the footer went with it.
        assertEquals(0, list.getFooterViewsCount());

        // Refreshing after the end brings the footer back, since reset clears fullyLoaded.
        shadowOf(main).clickMenuItem(R.id.refresh);
        waitUntil(() -> list.getCount() == 21);
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void searchTitlesTheScreenAndListsMatches() throws Exception {
        main("en");
        // query is the standard SearchManager extra that a system search sends.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra("query", "soup");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("Search: soup", search.getTitle().toString());
        ListView list = ((RecipeListFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_fragment)).getListView();
        // Waits for the footer to go, which marks the short last page, rather than for a fixed
        // count.
        waitUntil(() -> list.getFooterViewsCount() == 0 && list.getCount() > 0);
        // With the footer gone the count is rows only: three English stub recipes hold soup in
        // their title or description.
        assertEquals(3, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            JSONObject row = (JSONObject) list.getItemAtPosition(i);
            // The stub matches without regard to case over title and description, and the check
            // does the same.
            assertTrue((row.getString("title") + row.getString("description")).toLowerCase().contains("soup"));
        }
    }

    @Test
    public void failedLoadShowsErrorAndPausesScrollLoads() throws Exception {
        // With the server stopped, every request of the new activity fails to connect.
        server.stop();
        MainActivity main = main("en");
        // The error toast marks the failed load, and its time starts the 3 s pause.
        waitUntil(() -> main.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
        long failedAt = System.currentTimeMillis();
        // Up again, so a load after the pause can succeed.
        server = RecipeServer.start();
        RecipeListFragment tab = (RecipeListFragment) main.tabManager.getAdapter().getItem(0);
        ListView list = tab.getListView();
        // the footer comes into view: no load within the 3 s
        tab.onScroll(list, 0, 1, 1);
        // Time for a load, had one started, to reach the list.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Only the footer: no rows came during the pause.
        assertEquals(1, list.getCount());
        // Sleeps until 3.1 s after the failure, just past the pause, and not at all if that time
        // has already passed.
        Thread.sleep(Math.max(0, failedAt + 3100 - System.currentTimeMillis()));
        // The same scroll now starts a load.
        tab.onScroll(list, 0, 1, 1);
        // the first page comes; the list's own layout may already ask for the next one
        waitUntil(() -> tab.getListAdapter().getCount() >= 20);
        // the pause's timers end their threads
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
    }

    @Test
    public void recycledRowKeepsNothingOfItsPreviousRecipe() throws Exception {
        // An empty URL template is enough, because the rows are added by hand and no load is asked
        // for.
        RecipeAdapter adapter = new RecipeAdapter(RuntimeEnvironment.getApplication(), "");
        adapter.setLoadImages(false);
        adapter.add(new JSONObject("{title: 'Roast Chicken', description: 'Roasted', image: 'a', rating: 4, datetime: '2026-1-1 12:0:0'}"));
        // The second recipe has no description, rating or datetime, so each of those views must be
        // reset rather than left from the first.
        adapter.add(new JSONObject("{title: 'Beef Stew', image: 'b'}"));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // The row built for position 0 is passed back as convertView for position 1, as a ListView
        // recycles rows.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("Beef Stew", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0f);
        assertEquals("", ((TextView) row.findViewById(R.id.date_text)).getText().toString());
    }
}
