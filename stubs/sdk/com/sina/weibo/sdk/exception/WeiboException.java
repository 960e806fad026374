/*
 * Stand-in for the Sina Weibo SDK (sign-in and posting service), which no registry serves: only the
 * members that the app calls, with no network.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
