/*
 * Receives an async request's id and its reply body, or null.
 */
package com.belvilor.android.framework.lib;

public interface RequestListener {

	void onComplete(int requestId, String resultJson);
}
