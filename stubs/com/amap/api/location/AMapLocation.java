package com.amap.api.location;

import android.location.Location;

/* Stand-in for the AMap location SDK's AMapLocation (not the real SDK): an Android Location with an address. */
public class AMapLocation extends Location {
	private final String address;

	public AMapLocation(Location location, String address) {
		super(location);
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
