package com.cyrozo.cyrozo_real.basics.utils;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * Holds SharedPreferences.Editor#apply looked up by reflection, or null if it is missing.
 */
public abstract class EditorApplyMethodHolder {

	/**
	 * Resolved once at class load; null means callers fall back to commit.
	 */
	public static final Method applyMethod;

	static {
		Method tempMethod;
		try {
			tempMethod = SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException ignored) {
			tempMethod = null;
		}
		applyMethod = tempMethod;
	}

}
