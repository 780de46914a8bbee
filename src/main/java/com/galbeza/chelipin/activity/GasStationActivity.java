package com.galbeza.chelipin.activity;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.galbeza.chelipin.util.LocationUtil;

/**
 * Nearby 4S shops (extra store_flag "_4S") or gas stations ("GAS"). The backend has no call for
 * them, so the search around the user's position goes to the device's map app.
 */
public class GasStationActivity extends BaseActivity implements LocationUtil.LocationCallBack {
	private LocationUtil locationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationUtil = new LocationUtil(this, this);
	}

	@Override
	public void getLocation(BDLocation location) {
		// The client reports every 5 s until stopped; only the first fix is used.
		if (isFinishing()) {
			return;
		}
		String q = "_4S".equals(getIntent().getStringExtra("store_flag")) ? "4S店" : "加油站";
		CarServiceNavigationActivity.openMap(this,
				"geo:" + location.getLatitude() + "," + location.getLongitude() + "?q=" + q);
	}

	@Override
	protected void onDestroy() {
		locationUtil.stop();
		super.onDestroy();
	}
}
