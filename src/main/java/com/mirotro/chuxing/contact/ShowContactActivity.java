/*
 * Shows a contact's shared live location on an AMap map together with the driver's details.
 * onCreate finds the views and binds the MapView. It then reads the contact's last chat message,
 * pulls a DriverEntity out of its JSON and draws it through updateDriverShow. Later
 * LoveContactEvents either close the screen or replace the driver and redraw it. The driver field
 * is shared by the event handler, the redraw and the recentre button, and each activity lifecycle
 * call is forwarded to the MapView.
 */
package com.mirotro.chuxing.contact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.AMapUtil;
import com.mirotro.chuxing.entity.DriverEntity;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.LoveContactEvent;
import com.mirotro.chuxing.util.BitmapUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ShowContactActivity extends BaseActivity{
	private MapView mapView;
	private AMap amap;
	private ImageView ivDriverPhoto;
	private TextView tvDriverName;
	private TextView tvDriverNumber;
	private TextView tvDriverComp;
	private RatingBar rbDriverRating;
	private TextView tvDriverOrders;
	private DriverEntity driver;
	/**
	 * Zoom level last reported by the camera listener. It stays 0f until the first camera change,
	 * and the recentre button reuses it so the user's zoom is kept.
	 */
	private float currentZoom;
	private TextView tvServiceNum;//口令

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_contact);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives
		// LoveContactEvents only while the activity exists.
		EventBusUtil.registerEventBus(this);
		
		findViews();
		// Must run before setListeners and getData, because both use the amap it assigns.
		setViews(savedInstanceState);
		setListeners();
		getData();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this,
				activityContext.getResources().getString(R.string.real_time_address), "", null);
		ivDriverPhoto = (ImageView) findViewById(R.id.iv_driver_photo);
		tvDriverName = (TextView) findViewById(R.id.tv_drvier_name);
		tvDriverNumber = (TextView) findViewById(R.id.tv_carnum);
		tvDriverComp = (TextView) findViewById(R.id.tv_company);
		tvServiceNum = (TextView) findViewById(R.id.tv_service_num);
		rbDriverRating = (RatingBar) findViewById(R.id.rb_driver_stars);
		tvDriverOrders = (TextView) findViewById(R.id.tv_driver_orders_number);
		// Passing this activity sends the click to onClick below, which recentres the map on the
		// contact.
		findViewById(R.id.iv_my_location).setOnClickListener(this);
		findViewById(R.id.fl_contact_driver).setVisibility(View.GONE);
	}

	private void setViews(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		if (amap == null) {
			amap = mapView.getMap();
		}
	}
	private void setListeners() {
		amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				currentZoom = cameraPosition.zoom;
			}
		});
	}

	private void getData() {
		try {
			// The extra is the chat user name used to look up the latest message. A missing extra
			// throws here and is caught below, which leaves driver null.
			String mobile = getIntent().getExtras().getString("love_contact_name");
			EMMessage lastMsg = EaseUtil.getLastUseMsg(mobile);
			String json = lastMsg.getBody().toString();
			// Drops the first five characters and the last character of the body's string form.
			// The code expects what remains to be a JSON object holding a driver entry.
			json = json.substring(5, json.length() - 1);
			JSONObject jsonObject = new JSONObject(json);
			jsonObject = jsonObject.getJSONObject("driver");
			driver = new Gson().fromJson(jsonObject.toString(),
					DriverEntity.class);
			// loc_y is used as the latitude and loc_x as the longitude, and the camera opens at
			// zoom 17.
			AMapUtil.moveToLatLng(amap, new LatLng(Double.parseDouble(driver.getLoc_y()), Double.parseDouble(driver.getLoc_x())), 17.0f);
			updateDriverShow();
		} catch (Exception e) {
			// Any failure here (no message, bad JSON, unparsable coordinates) is only logged. The
			// map then stays where it is, and the null check in onClick skips recentring.
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(LoveContactEvent event){
		// Type 0 closes the screen and tells the user that sharing stopped. Type 1 carries the
		// driver JSON directly, not nested under driver as in getData, and redraws the screen. Any
		// other type is ignored.
		if(event.getType()==0){
			super.onBackPressed();
			Toast.makeText(activityContext,
					activityContext.getResources().getString(R.string.other_stop_share_address), Toast.LENGTH_LONG).show();
		}else if(event.getType()==1){
			String content = event.getContent();
			driver = new Gson().fromJson(content, DriverEntity.class);
			updateDriverShow();
		}
	}
	
	private void updateDriverShow(){
		tvDriverName.setText(StringUtil.handleDriverNameShow(driver.getDri_name()));
		//车牌号不为null时才显示黑点
		if(!TextUtils.isEmpty(driver.getPlate())){
			findViewById(R.id.tv_black_point).setVisibility(View.VISIBLE);
			tvDriverNumber.setVisibility(View.VISIBLE);
			tvDriverNumber.setText(driver.getPlate());
		}else{
			findViewById(R.id.tv_black_point).setVisibility(View.GONE);
			tvDriverNumber.setVisibility(View.GONE);
		}
		
		//公司名称
		if(!TextUtils.isEmpty(driver.getCompany_name())){
			tvDriverComp.setVisibility(View.VISIBLE);
			tvDriverComp.setText(driver.getCompany_name());
		}else{
			tvDriverComp.setVisibility(View.GONE);
		}
		
		//口令
		if(!TextUtils.isEmpty(driver.getService_num())){
			tvServiceNum.setVisibility(View.VISIBLE);
			tvServiceNum.setText(driver.getService_num());
		}else{
			tvServiceNum.setVisibility(View.GONE);
		}
		
		//星星数
		rbDriverRating.setRating((float) Double.parseDouble(driver.getStar()));
		// Shows the order count followed by the localised suffix string.
		tvDriverOrders.setText(driver.getOrder_num()+activityContext.getResources().getString(R.string.dan));
		
		if (!TextUtils.isEmpty(driver.getDri_img())) {
			// The photo path is appended to a fixed base URL. An empty path leaves the previous
			// image in place.
			BitmapUtil.showImgForNetPath("https://www.server.example/ceshi"
					+ driver.getDri_img(), ivDriverPhoto);
		}
		// Removes every marker first, so repeated updates don't stack old positions on the map.
		amap.clear();
		/** 添加我的位置图标 **/
		amap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.home_my_location))
				.anchor(0.5f, 0.5f)
				.position(AMapUtil.getLatLngForCurrentPosition()).setFlat(true));
		// fromView renders this inflated view into a bitmap at the moment addMarker is called, so
		// any photo must be set on it before that call.
		final View marker = View.inflate(activityContext, R.layout.layout_contact_marker, null);
		
		double latitude = Double.parseDouble(driver.getLoc_y());
		double longitude = Double.parseDouble(driver.getLoc_x());
		final LatLng mLatLng = new LatLng(latitude, longitude);

		if (!TextUtils.isEmpty(driver.getUser_pic_url())) {
			final ImageView markerPhotoView = (ImageView) marker.findViewById(R.id.iv_user_photo);
			// Loading is asynchronous. Whichever of the failed, complete or cancelled callbacks
			// fires adds the contact marker, and only the complete callback puts the user photo
			// into it.
			ImageLoader.getInstance().loadImage(driver.getUser_pic_url(),new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.ARGB_8888)
	        .build(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					amap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromView(marker)).anchor(0.5f, 0.5f).position(mLatLng)
							.setFlat(true));
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					markerPhotoView.setImageBitmap(bitmap);
					amap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromView(marker)).anchor(0.5f, 0.5f).position(mLatLng)
							.setFlat(true));
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					amap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromView(marker)).anchor(0.5f, 0.5f).position(mLatLng)
							.setFlat(true));
				}
			});
			
		} else {
			/** 添加联系人位置图标 **/
			amap.addMarker(new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromView(marker)).anchor(0.5f, 0.5f).position(mLatLng)
					.setFlat(true));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_my_location:
			// driver stays null when getData failed, so the button does nothing until an event
			// supplies a driver.
			if (driver != null) {
				AMapUtil.moveToLatLng(amap, new LatLng(Double.parseDouble(driver
						.getLoc_y()), Double.parseDouble(driver.getLoc_x())),
						currentZoom);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The MapView must receive each of these lifecycle calls to manage its rendering and saved
		// state.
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
		mapView.onDestroy();
		EventBusUtil.unregisterEventBus(this);
		super.onDestroy();
	}

}
