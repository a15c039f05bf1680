/*
 * Stores an integer device id in the "device" preferences. init must set the context before getId
 * or setId is called.
 */
package belvotro.cookbook.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceSettings {
    protected static Context context;

    public static int getId() {
        // Returns 0 when no id has been stored.
        return DeviceSettings.prefs().getInt("id", 0);
    }

    public static void setId(int id) {
        SharedPreferences.Editor editor = DeviceSettings.prefs().edit();
        editor.putInt("id", id);
        editor.commit();
    }

    public static void init(Context context) {
        DeviceSettings.context = context;
    }

    protected static SharedPreferences prefs() {
        return DeviceSettings.context.getSharedPreferences("device", Context.MODE_PRIVATE);
    }
}
