/*
 * Thin static wrappers that pass error and warning messages to Android's Log unchanged.
 */
package com.sellalia.sellalia_real.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
