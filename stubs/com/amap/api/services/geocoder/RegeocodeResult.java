package com.amap.api.services.geocoder;

/* Stand-in for the AMap search SDK's RegeocodeResult (not the real SDK): holds the address found. */
public class RegeocodeResult {
	private final RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
