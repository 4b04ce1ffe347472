package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/* Stand-in for the AMap SDK's OfflineMapManager (not the real SDK): the cities of the places data
   (stubs/amap_places.txt) can be "downloaded"; there is no map data, so a download is complete at once and
   reported as SUCCESS (status 4) from the main looper. The downloaded cities are kept for the process. */
public class OfflineMapManager {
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
				downloadedCities.add(new OfflineMapCity(place.getCityName()));
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDownload(4, 100, cityName);
					}
				});
				return;
			}
		}
		throw new AMapException("无效的参数 - IllegalArgumentException");
	}

	// 下载立即完成，没有可暂停的
	public void pause() {
	}

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String downName);

		void onCheckUpdate(boolean hasUpdate, String name);

		void onRemove(boolean success, String name, String describe);
	}
}
