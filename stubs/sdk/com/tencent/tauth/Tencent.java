/*
 * Stand-in for the Tencent open SDK (QQ sign-in and sharing), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Signs in at once: the user's openid for this app and a new token valid for 90 days.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("openid", UUID.nameUUIDFromBytes(appId.getBytes()).toString().replace("-", ""));
			values.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			values.put("expires_in", 90 * 24 * 3600);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return;
		}
		listener.onComplete(values);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	/**
	 * A share needs a target URL; it completes with {"ret":0}.
	 */
	private void share(Bundle params, IUiListener listener) {
		if (params.getString("targetUrl") == null) {
			listener.onError(new UiError(-6, "targetUrl is missing", null));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("ret", 0));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}
}
