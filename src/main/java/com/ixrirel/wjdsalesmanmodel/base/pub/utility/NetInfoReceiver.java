/*
 * Broadcast receiver that, for each broadcast it receives, asks NetworkUtil.isConnected, stores
 * the answer in the shared MyApplication.HasNet flag, and shows a toast saying whether the network
 * is connected or unavailable.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrirel.wjdsalesmanmodel.engine.global.MyApplication;
import com.ixrirel.wjdsalesmanmodel.engine.global.SingleToast;

public class NetInfoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtil mManager = new NetworkUtil(context);
		if (mManager.isConnected()) {
			MyApplication.HasNet = true;
			SingleToast.ShowToast(context.getApplicationContext(), "网络已连接");
		} else {
			MyApplication.HasNet = false;
			SingleToast.ShowToast(context.getApplicationContext(), "网络不可用");
		}

	}

}
