/*
 * Tencent SDK callback that, on completion, saves the openid, the access token and the absolute
 * expiry time from the JSON response in preferences, then passes the response to doComplete for
 * subclasses; errors and cancels are only logged.
 */
package com.belvilor.android.vertical_hon.share.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {

	@Override
	public void onComplete(Object object) {
		JSONObject response = (JSONObject) object;
		LogUtil.d("------------ " + response);
		PrefsUtil.saveStringPrefs("tencent_openid", response.optString("openid"));
		PrefsUtil.saveStringPrefs("tencent_access_token", response.optString("access_token"));
		// expires_in seconds become an absolute time in milliseconds, which
		// TencentAgent.getExpiresIn reads.
		PrefsUtil.saveLongPrefs("tencent_expires_in", System.currentTimeMillis() 
				+ Long.parseLong(response.optString("expires_in")) * 1000);
		doComplete(response);
	}

	/**
	 * Runs only after the token fields have been saved, so overrides can rely on them.
	 */
	protected void doComplete(JSONObject values) {
		// to override
	}

	@Override
	public void onError(UiError e) {
		LogUtil.d("----onError----" +e. errorCode
				+ ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
	}

	@Override
	public void onCancel() {
		LogUtil.d("-----onCancel-----");
	}
}
