package com.amap.api.maps.model;

/* Stand-in for the AMap SDK's MyLocationStyle (not the real SDK): the look of the location dot; nothing is drawn. */
public class MyLocationStyle {
	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}
}
