/*
 * Holds the recipe categories for the stored language and one cached list fragment per category,
 * as a single shared instance. init stores the context first and then builds the instance, because
 * the constructor reads the language from the "system" preferences through that context.
 * getInstance returns null until init runs. The category map is filled once at construction, so a
 * later setLanguage changes it only after init is called again.
 */
package belvotro.cookbook.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CategoryManager {
    protected LinkedHashMap categories;
    protected static Context context = null;
    protected HashMap fragments;
    protected static CategoryManager instance = null;

    private CategoryManager() {
        super();
        this.categories = new LinkedHashMap();
        this.fragments = new HashMap();
        // Only the exact value "en" gives the eleven English categories. Any other value,
        // including the empty string when no language is stored, gives the eight _ru categories.
        if(this.getLanguage().equals("en")) {
            this.categories.put("main", "Main Dish");
            this.categories.put("side_dish", "Side Dish");
            this.categories.put("salad", "Salads");
            this.categories.put("soup", "Soup");
            this.categories.put("pasta", "Pasta");
            this.categories.put("appetizers", "Appetizers and Snacks");
            this.categories.put("breakfast", "Breakfast and bread Brunch");
            this.categories.put("seafood", "Seafood");
            this.categories.put("vegetarian", "Vegetarian");
            this.categories.put("bread", "Bread");
            this.categories.put("desserts", "Desserts");
            return;
        }

        this.categories.put("first_ru", "Первые блюда");
        this.categories.put("second_ru", "Вторые блюда");
        this.categories.put("salat_ru", "Салаты");
        this.categories.put("garnir_ru", "Гарниры");
        this.categories.put("sup_ru", "Супы");
        this.categories.put("zakuski_ru", "Закуски");
        this.categories.put("zavtrak_ru", "Завтраки");
        this.categories.put("desert_ru", "Десерты");
    }

    public static CategoryManager getInstance() {
        return CategoryManager.instance;
    }

    public static void init(Context context) {
        CategoryManager.context = context;
        CategoryManager.instance = new CategoryManager();
    }

    protected static SharedPreferences prefs() {
        return CategoryManager.context.getSharedPreferences("system", Context.MODE_PRIVATE);
    }

    public void setLanguage(String language) {
        SharedPreferences.Editor editor = CategoryManager.prefs().edit();
        editor.putString("lang", language);
        // commit writes synchronously, so getLanguage sees the new value right away.
        editor.commit();
    }

    public void putFragment(String key, Fragment fragment) {
        // A second fragment stored under the same key replaces the first.
        this.fragments.put(key, fragment);
    }

    public Fragment getFragment(String key) {
        return (Fragment)this.fragments.get(key);
    }

    public String getLanguage() {
        // Returns the empty string when no language has been stored yet, and callers treat that as
        // first start.
        return CategoryManager.prefs().getString("lang", "");
    }

    public LinkedHashMap getCategories() {
        return this.categories;
    }
}
