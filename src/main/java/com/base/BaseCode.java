/*
 * Reports whether the active network is connected Wi-Fi, asking the connectivity service again on
 * each call.
 */
package com.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BaseCode {
	/**
	 * @return whether the active network is a connected Wi-Fi network
	 */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// When there is no active network the info is null, so the result is false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}
}
