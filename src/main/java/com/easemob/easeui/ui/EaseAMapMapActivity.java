/*
 * Shows a map in one of two modes, chosen by the incoming intent. When a nonzero latitude is
 * passed, it marks that point, shows the given address and allows no picking. Otherwise it locates
 * the device once and centres the camera there. After each camera move it reverse-geocodes the
 * centre, and the confirm button returns that centre and address as the result. The MapView
 * receives the activity's lifecycle calls.
 */
package com.easemob.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.easemob.easeui.R;

/**
 * 地图
 */
public class EaseAMapMapActivity extends Activity implements AMapLocateUtil.OnLocationGetSuccessListener {
	/**
	 * latitude and longitude hold the passed or located position used by the my-location button.
	 * centerlatitude and centerLongitude hold the camera centre that picking mode returns.
	 */
	private double latitude,longitude,centerlatitude,centerLongitude;
	private String address;
	private MapView mapView;
	private AMap amap;
	private GeocodeSearch geocoderSearch;
	private RegeocodeQuery query;
	private TextView tvAddr;
	/**
	 * True when a position was passed in, which makes the screen display-only.
	 */
	private boolean showFlag;
	/**
	 * Updated after each camera move, so recentring keeps the user's current zoom.
	 */
	private float zoom=16;
	/**
	 * Lets only the first location fix move the camera.
	 */
	private boolean firstFlag=true;
	private AMapLocateUtil locationUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amap_map_location);
		// Must run before getData, which uses amap and tvAddr.
		findViews(savedInstanceState);
		// Sets showFlag, which startLocation and setListeners read, so it must run before both.
		getData();
		startLocation();
		setViews();
		setListeners();
	}

	private void findViews(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		if (amap == null) {
			amap = mapView.getMap();
		}
		tvAddr=(TextView) findViewById(R.id.tv_address);
	}
	private void getData() {
		Intent intent=getIntent();
		latitude=intent.getDoubleExtra("latitude", 0);
		longitude=intent.getDoubleExtra("longitude", 0);
		address=intent.getStringExtra("address");
		// Only latitude picks the mode: latitude 0 means picking mode even when a longitude is
		// given.
		if(latitude!=0){
			showFlag=true;
			findViewById(R.id.iv_center).setVisibility(View.GONE);
			amap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
			amap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
		              .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_dingwei)));
			tvAddr.setText(address);
		}else{
			showFlag=false;
		}
	}
	private void startLocation() {
		if(!showFlag){
			locationUtil = new AMapLocateUtil(this);
			locationUtil.initLocation(2000);
			locationUtil.startLocation();
			locationUtil.setOnLocationGetSuccessListener(this);
		}
	}
	
	@Override
	public void onLocationGetSuccess(double longitude, double latitude,
			String address) {
		// Updates stop at the first accepted fix, and firstFlag also guards the camera move.
		locationUtil.stopLocation();
		this.longitude=longitude;
		this.latitude=latitude;
		centerlatitude=latitude;
		centerLongitude=longitude;
		this.address=address;
		if(firstFlag){
			firstFlag=false;
			amap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
		}
		
		tvAddr.setText(address);
	}
	private void setViews() {
	}

	private void setListeners() {
		// 左上角返回
		findViewById(R.id.title_iv_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        //右上角确定
		if(showFlag){
			findViewById(R.id.title_tv_right).setVisibility(View.GONE);
		}else{
			findViewById(R.id.title_tv_right).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns the camera centre, not the located position, with the latest address
					// from the fix or from reverse geocoding.
					Intent it=new Intent();
					it.putExtra("latitude", centerlatitude);
					it.putExtra("longitude", centerLongitude);
					it.putExtra("address", address);
					setResult(Activity.RESULT_OK, it);
					finish();
					overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
				}
			
			});
		}
		
		findViewById(R.id.iv_my_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				amap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
			}
		});
		
		//逆地址解析
		geocoderSearch = new GeocodeSearch(this);
        // The point is filled in later, in onCameraChangeFinish. 200 is the radius argument.
        query = new RegeocodeQuery(null, 200,GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int code) {
				// Only code 0 counts as success. Other codes leave the placeholder or earlier text
				// in place.
				if(code==0){
					if(result!=null&&result.getRegeocodeAddress()!=null){
						RegeocodeAddress regeocodeAddr=result.getRegeocodeAddress();
						address = regeocodeAddr.getFormatAddress();
						tvAddr.setText(address);
					}
				}
			}
			
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
			}
		});
		amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {
				// In picking mode each finished move, including the animation to the first fix,
				// reverse-geocodes the new centre. The returned address therefore follows the
				// centre.
				zoom=arg0.zoom;
				if(!showFlag){
					centerlatitude = arg0.target.latitude;
					centerLongitude = arg0.target.longitude;
					query.setPoint(new LatLonPoint(centerlatitude, centerLongitude));
					geocoderSearch.getFromLocationAsyn(query);
				}
			}
			
			@Override
			public void onCameraChange(CameraPosition arg0) {
				if(!showFlag){
					// A placeholder that stays until the reverse-geocode result replaces it.
					tvAddr.setText("获取地址中...");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// locationUtil is created only in picking mode.
		if (locationUtil != null) {
			locationUtil.stopLocation();
		}
		mapView.onDestroy();
		super.onDestroy();
	}
}
