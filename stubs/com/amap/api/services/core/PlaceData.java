package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

/* Not an AMap SDK class: the places data that the AMap search, location and offline-map stand-ins answer
   from, read from the classpath resource /amap_places.txt (stubs/amap_places.txt). One place a line:
   name,address,latitude,longitude,province,city,district; lines starting with # are comments. */
public class PlaceData {
	private static List<PoiItem> places;

	public static synchronized List<PoiItem> getPlaces() {
		if (places == null) {
			places = new ArrayList<PoiItem>();
			Scanner scanner = new Scanner(PlaceData.class.getResourceAsStream("/amap_places.txt"), "UTF-8");
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine().trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(",");
				places.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])),
						f[0], f[1], f[4], f[5], f[6]));
			}
			scanner.close();
		}
		return places;
	}

	/**
	 * 所有地点，离point近的在前
	 */
	public static List<PoiItem> getPlacesByDistance(final LatLonPoint point) {
		List<PoiItem> result = new ArrayList<PoiItem>(getPlaces());
		Collections.sort(result, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return Float.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
			}
		});
		return result;
	}

	/**
	 * 两点间的直线距离（米）
	 */
	public static float distance(LatLonPoint from, LatLonPoint to) {
		return AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
				new LatLng(to.getLatitude(), to.getLongitude()));
	}
}
