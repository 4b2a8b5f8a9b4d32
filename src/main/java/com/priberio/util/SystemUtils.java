/*
 * Reports connectivity from the active network only: with no active network the info is null and
 * the result is false, otherwise it is that network's isConnected.
 */
package com.priberio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtils {

	/**
	 * 当前网络是否连接
	 */
	public static boolean isNetAviable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
