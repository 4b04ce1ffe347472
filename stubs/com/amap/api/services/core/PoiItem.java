package com.amap.api.services.core;

/* Stand-in for the AMap search SDK's PoiItem (not the real SDK): one place of the places data
   (stubs/amap_places.txt): name (title), address (snippet), position, province, city and district (ad) names. */
public class PoiItem {
	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;
	private final String provinceName;
	private final String cityName;
	private final String adName;

	public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String provinceName, String cityName,
			String adName) {
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.adName = adName;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}
}
