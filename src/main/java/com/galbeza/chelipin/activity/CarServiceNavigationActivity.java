package com.galbeza.chelipin.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the shop's position (String extras "lat" and "lng") to the device's map app and closes.
 */
public class CarServiceNavigationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set, because this activity only exists to start the map app.
		openMap(this, "geo:" + getIntent().getStringExtra("lat") + "," + getIntent().getStringExtra("lng"));
	}

	/**
	 * Views the geo Uri in a map app, or toasts when none takes it; then finishes the activity.
	 */
	static void openMap(BaseActivity activity, String geo) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geo)));
		} catch (ActivityNotFoundException e) {
			activity.showToast("未找到地图应用");
		}
		// Finishes on both paths, so this screen never stays open behind the map app or after the
		// toast.
		activity.finish();
	}
}
