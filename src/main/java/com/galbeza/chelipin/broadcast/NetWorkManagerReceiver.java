/*
 * Broadcast receiver that, on each broadcast it gets, asks NetWorkManager whether a network is
 * available and shows the net_closed toast only when none is.
 */
package com.galbeza.chelipin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.util.MyToast;
import com.galbeza.chelipin.util.NetWorkManager;

/**
 * 网络状态监听
 *
 */
public class NetWorkManagerReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetWorkManager.isNetworkAvailable(context)) {
			MyToast.showToast(context, R.string.net_closed);
		}
	}

}
