package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/* Stand-in for the AMap search SDK's GeocodeSearch (not the real SDK): reverse geocoding over the places
   data (stubs/amap_places.txt). The address, province, city and district are those of the nearest place;
   the POIs are the ten nearest places, nearest first. The answer comes from the main looper with code 0
   (success), like the real SDK's callback. */
public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		List<PoiItem> places = PlaceData.getPlacesByDistance(query.getPoint());
		final RegeocodeResult result = new RegeocodeResult(
				new RegeocodeAddress(places.subList(0, Math.min(10, places.size()))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRegeocodeSearched(result, 0);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
