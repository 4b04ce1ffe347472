package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/* Stand-in for the AMap SDK's Marker (not the real SDK): a marker kept by its AMap with its position;
   showInfoWindow asks the map's InfoWindowAdapter for the window, as the real map does. */
public class Marker {
	private final AMap map;
	private LatLng position;

	public Marker(AMap map, LatLng position) {
		this.map = map;
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	// 没有地图画面：角度、标题和内容不用保存
	public void setRotateAngle(float angle) {
	}

	public void setTitle(String title) {
	}

	public void setSnippet(String snippet) {
	}

	public void showInfoWindow() {
		if (map.getInfoWindowAdapter() != null) {
			map.getInfoWindowAdapter().getInfoWindow(this);
		}
	}
}
