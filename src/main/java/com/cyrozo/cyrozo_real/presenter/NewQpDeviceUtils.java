/*
 * Reads the system ANDROID_ID for the app's context; it can be null, and on Android 8 and later it
 * differs per signing key and user.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备唯一标识, for devices whose advertising id is zeroed.
 */
public class NewQpDeviceUtils {

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
