/*
 * Forwards get and put to SpUtil, so the game's keys share one file and one namespace with the
 * SDK's entries and must not reuse its key names.
 */
package com.renlaren.cjsgkaudwjs;

import android.content.Context;

import com.cyrozo.cyrozo_real.basics.utils.SpUtil;

/**
 * The game's own preferences; kept in the SDK's preference file through SpUtil.
 */
public class AppSharePreferenceMgr {

    public static Object get(Context context, String key, Object defaultObject) {
        return SpUtil.get(context, key, defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        SpUtil.put(context, key, object);
    }
}
