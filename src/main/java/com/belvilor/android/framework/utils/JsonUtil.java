package com.belvilor.android.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * Null when the text is empty or does not parse as a T.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			LogUtil.e(e);
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
