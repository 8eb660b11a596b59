/*
 * Reports whether the device currently has a connected network, using the ConnectivityManager
 * fetched once in the constructor.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	private ConnectivityManager mConnectivityManager;

	public NetworkUtil(Context context) {
		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public boolean isConnected() {
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		// With no active network, info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
