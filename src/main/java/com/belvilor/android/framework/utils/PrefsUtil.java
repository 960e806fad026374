/*
 * Reads and writes typed values in one private SharedPreferences file. The file is fetched from
 * the Application on every call, so these methods work only after onCreate has set the instance.
 */
package com.belvilor.android.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvilor.android.framework.Application;

public class PrefsUtil {

	private static SharedPreferences prefs() {
		return Application.getInstance().getSharedPreferences("waqu_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * A key stored under a different type makes a getter throw ClassCastException.
	 */
	public static int getIntPrefs(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void saveIntPrefs(String key, int value) {
		// apply() updates memory at once and writes to disk in the background, so a read straight
		// after sees the new value.
		prefs().edit().putInt(key, value).apply();
	}

	public static long getLongPrefs(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void saveLongPrefs(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	public static boolean getBooleanPrefs(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void saveBooleanPrefs(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static String getStringPrefs(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void saveStringPrefs(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
