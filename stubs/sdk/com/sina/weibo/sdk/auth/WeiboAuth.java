/*
 * Stand-in for the Sina Weibo SDK (sign-in and posting service), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's key, redirect address and scope that a sign-in asks for.
 */
public class WeiboAuth {

	public final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUri, String scope) {
		this.appKey = appKey;
	}
}
