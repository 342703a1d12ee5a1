/*
 * Opens a private SharedPreferences file on every call, with a new wrapper each time, so nothing
 * is cached between callers; a null name and "" both fall back to "gm_store".
 */
package SdkResources;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * A SharedPreferences file by name; no name is the SDK's own file, the one SpUtil keeps ("gm_store").
 * The float menu reads what the user centre writes here.
 */
public class PreferenceHelper {
    public SharedPreferences preferences;

    private PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(TextUtils.isEmpty(name) ? "gm_store" : name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context, name);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
