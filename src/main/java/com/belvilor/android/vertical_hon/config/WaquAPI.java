package com.belvilor.android.vertical_hon.config;

import com.belvilor.android.framework.net.HttpRequester;

import java.util.Map;

public class WaquAPI {

	/**
	 * The app's server; the system property "waqu.server" (such as http://127.0.0.1:8080) points
	 * the app elsewhere. It is read once, when the class loads.
	 */
	public static final String SERVER = System.getProperty("waqu.server", "http://server.example");

	public static final String SETTINGS_CONFIG = SERVER + "/settings/config";
	public static final String TOPIC_LIKE = SERVER + "/topic/like";
	public static final String TOPIC_RECOM = SERVER + "/topic/recom";

	public static String parseGetUrl(Map<String, String> params, String url) {
		return url + "?" + HttpRequester.encode(params);
	}
}
