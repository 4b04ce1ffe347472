package com.amap.api.services.route;

/* Stand-in for the AMap search SDK's DrivePath (not the real SDK): distance (metres) and duration (seconds). */
public class DrivePath {
	private final float distance;
	private final long duration;

	DrivePath(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
