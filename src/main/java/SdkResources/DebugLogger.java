/*
 * Writes to the error-level log only while the public isDebug flag is set; it starts false.
 */
package SdkResources;

import android.util.Log;

/**
 * Logs only while the SDK runs in debug mode.
 */
public class DebugLogger {
    public static boolean isDebug = false;

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
