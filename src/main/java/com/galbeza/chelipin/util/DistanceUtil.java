/*
 * Computes the great-circle distance between two longitude/latitude points with the haversine
 * formula and formats it for display.
 */
package com.galbeza.chelipin.util;

import java.util.Locale;

/**
 * 两点（经度, 纬度）之间的球面距离
 */
public class DistanceUtil {
	private static final double EARTH_RADIUS = 6378137; // 米

	/**
	 * @return "350m" under 1 km, else "1.2km"
	 */
	public static String GetDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Gives the central angle in radians; multiplying it by the equatorial radius gives
		// metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		double meters = s * EARTH_RADIUS;
		if (meters < 1000) {
			// Truncates, so 999.9 m shows as 999m. From 1000 m it shows one decimal, so 1250 m
			// becomes "1.3km", and Locale.US keeps the decimal point a dot.
			return (int) meters + "m";
		}
		return String.format(Locale.US, "%.1fkm", meters / 1000);
	}
}
