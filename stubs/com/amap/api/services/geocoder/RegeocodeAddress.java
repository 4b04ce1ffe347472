package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/* Stand-in for the AMap search SDK's RegeocodeAddress (not the real SDK): the nearby places, nearest first;
   the address, province, city and district are those of the nearest. */
public class RegeocodeAddress {
	private final List<PoiItem> pois;

	RegeocodeAddress(List<PoiItem> pois) {
		this.pois = pois;
	}

	public String getFormatAddress() {
		return pois.get(0).getSnippet();
	}

	public String getProvince() {
		return pois.get(0).getProvinceName();
	}

	public String getCity() {
		return pois.get(0).getCityName();
	}

	public String getDistrict() {
		return pois.get(0).getAdName();
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
