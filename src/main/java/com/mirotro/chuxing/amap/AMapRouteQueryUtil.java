/*
 * Asks AMap for a driving route between two LocationEntity points and reports the first path's
 * distance in kilometres and time in minutes to a single listener. initRouteSearch() has to be
 * called first, since it creates the RouteSearch and registers this object as its callback.
 * getDistanceAndMinute() then starts the asynchronous query.
 */
package com.mirotro.chuxing.amap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.mirotro.chuxing.entity.LocationEntity;

/**
 * 驾车路径规划：获取两点间的路程和时间
 */
public class AMapRouteQueryUtil implements RouteSearch.OnRouteSearchListener {
    private Context context;
    private RouteSearch routeSearch;
    private OnRouteQuerySuccessListener routeQuerySuccessListener;

    public AMapRouteQueryUtil(Context context) {
        this.context = context;
    }

    /**
     * 初始化路径规划
     */
    public void initRouteSearch() {
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 开始查询起点到终点的驾车路线
     */
    public void getDistanceAndMinute(LocationEntity start, LocationEntity end) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(start.getLatitude(), start.getLongitude()),
                new LatLonPoint(end.getLatitude(), end.getLongitude()));
        // 第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
                null, null, "");
        // Asynchronous: the answer comes back later through onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // A non-zero code or an empty path list ends here with no listener call.
        if (rCode == 0 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            DrivePath path = result.getPaths().get(0);
            // 路程：公里，保留一位小数；时间：分钟，不足一分钟按一分钟算
            float distance = Math.round(path.getDistance() / 100) / 10f;
            // Seconds are rounded up to minutes: 61 s gives 1.02, so 2 minutes, while 0 s stays 0.
            int minute = (int) Math.ceil(path.getDuration() / 60.0);
            if (routeQuerySuccessListener != null) {
                routeQuerySuccessListener.onRouteQuerySuccess(distance, minute);
            }
        }
    }

    public void setOnRouteQuerySuccessListener(OnRouteQuerySuccessListener listener) {
        this.routeQuerySuccessListener = listener;
    }

    /**
     * 查询成功，返回路程（公里）和时间（分钟）
     */
    public interface OnRouteQuerySuccessListener {
        void onRouteQuerySuccess(float distance, int minute);
    }
}
