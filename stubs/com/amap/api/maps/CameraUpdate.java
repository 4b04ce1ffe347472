package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/* Stand-in for the AMap SDK's CameraUpdate (not the real SDK): the centre and zoom a camera move goes to. */
public final class CameraUpdate {
	final LatLng target;
	/** NaN：保持当前的缩放级别 */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
