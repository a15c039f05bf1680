/*
 * Shows short toasts by resource id through one static context, which setContext must set before
 * the first show.
 */
package belvotro.cookbook.lib.util;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    protected static Context context;

    public static void setContext(Context context) {
        Toaster.context = context;
    }

    public static void show(int resId) {
        Toast.makeText(Toaster.context, resId, Toast.LENGTH_SHORT).show();
    }
}
