package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.List;

/* Stand-in for the AMap search SDK's RouteSearch (not the real SDK): a driving route is the straight-line
   distance times a road factor of 1.3, driven at 30 km/h on average. The answer comes from the main looper
   with code 0 (success), like the real SDK's callback. */
public class RouteSearch {
	public static final int DrivingDefault = 0;
	/** 道路系数：路程和直线距离之比 */
	private static final float ROAD_FACTOR = 1.3f;
	/** 平均车速：30公里每小时，单位米每秒 */
	private static final float SPEED = 30000f / 3600;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		FromAndTo fromAndTo = query.getFromAndTo();
		float distance = PlaceData.distance(fromAndTo.getFrom(), fromAndTo.getTo()) * ROAD_FACTOR;
		final DriveRouteResult result = new DriveRouteResult(new DrivePath(distance, (long) (distance / SPEED)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDriveRouteSearched(result, 0);
			}
		});
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		/** 驾车策略、途经点、避让区域和避让道路：替身不用 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	public interface OnRouteSearchListener {
		void onDriveRouteSearched(DriveRouteResult result, int rCode);
	}
}
