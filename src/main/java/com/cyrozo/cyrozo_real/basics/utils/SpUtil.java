/*
 * Wraps one private SharedPreferences file, named by spFileName, which every method opens afresh
 * through the given Context. Writers pick a typed put from the runtime class of the value, and
 * readers pick a typed get from the class of the default, so a value must be read back with a
 * default of the same type it was written with. Writes end with the reflected apply from
 * EditorApplyMethodHolder when it exists. They fall back to a synchronous commit when it is
 * missing or its call fails, except putString, which always commits.
 */
package com.cyrozo.cyrozo_real.basics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreference 存储
 *
 */
public class SpUtil {
	/**
	 * 保存在手机里面的文件名
	 */
	private static String spFileName = "gm_store";

	/**
	 * 清除所有数据
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		// apply writes to disk in the background; if the lookup found no method or the reflective
		// call throws one of the caught exceptions, control falls out of the try and the commit
		// below saves the cleared editor synchronously.
		try {
			Method applyMethod = EditorApplyMethodHolder.applyMethod;
			if (applyMethod != null) {
				applyMethod.invoke(editor);
				return;
			}
		} catch (IllegalArgumentException ignored) {
		} catch (IllegalAccessException ignored) {
		} catch (InvocationTargetException ignored) {
		}
		editor.commit();
	}

	/**
	 * 查询key值对应的value是否存在
	 */
	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 获取保存的数据
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		// The default's class chooses the getter: get(ctx, "count", 5) returns an Integer, while a
		// null default or a Double returns null without reading; a stored value of another type
		// makes the typed getter throw ClassCastException.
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
		}
		return null;
	}

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		return sp.getAll();
	}

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/**
	 * 保存数据
	 */
	public static void put(Context context, String key, Object object) {

		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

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
			// Any other type, such as Double 1.5, is saved as its text "1.5" and must be read back
			// with a String default; a null object throws NullPointerException here.
			editor.putString(key, object.toString());
		}
		try {
			Method applyMethod = EditorApplyMethodHolder.applyMethod;
			if (applyMethod != null) {
				applyMethod.invoke(editor);
				return;
			}
		} catch (IllegalArgumentException ignored) {
		} catch (IllegalAccessException ignored) {
		} catch (InvocationTargetException ignored) {
		}
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// Unlike put, this blocks on a synchronous commit.
		editor.commit();
	}

	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		try {
			Method applyMethod = EditorApplyMethodHolder.applyMethod;
			if (applyMethod != null) {
				applyMethod.invoke(editor);
				return;
			}
		} catch (IllegalArgumentException ignored) {
		} catch (IllegalAccessException ignored) {
		} catch (InvocationTargetException ignored) {
		}
		editor.commit();
	}
}
