package com.belvilor.android.framework;

public class Config {

	/**
	 * Offline space in bytes while the user has not picked one.
	 */
	public static final long DEFLAUT_ZEROM_SPACE = 1024L * 1024 * 1024;
}
