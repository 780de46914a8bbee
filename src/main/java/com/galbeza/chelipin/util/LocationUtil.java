/*
 * Wraps the Baidu LocationClient to deliver repeating location fixes to a caller's callback. The
 * constructor does all setup in one go. When a location manager with a provider list exists, it
 * stores the callback, registers the inner listener, applies the options and starts the client.
 * The options are battery-saving mode, bd09ll coordinates, a 5000 ms interval and address data.
 * Each fix is logged and handed to the callback until stop is called. If the check fails, nothing
 * is started and stop does nothing.
 */
package com.galbeza.chelipin.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;

public class LocationUtil {
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor = "bd09ll";
	private LocationClient mLocationClient;
	private LocationCallBack mLocationCallBack;
	/**
	 * The listener is created eagerly but is registered only when the device check passes.
	 */
	private MyLocationListener mMyLocationListener = new MyLocationListener();

	/**
	* 初始化Util
	* @param context 上下文
	* @param locationCallBack 定位回调
	*/
	public LocationUtil(Context context, LocationCallBack locationCallBack) {
		if (hasGPSDevice(context)) {
			this.mLocationCallBack = locationCallBack;
			mLocationClient = new LocationClient(context);
			mLocationClient.registerLocationListener(mMyLocationListener);
			InitLocation();
			mLocationClient.start();
		}
	}

	/**
	 * 判断是否支持GPS
	 * 
	 * @param context
	 * @return
	 */
	public boolean hasGPSDevice(Context context) {
		// The result becomes true whenever the manager returns a non-null provider list, whatever
		// providers that list contains.
		boolean hasGps = false;
		final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (mgr != null) {
			final List<String> providers = mgr.getAllProviders();
			if (providers != null) {
				hasGps = true;
			}
		}
		return hasGps;
	}

	/**
	 * 初始化设置
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度，默认值gcj02
		int span = 5000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * 结束定位
	 */
	public void stop() {
		// The client is null when the constructor's check failed, so stop is a no-op in that case.
		if (mLocationClient != null)
			mLocationClient.stop();
	}

	/**
	 * 定位监听回调类
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			L.i("locationBack", location.getLatitude() + ":" + location.getLongitude());
			// The callback is set in the same branch that registers this listener, so it is
			// assigned whenever fixes arrive.
			mLocationCallBack.getLocation(location);
		}
	}

	/**
	 * 获取定位结果回调
	 */
	public interface LocationCallBack {
		public void getLocation(BDLocation location);
	}
}
