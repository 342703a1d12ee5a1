/*
 * Each get builds a new PreferenceHelper and keeps only its SharedPreferences, so the float menu
 * reads the same file, with the same fallback for an empty name.
 */
package app.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

import SdkResources.PreferenceHelper;

/**
 * The float menu's view of the preferences the user centre writes (auth_hide_<game id>): the same file.
 */
public final class PrefsHelper {
    public final SharedPreferences prefs;

    private PrefsHelper(Context context, String name) {
        prefs = PreferenceHelper.getInstance(context, name).preferences;
    }

    public static PrefsHelper get(Context context, String name) {
        return new PrefsHelper(context, name);
    }
}
