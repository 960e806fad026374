/*
 * Holds the running app in a static field, set in onCreate, for callers without a Context.
 */
package com.belvilor.android.framework;

public class Application extends android.app.Application {

	private static Application instance;

	public static Application getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
