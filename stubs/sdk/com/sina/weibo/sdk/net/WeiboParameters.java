/*
 * Stand-in for the Sina Weibo SDK (sign-in and posting service), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public void put(String key, String value) {
		super.put(key, value);
	}

	public void put(String key, Bitmap value) {
		super.put(key, value);
	}
}
