package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

/* Stand-in for the AMap location SDK's AMapLocationClient (not the real SDK): startLocation() reports the
   device's position, Android's last known GPS fix (LocationManager; a test or run sets it through
   Robolectric), with the address of the nearest place of the places data, once, from the main looper.
   No fix: nothing is reported. */
public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		started = true;
		final Location fix = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (started) {
						String address = PlaceData.getPlacesByDistance(
								new LatLonPoint(fix.getLatitude(), fix.getLongitude())).get(0).getSnippet();
						listener.onLocationChanged(new AMapLocation(fix, address));
					}
				}
			});
		}
	}

	public void stopLocation() {
		started = false;
	}
}
