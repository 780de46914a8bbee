package com.galbeza.chelipin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.galbeza.chelipin.util.LocationUtil;

/**
 * Nearby 4S shops (extra store_flag "_4S") or gas stations ("GAS"). 4S shops are listed by
 * ShopChooseActivity in its FOUR_S_SHOP mode; the backend has no call for gas stations, so their
 * search around the user's position goes to the device's map app.
 */
public class GasStationActivity extends BaseActivity implements LocationUtil.LocationCallBack {
	private LocationUtil locationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A 4S request is passed on to ShopChooseActivity. This screen then closes without
		// starting location.
		if ("_4S".equals(getIntent().getStringExtra("store_flag"))) {
			startActivity(new Intent(this, ShopChooseActivity.class).putExtra("type", ShopChooseActivity.FOUR_S_SHOP));
			finish();
			return;
		}
		// Only gas-station mode starts locating. Otherwise locationUtil stays null, which is why
		// onDestroy checks it.
		locationUtil = new LocationUtil(this, this);
	}

	@Override
	public void getLocation(BDLocation location) {
		// The client reports every 5 s until stopped; only the first fix is used.
		if (isFinishing()) {
			return;
		}
		// openMap finishes the activity, so any later fix is dropped by the isFinishing check
		// above.
		CarServiceNavigationActivity.openMap(this,
				"geo:" + location.getLatitude() + "," + location.getLongitude() + "?q=加油站");
	}

	@Override
	protected void onDestroy() {
		if (locationUtil != null) {
			locationUtil.stop();
		}
		super.onDestroy();
	}
}
