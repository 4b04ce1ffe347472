package com.amap.api.maps.offlinemap;

/* Stand-in for the AMap SDK's OfflineMapCity (not the real SDK): a city with an offline map. */
public class OfflineMapCity {
	private final String city;

	public OfflineMapCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
