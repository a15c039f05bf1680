/*
 * Base list adapter for recipe rows. It takes a URL template from its caller, hands it with a row
 * layout to JsonListAdapter, and binds each JSON item to a row. Subclasses supply the URL by
 * overriding formatUrl. getView reuses recycled rows through a ViewHolder and fills in the title,
 * description, image, rating and a localized date. The loadImages flag, which the list fragment
 * switches while scrolling, goes with each image request.
 */
package belvotro.cookbook.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import belvotro.cookbook.R;
import belvotro.cookbook.lib.loader.ImageLoader;
import belvotro.cookbook.lib.net.adapter.JsonListAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeAdapter extends JsonListAdapter {
    protected LayoutInflater inflater;
    protected int itemLayout;
    protected ImageLoader imageLoader;
    protected String imageUrlTemplate;
    /**
     * Boxed flag passed to ImageLoader.display for every row; RecipeListFragment turns it off
     * during touch scrolling and back on when scrolling stops.
     */
    protected Boolean loadImages = true;

    /**
     * Parses the server's datetime value; single-letter fields accept any number of digits, so
     * padded and unpadded numbers both parse.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("y-M-d H:m:s");
    /**
     * All rows share this field and each bind overwrites it; only the row being bound reads it.
     */
    protected Date date = new Date();

    public RecipeAdapter(Context context, String url) {
        super(context, R.layout.list_item, url);

        // Filled in later with each item's image value.
        imageUrlTemplate = context.getString(R.string.image_url_template);
        itemLayout = R.layout.list_item;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    public void setLoadImages(Boolean flag) {
        loadImages = flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, null);
            holder = new ViewHolder(this);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
            holder.date = (TextView) convertView.findViewById(R.id.date_text);

            convertView.setTag(holder);
        } else {
            // reuse the holder stored on the recycled view
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject json = (JSONObject) getItem(position);

        // A missing key leaves its field empty, as does a missing or unparsable datetime, so a
        // recycled row keeps nothing of the recipe it showed before.
        try {
            holder.title.setText(json.optString("title"));
            holder.description.setText(json.optString("description"));
            imageLoader.display(String.format(imageUrlTemplate, json.optString("image")), holder.image, loadImages);
            holder.rating.setRating((float) json.optDouble("rating", 0));

            date = dateFormat.parse(json.getString("datetime"));
            // Formats the parsed value with the device's locale date format, so only the date part
            // is shown.
            DateFormat localizedFormat = android.text.format.DateFormat.getDateFormat(getContext());
            holder.date.setText(localizedFormat.format(date));
        } catch (ParseException | JSONException e) {
            holder.date.setText("");
        }

        return convertView;
    }

}
