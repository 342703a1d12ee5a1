package SdkResources;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file by name; the float menu reads what the user centre writes here.
 */
public class PreferenceHelper {
    public SharedPreferences preferences;

    private PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context, name);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
