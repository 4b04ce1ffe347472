package com.amap.api.maps.model;

/* Stand-in for the AMap SDK's MarkerOptions (not the real SDK): fluent options; only the position matters,
   as nothing is drawn. */
public class MarkerOptions {
	private LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions setFlat(boolean flat) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
