/*
 * Runs an asynchronous AMap keyword POI search centred on the device's current position and
 * forwards the result to one optional listener. startSearch builds and fires the query, and the
 * library later calls onPoiSearched, which passes poiResult and rCode on unchanged. The listener
 * may be set before or after startSearch, as long as it is in place when the callback arrives.
 */
package com.mirotro.chuxing.amap;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * POI关键字搜索，离当前位置近的地点排在前面
 */
public class AMapPoiSearchUtil implements PoiSearch.OnPoiSearchListener {
    private Context context;
    private OnPoiSearchSuccessListener poiSearchSuccessListener;

    public AMapPoiSearchUtil(Context context) {
        this.context = context;
    }

    /**
     * 开始搜索
     */
    public void startSearch(String keyword) {
        // 第二个参数表示POI搜索类型，空字符串代表所有类型
        PoiSearch.Query query = new PoiSearch.Query(keyword, "");
        // The position comes from AMapUtil and becomes the query centre.
        LatLng current = AMapUtil.getLatLngForCurrentPosition();
        query.setLocation(new LatLonPoint(current.latitude, current.longitude));
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // With no listener set, the result is dropped silently.
        if (poiSearchSuccessListener != null) {
            poiSearchSuccessListener.OnPoiSearchSuccess(poiResult, rCode);
        }
    }

    public void setOnPoiSearchSuccessListener(OnPoiSearchSuccessListener listener) {
        this.poiSearchSuccessListener = listener;
    }

    /**
     * 搜索完成，返回结果
     */
    public interface OnPoiSearchSuccessListener {
        void OnPoiSearchSuccess(PoiResult poiResult, int rCode);
    }
}
