/*
 * Exposes the SharedPreferences held by the SdkResources PreferenceHelper for a file name. Each
 * getInstance call builds a new wrapper around those preferences.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * FloatingMenuView's view of the preferences the user centre writes (auth_hide_<game id>): the same file.
 */
public class PreferenceHelper {
    public final SharedPreferences prefs;

    private PreferenceHelper(Context context, String name) {
        prefs = SdkResources.PreferenceHelper.getInstance(context, name).preferences;
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context, name);
    }
}
