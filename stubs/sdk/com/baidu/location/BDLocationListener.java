// Stand-in for the Baidu location SDK's BDLocationListener: receives LocationClient's result.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
