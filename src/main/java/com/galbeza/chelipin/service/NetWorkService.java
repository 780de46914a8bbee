/*
 * Service that keeps a NetWorkManagerReceiver registered for connectivity-change broadcasts from
 * its creation until its destruction.
 */
package com.galbeza.chelipin.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.galbeza.chelipin.broadcast.NetWorkManagerReceiver;

/**
 * 运行期间监听网络变化，断网时由 NetWorkManagerReceiver 提示
 */
public class NetWorkService extends Service {
	private NetWorkManagerReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new NetWorkManagerReceiver();
		// Registered at runtime, so the receiver lives only while the service runs; onDestroy has
		// to undo this.
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound: returning null refuses binding.
		return null;
	}
}
