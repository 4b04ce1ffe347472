package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/* Stand-in for the AMap search SDK's RegeocodeQuery (not the real SDK): the point to reverse-geocode
   (the radius and coordinate type are not used by the stand-in's search). */
public class RegeocodeQuery {
	private LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public void setPoint(LatLonPoint point) {
		this.point = point;
	}
}
