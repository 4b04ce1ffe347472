/*
 * Wraps the AMap reverse geocoder: given a LatLng, it asynchronously asks for the address within
 * 200 m and hands the answer to up to two listeners. One listener receives a LocationEntity built
 * from the address and the nearest POI; the other receives the raw POI list plus province, city
 * and district. initGeoCodeSearch() must run before startRegeocodeSearch(), because only it
 * creates the GeocodeSearch and registers this object as its callback. Listeners can be set any
 * time before the answer arrives, and each one is skipped while it is null.
 */
package com.mirotro.chuxing.amap;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirotro.chuxing.entity.LocationEntity;

import java.util.List;

/**
 * 逆地址解析：根据经纬度获取地址和周边的地点
 */
public class AMapRegeocodeSearchUtil implements GeocodeSearch.OnGeocodeSearchListener {
    private Context context;
    private GeocodeSearch geocodeSearch;
    private onRegeocodeDetailSuccessListener detailSuccessListener;
    private OnRegeocodePoiListSuccessListener poiListSuccessListener;

    public AMapRegeocodeSearchUtil(Context context) {
        this.context = context;
    }

    /**
     * 初始化逆地址解析
     */
    public void initGeoCodeSearch() {
        // Each call builds a fresh GeocodeSearch, so calling it twice drops the earlier instance.
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 开始逆地址解析
     */
    public void startRegeocodeSearch(LatLng latLng) {
        // 第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200,
                GeocodeSearch.AMAP);
        // Returns at once; the result arrives later through onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a zero code with a non-null address counts as success. Any other answer reaches
        // neither listener, so callers get no callback on failure.
        if (rCode == 0 && result != null && result.getRegeocodeAddress() != null) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            List<PoiItem> pois = address.getPois();
            if (detailSuccessListener != null) {
                // 建筑名称取最近的地点，附近没有地点时取地址
                LocationEntity loc = new LocationEntity();
                loc.setAddress(address.getFormatAddress());
                // Example: when POIs exist, the first title becomes the building; with an empty
                // list, the formatted address fills both address and building.
                loc.setBuilding(pois.isEmpty() ? address.getFormatAddress() : pois.get(0).getTitle());
                loc.setProvince(address.getProvince());
                loc.setCity(address.getCity());
                loc.setDistrict(address.getDistrict());
                detailSuccessListener.onRegeocodeDetailSuccess(loc);
            }
            if (poiListSuccessListener != null) {
                poiListSuccessListener.onRegeocodePoiListSuccess(pois, address.getProvince(), address.getCity(),
                        address.getDistrict());
            }
        }
    }

    /**
     * Forward geocoding is never requested here; the empty method only satisfies the interface.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    public void setOnRegeocodeDetailSuccessListener(onRegeocodeDetailSuccessListener listener) {
        this.detailSuccessListener = listener;
    }

    public void setOnRegeocodePoiListSuccessListener(OnRegeocodePoiListSuccessListener listener) {
        this.poiListSuccessListener = listener;
    }

    /**
     * 逆地址解析成功，返回地址详情
     */
    public interface onRegeocodeDetailSuccessListener {
        void onRegeocodeDetailSuccess(LocationEntity loc);
    }

    /**
     * 逆地址解析成功，返回周边的地点和省、市、区
     */
    public interface OnRegeocodePoiListSuccessListener {
        void onRegeocodePoiListSuccess(List<PoiItem> items, String pro, String city, String region);
    }
}
