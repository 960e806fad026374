/*
 * Stand-in for the Sina Weibo SDK (sign-in and posting service), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

/**
 * The posted fields: text values, and a Bitmap under "pic".
 */
public class WeiboParameters extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
