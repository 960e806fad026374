/*
 * Stand-in for the Tencent open SDK (QQ sign-in and sharing), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
