package app.galbevo.luckywukong.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, such as the session token. init must run before any other call.
 */
public class PreferenceHelper {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public static void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns the stored text, or an empty string when nothing is stored under the key.
     */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Deletes every stored value, the session token included.
     */
    public static void clearAll() {
        preferences.edit().clear().apply();
    }
}
