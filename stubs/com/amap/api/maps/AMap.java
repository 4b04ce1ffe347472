/*
 * Keeps the camera position, markers and listeners only in memory and draws nothing, where the
 * AMap SDK map renders tiles and markers.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the AMap SDK's AMap (not the real SDK): nothing is drawn. It keeps the camera position, the
   markers and the listeners in memory. A camera move calls onCameraChange at once and onCameraChangeFinish
   from the main looper, as the real map does when its animation ends. */
public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	// 地图的默认中心：天安门
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/**
	 * Jumps at once through moveCamera, where the AMap SDK animates the camera over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void moveCamera(CameraUpdate update) {
		final CameraPosition position = new CameraPosition(update.target,
				Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom);
		cameraPosition = position;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(position);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChangeFinish(position);
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options.getPosition());
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMapScreenMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	/** Marker.showInfoWindow() 用 */
	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	// 定位蓝点：没有地图画面，不显示
	public void setLocationSource(LocationSource locationSource) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationType(int type) {
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
