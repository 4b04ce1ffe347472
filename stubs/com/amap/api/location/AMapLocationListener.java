package com.amap.api.location;

/* Stand-in for the AMap location SDK's AMapLocationListener (not the real SDK). */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
