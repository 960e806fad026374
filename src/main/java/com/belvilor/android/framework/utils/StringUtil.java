/*
 * Treats null, empty and whitespace-only strings alike as missing.
 */
package com.belvilor.android.framework.utils;

public class StringUtil {

	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}
}
