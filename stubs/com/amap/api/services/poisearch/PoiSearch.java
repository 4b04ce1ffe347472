package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/* Stand-in for the AMap search SDK's PoiSearch (not the real SDK): keyword search over the places data
   (stubs/amap_places.txt): the places whose name or address contains the keyword, nearest to the query's
   location first. The answer comes from the main looper with code 0 (success), like the real SDK's callback. */
public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		for (PoiItem place : PlaceData.getPlacesByDistance(query.getLocation())) {
			if (place.getTitle().contains(query.getQueryString()) || place.getSnippet().contains(query.getQueryString())) {
				pois.add(place);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(new PoiResult(query, pois), 0);
			}
		});
	}

	public static class Query {
		private final String queryString;
		private LatLonPoint location;

		/** ctgr：POI类型，替身不分类型 */
		public Query(String query, String ctgr) {
			this.queryString = query;
		}

		public String getQueryString() {
			return queryString;
		}

		public LatLonPoint getLocation() {
			return location;
		}

		public void setLocation(LatLonPoint location) {
			this.location = location;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}
}
