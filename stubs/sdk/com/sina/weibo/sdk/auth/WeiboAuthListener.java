/*
 * Stand-in for the Sina Weibo SDK (sign-in and posting service), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
