/*
 * Stand-in for the Sina Weibo SDK (sign-in and posting service), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

public class AsyncWeiboRunner {

	/**
	 * Answers on the main thread as the service would: a new status, made from the posted fields,
	 * or a WeiboException when no access_token is given.
	 */
	public static void requestAsync(String url, final WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Object token = params.get("access_token");
				if (token == null || token.toString().length() == 0) {
					listener.onWeiboException(new WeiboException("access_token is missing"));
					return;
				}
				try {
					JSONObject status = new JSONObject();
					status.put("created_at", new Date().toString());
					for (Map.Entry<String, Object> e : params.entrySet()) {
						if (e.getValue() instanceof Bitmap) {
							Bitmap pic = (Bitmap) e.getValue();
							status.put(e.getKey(), pic.getWidth() + "x" + pic.getHeight());
						} else if (!e.getKey().equals("access_token")) {
							status.put(e.getKey(), e.getValue());
						}
					}
					listener.onComplete(status.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
