/*
 * Reports whether the device has a connected active network, using the Android context held by the
 * NetConfig singleton.
 */
package com.a.a.b.a.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.welvatra.sdk.client.impl.config.NetConfig;

public class NetworkUtil {
	/**
	 * Gives true only when a context exists, the connectivity service is present and its active
	 * network reports connected; every other case gives false.
	 */
	public static boolean isNetworkAvailable() {
		Context context = NetConfig.getInstance().getContext();
		if(context != null) {
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
			if(manager == null) {
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			if(info == null) {
				return false;
			}
			if(info.isConnected()) {
				return true;
			}
		}
		return false;
	}
}
