package com.belvilor.android.framework.analytics;

import android.text.TextUtils;

import com.belvilor.android.framework.utils.LogUtil;

public class Analytics {

	private static final Analytics instance = new Analytics();

	public static Analytics getInstance() {
		return instance;
	}

	/**
	 * Writes the event to the log as "event <type> key:value,key:value".
	 */
	public void event(String type, String... params) {
		LogUtil.d("event " + type + " " + TextUtils.join(",", params));
	}
}
