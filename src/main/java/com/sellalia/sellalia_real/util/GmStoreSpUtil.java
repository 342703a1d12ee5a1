/*
 * Reads and writes the private SharedPreferences file gm_store, choosing the typed getter or
 * putter from the runtime class of the value or default passed in. put, remove and clear write
 * through SharedPreferencesCompat, which calls Editor.apply by reflection and falls back to
 * commit; putString always commits synchronously. Each method fetches the preferences from the
 * given Context itself, so no state is held beyond the file name.
 */
package com.sellalia.sellalia_real.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 *描述：SharedPreferences的工具类
 */

public class GmStoreSpUtil {
    //sp_name
    private static String spFileName = "gm_store";

    /**
     * 存储
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Type order matters: a value of any other type, such as Double, is stored as its
        // toString() text, and a null object throws NullPointerException at toString().
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    public static void putString(Context context, String key, String string) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, string);
        // commit() writes synchronously on the calling thread, unlike put(), which goes through
        // apply.
        editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        // The default's class picks the getter, so it must match the stored type; e.g. a stored
        // Long read with an Integer default makes getInt throw ClassCastException. A null or
        // other-typed default returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static String getString(Context context, String key, String defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        return sp.getString(key, defaultObject);
    }

    /**
     * 移除key对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(spFileName,
                context.MODE_PRIVATE);
        // Values keep their stored types, so callers cast per key.
        return sp.getAll();
    }


    /**
     * 通过反射查找 apply 方法，找不到时使用 commit
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once when the class loads; null when Editor has no public apply().
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * apply queues the write asynchronously. If the method is absent or the reflective call
         * throws, commit writes synchronously instead, so the edit is still attempted.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused) {
            } catch (InvocationTargetException unused) {
            }
            editor.commit();
        }
    }
}
