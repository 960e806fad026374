package com.belvilor.android.framework.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvilor.android.framework.Application;

public class DeviceUtil {

	/**
	 * The Wi-Fi MAC address, or "" when there is none; the server knows the device by it.
	 */
	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) Application.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}
}
