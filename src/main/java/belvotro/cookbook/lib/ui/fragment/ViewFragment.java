/*
 * Shows one recipe's details and sends rate and favorite requests, all through one JsonLoader
 * whose callbacks return each request's action code. loadContent fills the view URL with the
 * recipe id and device id. onStart and onComplete hide and show the fragment around a first load,
 * and onLoaded fills the views for actions 2 and 3. When a rate or favorite request completes, a
 * reload with action 3 starts so the screen shows the new state. The instance is retained, and
 * onActivityCreated starts a first load on each attach.
 */
package belvotro.cookbook.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import belvotro.cookbook.R;
import belvotro.cookbook.lib.DeviceSettings;
import belvotro.cookbook.lib.loader.JsonLoader;
import belvotro.cookbook.lib.loader.Listener;
import belvotro.cookbook.lib.loader.ImageLoader;
import belvotro.cookbook.lib.ui.FragmentListener;
import belvotro.cookbook.lib.util.Toaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// request codes: 1 rate, 2 first load, 3 reload, 4 add to favorites, 5 remove from favorites
public class ViewFragment extends Fragment implements Listener {
    protected FragmentListener listener;
    /**
     * Set by loadContent and used by the favorite requests and by the reload after actions 1, 4
     * and 5.
     */
    protected int contentId;
    /**
     * Read through isFavorite after setFavorite has made the options menu refresh.
     */
    protected boolean favorite;
    protected JsonLoader api;
    protected ImageLoader imageLoader;
    /**
     * The link of the last loaded recipe, used in the text that shareRecipe sends.
     */
    protected String sourceUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment, container);
    }

    /**
     * The loader's empty-result callback is ignored.
     */
    @Override
    public void onEmpty() {

    }

    /**
     * The action code travels with the request and comes back to onStart, onComplete and
     * onLoaded. 2 hides the fragment until loaded; 3 reloads in place.
     */
    public void loadContent(int recipeId, int action) {
        // Stored first so that later favorite requests and reloads refer to this recipe.
        contentId = recipeId;
        String url = String.format(
                getActivity().getString(R.string.view_url_template),
                recipeId,
                DeviceSettings.getId()
        );

        // The device id is read at call time, so it can be 0 until a response supplies one.
        api.load(url, action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        // The loader reports back to this fragment through the Listener callbacks.
        api = new JsonLoader(this);
        imageLoader = ImageLoader.getInstance();
    }

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(JSONObject json, int action) {
        try {

            // Actions 1, 4 and 5 only show a toast here. Their onComplete then triggers a reload
            // with action 3.
            switch (action) {
                case 1:
                    Toaster.show(R.string.rate_saved);
                    break;
                case 4:
                    Toaster.show(R.string.added_to_favorite);
                    break;
                case 5:
                    Toaster.show(R.string.deleted_from_favorite);
                    break;
            }

            // A device id of 0 means none is stored yet; the first response supplies one, and
            // later URLs use it.
            if (DeviceSettings.getId() == 0) {
                DeviceSettings.setId(json.getInt("device_id"));
            }

            // Each getString, getInt or getDouble throws on a missing key, which skips every later
            // field in this block and leaves those views as they were.
            if (action == 3 || action == 2) {
                setFavorite(json.getBoolean("is_favorite"));
                ((TextView) getView().findViewById(R.id.title)).setText(json.getString("title"));
                ((TextView) getView().findViewById(R.id.time)).setText(json.getString("time"));
                ((TextView) getView().findViewById(R.id.total_time)).setText(json.getString("total_time"));
                ((RatingBar) getView().findViewById(R.id.rating)).setRating((float) json.getDouble("rating"));
                ((TextView) getView().findViewById(R.id.rating_count)).setText(
                        json.getString("rating") + "/" + json.getString("rating_count"));
                ((TextView) getView().findViewById(R.id.description)).setText(json.getString("description"));

                LinearLayout ingredients = (LinearLayout) getView().findViewById(R.id.ingredients);
                // The list is cleared first so a reload with action 3 replaces the rows instead of
                // appending to them.
                ingredients.removeAllViews();
                String ingredientsString = json.getString("ingredient");
                // One row per line for ingredients, and likewise for steps below: "salt\npepper"
                // gives two rows, and an empty string still gives one empty row.
                String[] ingredientsArray = ingredientsString.split("\n");
                for (String aIngredientsArray : ingredientsArray) {
                    TextView tv = (TextView) getLayoutInflater(null).inflate(R.layout.ingredient_item, null);
                    tv.setText(aIngredientsArray);
                    ingredients.addView(tv);
                }

                LinearLayout steps = (LinearLayout) getView().findViewById(R.id.steps);
                steps.removeAllViews();
                String stepsString = json.getString("content");
                String[] stepsArray = stepsString.split("\n");
                for (String aStepsArray : stepsArray) {
                    TextView tv = (TextView) getLayoutInflater(null).inflate(R.layout.step_item, null);
                    tv.setText(aStepsArray);
                    steps.addView(tv);
                }

                SpannableString sourceString = new SpannableString(json.getString("source_name"));
                // The whole source name becomes a link to the source URL, and LinkMovementMethod
                // makes it respond to taps.
                sourceString.setSpan(new URLSpan(json.getString("source")), 0, sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView source = (TextView) getView().findViewById(R.id.source);
                source.setText(sourceString);
                source.setMovementMethod(LinkMovementMethod.getInstance());
                sourceUrl = json.getString("source");

                java.text.DateFormat formatter = DateFormat.getDateFormat(getActivity());
                SimpleDateFormat databaseFormatter = new SimpleDateFormat("y-M-d H:m:s");
                // A ParseException here skips the image and the rating button below.
                Date date = databaseFormatter.parse(json.getString("datetime"));
                ((TextView) getView().findViewById(R.id.date)).setText(formatter.format(date));

                imageLoader.display(
                        String.format(getString(R.string.image_url_template), json.getString("image")),
                        (ImageView) getView().findViewById(R.id.image),
                        true
                );

                // device_rating sets the dialog's starting rating to this device's earlier rating.
                setupRatingButton(json.getInt("id"), json.getInt("device_rating"));
            }
        } catch (JSONException e) {
        } catch (ParseException e) {
        }
    }

    /**
     * Also invalidates the options menu so it is prepared again with the new value.
     */
    public void setFavorite(boolean bool) {
        favorite = bool;
        ActivityCompat.invalidateOptionsMenu(getActivity());
    }

    @Override
    public void onStart(int action) {
        // For the first load the fragment is hidden while the request runs and shown again in
        // onComplete. The listener is told on both sides.
        if (action == 2) {
            // The listener is optional; when it is null the callbacks are simply skipped.
            if (listener != null) {
                listener.onRefresh();
            }
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The committed hide keeps the unfilled views off screen until onComplete shows the
            // fragment again.
            transaction.hide(this);
            transaction.commit();
        }
    }

    @Override
    public void onComplete(int action) {
        if (action == 1
                || action == 4
                || action == 5) {
            // Action 3 refreshes the views without hiding the fragment, since only action 2 hides
            // it.
            loadContent(contentId, 3);
        }

        if (action == 2) {
            if (listener != null) {
                listener.onUpdate();
            }
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The fragment comes back with a fade once the first load completes.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.show(this);
            transaction.commit();
        }
    }
    public void shareRecipe() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text is built from the source URL of the last loaded recipe, and the chooser
        // uses the search_title string as its title.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getActivity().getString(R.string.share_text), sourceUrl));
        startActivity(Intent.createChooser(intent, getActivity().getString(R.string.search_title)));
    }
    /**
     * Takes the recipe id from the caller rather than from contentId; RatingConfirmListener has
     * already rounded the rating to a whole number.
     */
    public void rateRecipe(int recipeId, int rating) {
        String url = String.format(
                getActivity().getString(R.string.rate_url_template),
                recipeId,
                DeviceSettings.getId(),
                rating
        );

        api.load(url, 1);
    }

    /**
     * Favorite requests use contentId, so they act on the recipe last passed to loadContent.
     */
    public void addFavorite() {
        String url = String.format(
                getActivity().getString(R.string.add_favorite_url_template),
                contentId,
                DeviceSettings.getId()
        );

        api.load(url, 4);
    }
    public void removeFavorite() {
        String url = String.format(
                getActivity().getString(R.string.del_favorite_url_template),
                contentId,
                DeviceSettings.getId()
        );

        api.load(url, 5);
    }
    public boolean isFavorite() {
        return favorite;
    }

    protected void setupRatingButton(int recipeId, int rating) {
        Button rateButton = (Button) getView().findViewById(R.id.rating_button);
        // A new listener is set on each load, so the dialog starts from the latest device_rating.
        rateButton.setOnClickListener(new RatingClickListener(this, recipeId, rating));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no content_id extra the id is 0. Action 2 hides the fragment until the response
        // arrives.
        loadContent(getActivity().getIntent().getIntExtra("content_id", 0), 2);
    }

}
