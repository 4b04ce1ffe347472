/*
 * Shows a live map for an order whose trip has not begun yet, announcing and displaying a status
 * message chosen from the order's status code. On creation it places the user and driver markers,
 * then starts a Timer whose ticks are passed through a Handler so that each poll of the order
 * status runs on the main thread. Each successful reply moves the driver marker and starts a route
 * query for distance and time, which comes back through onRouteQuerySuccess. On the first reply
 * the camera is also framed around both points, and the status is saved locally. When the polled
 * status leaves the set 2, 3, 21, 8, 22, polling stops and OrderStartActivity.orderStartGoing
 * takes over.
 */
package com.mirotro.chuxing.makeorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.AMapRouteQueryUtil;
import com.mirotro.chuxing.amap.AMapUtil;
import com.mirotro.chuxing.entity.DriverEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.FinishContactEvent;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.BaiduTTSUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PropertiesParser;
import com.mirotro.chuxing.util.SharedPrefUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OrderStartFragment extends Fragment implements AMap.InfoWindowAdapter, View.OnClickListener,
		AMap.OnCameraChangeListener, AMapRouteQueryUtil.OnRouteQuerySuccessListener {

	private OrderRealEntity order;
	private Marker driverMarker;
	private TextureMapView mapView;
	private Timer timer;
	/**
	 * Read once when the fragment is constructed and used as the Timer period in milliseconds; a
	 * value that does not parse as an int throws here.
	 */
	private long interval = Integer.parseInt((String) PropertiesParser.get("AFTER_ORDER_MAKE_INTERVAL"));
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == ConstUtil.MESSAGE_WHAT_TO_GET_DRIVER_LOCATION) {
				getLocationForDriver();
			}
		};
	};
	private AMap amap;
	private View infoView;
	private DriverEntity driver;
	/**
	 * Cleared after the first camera fit so that later polls do not undo the user's own panning or
	 * zooming.
	 */
	private boolean isFirst = true;
	private TextView tvDriverShow;
	/**
	 * Stays 0 until the first camera change is reported; the my-location button reuses it so
	 * recentering keeps the current zoom.
	 */
	private float currentZoom;
	private TextView tvOrderStatus;
	private AMapRouteQueryUtil routeQueryUtil;
	private LocationEntity endLocation;
	private float mAngle;
	/**
	 * Makes the arrival announcement and the hiding of the cancel button happen at most once for
	 * each fragment instance.
	 */
	private boolean speakFlag;
	private TextView start_juli;

	/**
	 * The order must be non-null, because startSpeaking dereferences it as soon as the view is
	 * created.
	 */
	public OrderStartFragment(OrderRealEntity order) {
		this.order = order;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		startSpeaking();
		View view = inflater.inflate(R.layout.fragment_order_start, null);
		// The route helper and endLocation must exist before polling starts, and findViews must
		// set amap before initMapShow and addDriverMarker use it; startPulling goes last because
		// its first tick has no delay.
		initRouteSearch();
		findViews(view, savedInstanceState);
		initMapShow();
		addDriverMarker();
		startPulling();
		return view;
	}

	private void startSpeaking() {
		// Statuses 2 and 22 share one message, 3 and 21 each have their own, and any other status
		// speaks nothing; findViews applies the same mapping to the status text.
		if (order.getOrder_status() == 2 || order.getOrder_status() == 22) {
			BaiduTTSUtil.speak(getActivity(), getResources().getString(R.string.driver_get_order));
		} else if (order.getOrder_status() == 3) {
			BaiduTTSUtil.speak(getActivity(), getResources().getString(R.string.driver_arrived));
		} else if (order.getOrder_status() == 21) {
			BaiduTTSUtil.speak(getActivity(), getResources().getString(R.string.order_has_change_new_info));
		}
	}

	private void findViews(View view, Bundle savedInstanceState) {
		mapView = (TextureMapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// Fetches the map and applies the UI settings only once, even if this method runs again
		// for the same instance.
		if (amap == null) {
			amap = mapView.getMap();
			AMapUtil.setMapUISettings(amap);
		}
		tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
		if (order.getOrder_status() == 2 || order.getOrder_status() == 22) {
			tvOrderStatus.setText(R.string.driver_get_order);
		} else if (order.getOrder_status() == 3) {
			tvOrderStatus.setText(R.string.driver_arrived);
		} else if (order.getOrder_status() == 21) {
			tvOrderStatus.setText(R.string.order_has_change_new_info);
		}
		view.findViewById(R.id.iv_my_location).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		start_juli = (TextView) view.findViewById(R.id.start_juli);
	}

	private void initMapShow() {
		amap.setInfoWindowAdapter(this);
		amap.setOnCameraChangeListener(this);
		// 初始化显示位置
		AMapUtil.moveToLatLng(amap, AMapUtil.getLatLngForCurrentPosition(), 16.0f);
		// 添加marker
		currentMarker = AMapUtil.addMarkerOnMapAsMyLocation(amap, getActivity());
		updateUserMarker();
	}

	private void updateUserMarker() {
		LatLng pos = AMapUtil.getLatLngForCurrentPosition();
		// A zero latitude or longitude counts as no fix, so the marker stays where it was.
		if (pos != null && pos.latitude != 0 && pos.longitude != 0 && currentMarker != null) {
			currentMarker.setPosition(pos);
		}
	}

	private void initInfoWindowView() {
		infoView = View.inflate(getActivity(), R.layout.custom_info_window, null);
		infoView.setVisibility(View.GONE);
		tvDriverShow = (TextView) infoView.findViewById(R.id.tv_content);
	}

	private void addDriverMarker() {
		driverMarker = AMapUtil.makeOneMarkerForDriver(amap, getActivity(), order.getOrder_type());
		// Empty title and snippet; showInfoWindow makes the map ask this adapter for the window
		// through getInfoWindow.
		driverMarker.setTitle("");
		driverMarker.setSnippet("");
		driverMarker.showInfoWindow();
	}

	// Overrid InfoWindowAdapter begin
	@Override
	public View getInfoWindow(Marker arg0) {
		// Inflates a fresh view on every call and replaces tvDriverShow, so later distance updates
		// go to the newest view. Because the view is GONE, the visible text is start_juli, which
		// is reset to the calculating placeholder here.
		infoView = View.inflate(getActivity(), R.layout.custom_info_window, null);
		infoView.setVisibility(View.GONE);
		tvDriverShow = (TextView) infoView.findViewById(R.id.tv_content);
		tvDriverShow.setText(R.string.calculate_distance);
		tvDriverShow.setVisibility(View.GONE);
		start_juli.setText(R.string.calculate_distance);
		return infoView;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Returning null here is fine, because getInfoWindow already supplies the whole window.
		return null;
	}

	// Overrid InfoWindowAdapter end

	private void startPulling() {
		// A new, empty entity; updateDistanceAndMinuteShow fills in its coordinates from each
		// reply.
		driver = new DriverEntity();
		// Closed by the first successful HTTP reply in getLocationForDriver.
		DialogUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.get_driver_address));
		timer = new Timer();
		// A delay of 0 makes the first poll immediate, followed by one every interval.
		timer.schedule(new Task(), 0, interval);
	}

	class Task extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread and only posts a message, so no UI or network
			// call starts from here.
			Message.obtain(handler, ConstUtil.MESSAGE_WHAT_TO_GET_DRIVER_LOCATION).sendToTarget();
		}
	}

	private void getLocationForDriver() {
		HttpUtil.orderStatus(getActivity(), 2, Integer.parseInt(order.getOrder_id()), new BaseJsonHttpResponseHandler(
				getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						// The inner try lets a bad position or route update, such as unparsable
						// coordinates, fail without skipping the status check below.
						try {
							updateDistanceAndMinuteShow(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
						checkOrderStatus(response.getJSONObject("data").getString("order_status"));
					} else {
						JsonUtil.toastWrongMsg(OrderStartFragment.this.getActivity(), response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void updateDistanceAndMinuteShow(JSONObject response) throws Exception {
		JSONObject obj = response.getJSONObject("data");
		driver.setDriver_locx(obj.getString("driver_locx"));
		driver.setDriver_locy(obj.getString("driver_locy"));
		// The "hiding" value is kept as the driver's heading and used later by updateTvOtherShow
		// to rotate the marker.
		mAngle = Float.parseFloat(obj.getString("hiding"));
		updateUserMarker();
		driverMarker.setPosition(AMapUtil.getLatLngForDriver1(driver));
		getDistanceAndMinute();
		showUserAndDriver();
	}

	private void checkOrderStatus(String order_status) {
		// Writes each polled status into the local record for this order before deciding what to
		// do; a non-numeric status throws here and is caught by the caller.
		int status = Integer.parseInt(order_status);
		GreenDaoUtil.getInstance(getActivity()).updateGoingOrderStatus(Integer.parseInt(order.getOrder_id()), status);
		// Status 3 also matches the next condition, so after the one-time announcement it returns
		// and keeps polling.
		if (3 == status) {
			if (!speakFlag) {
				speakFlag = true;
				BaiduTTSUtil.speak(getActivity(), getResources().getString(R.string.driver_arrived));
				tvOrderStatus.setText(R.string.driver_arrived);
				((OrderStartActivity) getActivity()).hideCancleButton();
			}
		} if (2 == status || 3 == status || 21 == status || 8 == status || 22 == status) {
			// 行程尚未开始：只需处理订单变更提示
			if (21 == status) {
				// The reassignment dialog appears only while the flag read through SharedPrefUtil
				// is false, and it sets the flag straight away.
				if (!SharedPrefUtil.getIfShowReassigned()) {
					tvOrderStatus.setText(R.string.order_has_change_new_info);
					SharedPrefUtil.setIfShowReassigned(true);
					DialogUtil.alertDialog(getActivity(), "", getResources().getString(R.string.i_know), getResources()
							.getString(R.string.order_has_change_info), true, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.cancleAlertDialog();
							// Any button closes the dialog; only the right button asks the
							// activity to reload the driver data.
							if (v.getId() == R.id.dialog_btn_right) {
								((OrderStartActivity) getActivity()).updateDriverData();
							}
						}
					});
				}
			}
			// Each of these statuses keeps the timer running.
			return;
		}
		// For any other status, the event is posted and the timer and pending requests are stopped
		// before handing off, so no further poll reaches this fragment's callbacks.
		EventBusUtil.postEvent(new FinishContactEvent());
		timer.cancel();
		HttpUtil.cancleAllRequests();
		((OrderStartActivity) getActivity()).orderStartGoing();
	}

	private void showUserAndDriver() {
		if (isFirst) {
			// Fits the user's position and the driver's position in view with 200 pixels of
			// padding, but only on the first successful reply.
			LatLngBounds bounds = new LatLngBounds.Builder().include(AMapUtil.getLatLngForCurrentPosition())
					.include(AMapUtil.getLatLngForDriver1(driver)).build();
			amap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
			isFirst = false;
		}
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		currentZoom = arg0.zoom;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
	}

	private Marker currentMarker;

	// Overrid onClickListener begin
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_location:
			try {
				LatLng pos = AMapUtil.getLatLngForCurrentPosition();
				// If the user's own position is missing or zero, falls back to the driver entity's
				// coordinates when both are non-zero; parse errors, including null strings, are
				// caught below.
				if (pos != null && pos.latitude != 0 && pos.longitude != 0) {
					AMapUtil.moveToLatLng(amap, pos, currentZoom);
				} else {
					if (driver != null && Double.parseDouble(driver.getLoc_y()) != 0
							&& Double.parseDouble(driver.getLoc_x()) != 0) {
						AMapUtil.moveToLatLng(amap, AMapUtil.getLatLngForDriver1(driver), currentZoom);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// Overrid onClickListener end

	private void initRouteSearch() {
		routeQueryUtil = new AMapRouteQueryUtil(getActivity());
		routeQueryUtil.initRouteSearch();
		routeQueryUtil.setOnRouteQuerySuccessListener(this);
		// Reused by every route query; only its coordinates change.
		endLocation = new LocationEntity();
	}

	private void getDistanceAndMinute() {
		// driver_locx is taken as longitude and driver_locy as latitude; the route starts from the
		// position held by BaseApplication.
		endLocation.setLongitude(Double.parseDouble(driver.getDriver_locx()));
		endLocation.setLatitude(Double.parseDouble(driver.getDriver_locy()));
		routeQueryUtil.getDistanceAndMinute(BaseApplication.getInstance().getLocationEntity(), endLocation);
	}

	@Override
	public void onRouteQuerySuccess(float distance, int minute) {
		// Called by routeQueryUtil when a query started in getDistanceAndMinute succeeds.
		updateTvOtherShow(distance, minute);
	}

	private void updateTvOtherShow(float distance, int minute) {

		// Rotation is skipped when the heading is 0 or the order type is 1; a heading of 90 gives
		// a rotate angle of 270.
		if (mAngle != 0 && 1 != order.getOrder_type()) {
			driverMarker.setRotateAngle(360f - mAngle);
		}
		// The label joins the raw numbers with the unit strings: distance 2.5 and minute 8 give
		// "2.5", the kilometre string, "8", then the minute string.
		tvDriverShow.setText(distance + getResources().getString(R.string.kilometre) + minute
				+ getResources().getString(R.string.minute));
		start_juli.setText(distance + getResources().getString(R.string.kilometre) + minute
				+ getResources().getString(R.string.minute));
	}

	@Override
	public void onPause() {
		// The TextureMapView has to receive the fragment's lifecycle calls to pause, resume, save
		// and destroy its map.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		// Together with removing queued messages, this keeps polls from running after the view is
		// gone; timer is null if the view was destroyed before polling started.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(ConstUtil.MESSAGE_WHAT_TO_GET_DRIVER_LOCATION);
		super.onDestroyView();
	}

	public void hideMapView() {
		if (mapView != null) {
			mapView.setVisibility(View.GONE);
		}
	}

}
