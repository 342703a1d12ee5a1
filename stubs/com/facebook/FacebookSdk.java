/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): keeps the context given to sdkInitialize
 * (null until then).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        // Null before sdkInitialize; the real SDK throws.
        return applicationContext;
    }
}
