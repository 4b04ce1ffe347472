package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/* Stand-in for the AMap SDK's OfflineMapManager (not the real SDK): the cities of the places data
   (stubs/amap_places.txt) can be "downloaded"; there is no map data. A download reports LOADING (status 0)
   in steps of 10% every STEP_MILLIS on the main looper, then UNZIP (1) and SUCCESS (4); pause() stops it.
   The downloaded cities are kept for the process. */
public class OfflineMapManager {
	/** 每步下载的时间（毫秒） */
	private static final long STEP_MILLIS = 300;
	private static final ArrayList<OfflineMapCity> downloadedCities = new ArrayList<OfflineMapCity>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final OfflineMapDownloadListener listener;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
	}

	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		return downloadedCities;
	}

	public void downloadByCityName(final String cityName) throws AMapException {
		for (PoiItem place : PlaceData.getPlaces()) {
			if (cityName != null && place.getCityName().startsWith(cityName)) {
				final String city = place.getCityName();
				handler.postDelayed(new Runnable() {
					private int completeCode;

					@Override
					public void run() {
						if (completeCode < 100) {
							completeCode += 10;
							listener.onDownload(0, completeCode, cityName);
							handler.postDelayed(this, STEP_MILLIS);
						} else {
							listener.onDownload(1, 100, cityName);
							downloadedCities.add(new OfflineMapCity(city));
							listener.onDownload(4, 100, cityName);
						}
					}
				}, STEP_MILLIS);
				return;
			}
		}
		throw new AMapException("无效的参数 - IllegalArgumentException");
	}

	public void pause() {
		handler.removeCallbacksAndMessages(null);
	}

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String downName);

		void onCheckUpdate(boolean hasUpdate, String name);

		void onRemove(boolean success, String name, String describe);
	}
}
