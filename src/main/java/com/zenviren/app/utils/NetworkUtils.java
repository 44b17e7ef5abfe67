/*
 * Two static checks: whether a string is a mobile number and whether the active network is
 * connected Wi-Fi.
 */
package com.zenviren.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * 大陆手机号：11位，以13-19开头
	 */
	public static boolean isPhoneNumber(String text) {
		// matches needs the whole string to fit, so exactly 11 digits are required: 13800000001
		// passes, while 12345 and 12800000000 fail.
		return text != null && text.matches("1[3-9][0-9]{9}");
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
