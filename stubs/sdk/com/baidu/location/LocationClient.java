// Stand-in for the Baidu location SDK's LocationClient: after start() it reports the device's last
// known location (android.location) once, with its region from Geocoder, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
	private final Context context;
	private BDLocationListener listener;
	private LocationClientOption option;
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Nothing is delivered when the device has no last known location. */
	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last == null) {
			return;
		}
		started = true;
		// These are raw android.location coordinates, whatever coorType was set; Baidu's client
		// returns them in the coordinate system the option asks for.
		final double lat = last.getLatitude();
		final double lng = last.getLongitude();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			String province = null, city = null, district = null;
			try {
				List<Address> found = new Geocoder(context).getFromLocation(lat, lng, 1);
				if (found != null && !found.isEmpty()) {
					province = found.get(0).getAdminArea();
					city = found.get(0).getLocality();
					district = found.get(0).getSubLocality();
				}
			} catch (IOException e) {
				// no geocoder answer: the region stays unknown
			}
			final BDLocation location = new BDLocation(lat, lng, province, city, district);
			main.post(() -> {
				if (started) {
					listener.onReceiveLocation(location);
				}
			});
		}, "LocationClient").start();
	}

	public void stop() {
		started = false;
	}
}
