/*
 * Holds the views of one recipe row, so getView looks them up once per inflated row rather than on
 * every bind.
 */
package belvotro.cookbook.lib.ui.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {
    final RecipeAdapter adapter;
    TextView title;
    TextView description;
    ImageView image;
    RatingBar rating;
    TextView date;

    ViewHolder(RecipeAdapter adapter) {
        this.adapter = adapter;
    }
}
