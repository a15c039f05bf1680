/*
 * Tests of one recipe's screen against the stub server: what the opened recipe shows, rating
 * through the dialog, adding, listing and removing a favorite, and the share intent. Each test
 * opens the first recipe of the first English tab and waits until the loader view is hidden.
 * Expected values come from a fresh stub, where ratings and favorites start empty and the first
 * device to ask is given id 1.
 */
package belvotro.cookbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import belvotro.cookbook.lib.DeviceSettings;
import belvotro.cookbook.lib.ui.fragment.RecipeListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecipeTest extends AppTest {
    /**
     * Opens the first recipe of the first tab by tapping its row.
     */
    protected ViewActivity openFirstRecipe() throws Exception {
        MainActivity main = main("en");
        // 21 means the first page and the footer are in, so row 0 is a recipe.
        waitUntil(() -> tabList(main, 0).getCount() == 21);
        // The tap starts ViewActivity with an intent, which started then builds.
        shadowOf(tabList(main, 0)).performItemClick(0);
        ViewActivity view = started(main, ViewActivity.class);
        // The hidden loader view is taken as the sign that the recipe has been shown.
        waitUntil(() -> view.findViewById(R.id.loader).getVisibility() == View.INVISIBLE);
        return view;
    }

    @Test
    public void openedRecipeShowsTheServedRecipe() throws Exception {
        ViewActivity view = openFirstRecipe();
        assertEquals("Roast Chicken", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("15 min", ((TextView) view.findViewById(R.id.time)).getText().toString());
        assertEquals("1 h 30 min", ((TextView) view.findViewById(R.id.total_time)).getText().toString());
        // No ratings yet: the stub's average over none is 0 and its count is 0.
        assertEquals("0/0", ((TextView) view.findViewById(R.id.rating_count)).getText().toString());
        // Four ingredient rows and three step rows, as the first stub recipe lists them.
        assertEquals(4, ((LinearLayout) view.findViewById(R.id.ingredients)).getChildCount());
        assertEquals(3, ((LinearLayout) view.findViewById(R.id.steps)).getChildCount());
        TextView source = (TextView) view.findViewById(R.id.source);
        assertEquals("Home Kitchen", source.getText().toString());
        // The source name is a link whose URL is the recipe's source.
        URLSpan link = ((Spanned) source.getText()).getSpans(0, source.length(), URLSpan.class)[0];
        assertEquals("http://example.org/recipes/roast-chicken", link.getURL());
        assertFalse(((TextView) view.findViewById(R.id.date)).getText().toString().isEmpty());
        assertTrue(view.fragment.isVisible());
        // The first device id a fresh stub hands out is 1, and the app has kept it.
        assertEquals(1, DeviceSettings.getId());
    }

    @Test
    public void ratingFromTheButtonsDialogIsSavedAndShown() throws Exception {
        ViewActivity view = openFirstRecipe();
        view.findViewById(R.id.rating_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RatingBar stars = (RatingBar) dialog.findViewById(R.id.rating);
        // A device that has not rated yet sees the dialog start at 0.
        assertEquals(0f, stars.getRating(), 0f);
        stars.setRating(3.5f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView count = (TextView) view.findViewById(R.id.rating_count);
        // The stub parses the rating as an integer, and the one rating of 3.5 stars shows as 4
        // with a count of 1.
        waitUntil(() -> "4/1".equals(count.getText().toString()));
        assertEquals(view.getString(R.string.rate_saved), ShadowToast.getTextOfLatestToast());
        // the dialog opens again at this device's rating
        view.findViewById(R.id.rating_button).performClick();
        // The stub answers with this device's own rating, which the dialog starts from.
        assertEquals(4f, ((RatingBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rating)).getRating(), 0f);
    }

    /**
     * Whether the menu that the activity builds now shows add and remove favorite.
     */
    protected static boolean[] favoriteItems(ViewActivity view) {
        // A fresh menu each time shows the items as the activity sets them now, not as its own
        // menu was first built.
        RoboMenu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        return new boolean[] {menu.findItem(R.id.add_favorite).isVisible(), menu.findItem(R.id.del_favorite).isVisible()};
    }

    @Test
    public void favoriteIsAddedListedAndRemoved() throws Exception {
        ViewActivity view = openFirstRecipe();
        assertArrayEquals(new boolean[] {true, false}, favoriteItems(view));
        shadowOf(view).clickMenuItem(R.id.add_favorite);
        // isFavorite turns true once the server's answer to the add has come.
        waitUntil(() -> view.fragment.isFavorite());
        assertEquals(view.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new boolean[] {false, true}, favoriteItems(view));

        shadowOf(view).clickMenuItem(R.id.favorite);
        FavoriteActivity favorites = started(view, FavoriteActivity.class);
        ListView list = ((RecipeListFragment) favorites.getSupportFragmentManager().findFragmentById(R.id.favorite_fragment)).getListView();
        // One row and no footer: the stub's favorites for this device hold just this recipe, and
        // that page was the last.
        waitUntil(() -> list.getCount() == 1 && list.getFooterViewsCount() == 0);
        assertEquals("Roast Chicken", ((JSONObject) list.getItemAtPosition(0)).getString("title"));

        shadowOf(view).clickMenuItem(R.id.del_favorite);
        waitUntil(() -> !view.fragment.isFavorite());
        assertEquals(view.getString(R.string.deleted_from_favorite), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new boolean[] {true, false}, favoriteItems(view));
        // Refresh reloads the favorites list, which the stub now answers empty.
        shadowOf(favorites).clickMenuItem(R.id.refresh);
        waitUntil(() -> list.getCount() == 0);
    }

    @Test
    public void shareSendsTheSourceLink() throws Exception {
        ViewActivity view = openFirstRecipe();
        shadowOf(view).clickMenuItem(R.id.share);
        // Share starts a chooser that wraps the send intent, which is carried in EXTRA_INTENT.
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // contains rather than equals, as the text may hold more than the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.org/recipes/roast-chicken"));
    }
}
