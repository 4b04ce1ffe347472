/*
 * Lets the user pick an address by moving a map. Whenever the camera stops, a reverse geocoding
 * search around the map centre fills the list with nearby POIs. Tapping one finishes with it as a
 * LocationEntity. The geocoding callback also turns province, city and district names into a
 * region code, which later taps use. Before any callback arrives, the stored region id is used
 * instead. The MapView is driven by forwarding the activity's lifecycle calls.
 */
package com.mirotro.chuxing.amap;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.PoiItem;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListMapAddressAdapter;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.RegionParser;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddrAsMapActivity extends BaseActivity implements
        AMapRegeocodeSearchUtil.OnRegeocodePoiListSuccessListener, AMap.OnCameraChangeListener, AdapterView.OnItemClickListener {
    private AMap amap;
    private MapView mapView;
    private ListView lvAddrs;
    private ListMapAddressAdapter adapter;
    /**
     * The zoom level for the first move to the current position and for the my-location button.
     */
    private int zoom = 16;
    private ProgressBar pb;
    private AMapRegeocodeSearchUtil reGeocodeUtil;
    /**
     * 0 means no region has been resolved yet; onItemClick then falls back to
     * SharedPrefUtil.getRegionId().
     */
    private int region_code = 0;//通过接口回调返回去的地址信息得到地区代码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_addr_as_map);
        findViews(savedInstanceState);
        // Must run before setListeners, which registers this activity as the listener on
        // reGeocodeUtil.
        initRegeocodeUtil();
        setViews();
        setListeners();
    }

    private void findViews(Bundle savedInstanceState) {
        TitleUtils.setCommonTitle(this, activityContext.getResources().getString(R.string.map), "", null);
        mapView = (MapView) findViewById(R.id.map);
        // 此方法必须重写
        mapView.onCreate(savedInstanceState);
        // 初始化地图控制器对象
        if (amap == null) {
            // amap is null on the first onCreate, so the map is fetched, its gestures are set, and
            // it is centred once on the current position.
            amap = mapView.getMap();
            setMapUI();
            // 移动地图到当前位置
            AMapUtil.moveToLatLng(amap, AMapUtil.getLatLngForCurrentPosition(), zoom);
        }

        lvAddrs = (ListView) findViewById(R.id.lv_addrs);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
    }

    private void initRegeocodeUtil() {
        reGeocodeUtil = new AMapRegeocodeSearchUtil(this);
        reGeocodeUtil.initGeoCodeSearch();
    }

    private void setMapUI() {
        UiSettings uiSettings = amap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
        // 禁止3D
        uiSettings.setTiltGesturesEnabled(false);
        // 禁止旋转
        uiSettings.setRotateGesturesEnabled(false);
    }

    private void setViews() {
        // Starts empty; entries arrive only through onRegeocodePoiListSuccess.
        adapter = new ListMapAddressAdapter(this, new ArrayList<>());
        lvAddrs.setAdapter(adapter);
    }

    private void setListeners() {
        findViewById(R.id.iv_my_location).setOnClickListener(this);
        amap.setOnCameraChangeListener(this);
        lvAddrs.setOnItemClickListener(this);
        reGeocodeUtil.setOnRegeocodePoiListSuccessListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        //地图位置变化完毕，重新搜索周边地址
        adapter.clear();
        // The bar shown here is hidden again in onRegeocodePoiListSuccess; the list stays empty
        // until then.
        pb.setVisibility(View.VISIBLE);
        reGeocodeUtil.startRegeocodeSearch(position.target);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationEntity entity =
                AMapUtil.poiItemToLocationEntity(activityContext, (PoiItem) adapter.getItem(position));
        // Uses the code from the latest geocoding callback when one has resolved; otherwise the
        // stored region id is used.
        if (region_code != 0) {
            entity.setRegion_code(region_code);
        } else {
            entity.setRegion_code(SharedPrefUtil.getRegionId());
        }
        ActivityUtil.finishWithAnimatorWithLocationEntity(this, entity);
    }

    @Override
    public void onRegeocodePoiListSuccess(List<PoiItem> items, String pro, String city, String region) {
        pb.setVisibility(View.GONE);
        // First tries province, city and district. If the city is empty, the province is passed as
        // the city. If the province is empty, the city fills both. A later lookup overwrites an
        // earlier one.
        region_code =Integer.parseInt(RegionParser.getRegionCode(activityContext, pro, city, region));
        if(TextUtils.isEmpty(city)||city==null){
            region_code =Integer.parseInt(RegionParser.getRegionCode(activityContext, pro, pro, region));
        }
        if(TextUtils.isEmpty(pro)||pro==null){
            region_code =Integer.parseInt(RegionParser.getRegionCode(activityContext, city, city, region));
        }
        // Adds the POIs to the list cleared in onCameraChangeFinish.
        adapter.add(items);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the my-location button is handled here, and
        // it re-centres at the same zoom.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_my_location:
                AMapUtil.moveToLatLng(amap, AMapUtil.getLatLngForCurrentPosition(), zoom);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the activity's own teardown, in the reverse order of
        // onCreate.
        mapView.onDestroy();
        super.onDestroy();
    }
}
