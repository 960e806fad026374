/*
 * Stand-in for the Sina Weibo SDK (sign-in and posting service), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	private final WeiboAuth auth;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	/**
	 * Signs in at once with a new token for the app's key, valid for a day.
	 */
	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		Bundle values = new Bundle();
		values.putString("access_token", auth.appKey + "." + UUID.randomUUID());
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	/**
	 * Hands a sign-in result that came back as an activity result to the last listener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			listener.onComplete(data.getExtras());
		} else {
			listener.onCancel();
		}
	}
}
