package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/* Stand-in for the AMap SDK's AMapUtils (not the real SDK): the straight-line distance between two points. */
public class AMapUtils {
	/**
	 * 两点间的直线距离（米），球面距离公式
	 */
	public static float calculateLineDistance(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude);
		double lat2 = Math.toRadians(end.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.longitude - start.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * 6371000 * Math.asin(Math.sqrt(a)));
	}
}
