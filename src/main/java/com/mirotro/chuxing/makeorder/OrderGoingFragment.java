/*
 * Shows a trip in progress on a map. A driver marker is placed, then a Timer polls the order
 * status every interval milliseconds, moves the marker and updates distance, time and fee. The
 * Timer thread only posts a message to handler, so each request and view update starts on the
 * handler's thread. Each poll also stores the status in GreenDao. A status other than 4 or 5 stops
 * polling and asks the host OrderStartActivity to start payment. The map view's lifecycle is
 * forwarded from this fragment's callbacks.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.AMapUtil;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.BaiduTTSUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.PropertiesParser;
import com.mirotro.chuxing.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OrderGoingFragment extends Fragment implements AMap.InfoWindowAdapter, View.OnClickListener {

    /**
     * The order passed to the constructor, used for the order id, order_type and is_evaluate. The
     * separate order field is refilled by each poll.
     */
    private OrderRealEntity orderData;
    private TextureMapView mapView;
    private AMap amap;
    private Marker driverMarker;
    private OrderRealEntity order;
    private Timer timer;
    /**
     * Parsed when the fragment is constructed, so a missing or non-numeric
     * AFTER_ORDER_GOING_INTERVAL throws NumberFormatException right there.
     */
    private int interval = Integer.parseInt((String) PropertiesParser.get("AFTER_ORDER_GOING_INTERVAL"));

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    if (msg.what == ConstUtil.MESSAGE_WHAT_TO_GET_ORDER_DETAIL) {
		getOrderDetail();
	    }
	}
    };

    private View infoWindowView;
    private TextView tvDistance, tvMinute, tvMoneyBig, tvMoneySmall, going_jine, going_km;
    /**
     * Set false by the first successful non-error poll. It limits the info-window display and, for
     * order_type 3, the camera move to that first poll.
     */
    private boolean isFirstGetOrderStatus = true;
    private LinearLayout llEvaluate;
    private LinearLayout llPay;

    public OrderGoingFragment(OrderRealEntity orderData) {
	this.orderData = orderData;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	BaiduTTSUtil.speak(getActivity(), getResources().getString(R.string.in_car_start_charing));
	
	View view = inflater.inflate(R.layout.fragment_order_going, null);
	findViews(view, savedInstanceState);
	checkOrderType();

	return view;
    }

    private void findViews(View view, Bundle savedInstanceState) {
	mapView = (TextureMapView) view.findViewById(R.id.map);
	// mapView must receive onCreate before getMap. Pause, resume, save and destroy are forwarded
	// further down.
	mapView.onCreate(savedInstanceState);
	// Map UI settings are applied only when amap is first obtained.
	if (amap == null) {
	    amap = mapView.getMap();
	    AMapUtil.setMapUISettings(amap);
	}
	AMapUtil.moveToLatLng(amap, AMapUtil.getLatLngForCurrentPosition(), 16f);

	view.findViewById(R.id.iv_my_location).setOnClickListener(this);
	view.findViewById(R.id.button2).setOnClickListener(this);
	llEvaluate = (LinearLayout) view.findViewById(R.id.iv_evaluate);
	llPay = (LinearLayout) view.findViewById(R.id.iv_pay);
	
	// Hides the evaluate entry when the order is already evaluated ("1").
	if("1".equals(orderData.getIs_evaluate())) {
	    llEvaluate.setVisibility(View.GONE);
	}
	
	llEvaluate.setOnClickListener(this);
	llPay.setOnClickListener(this);

	going_jine = (TextView) view.findViewById(R.id.going_jine);
	going_km = (TextView) view.findViewById(R.id.going_km);
    }

    private void checkOrderType() {
	int order_type = orderData.getOrder_type();
	// Types 1, 2 and 4 hide pay and build the info window. Type 3 hides pay without an info
	// window. Any other type keeps pay visible and builds no info window.
	if (order_type == 1 || order_type == 2 || order_type == 4) {
	    llPay.setVisibility(View.GONE);
	    initInfoWindowView();
	} else if (order_type == 3) {
	    llPay.setVisibility(View.GONE);
	}
	// The marker must exist before polling starts, because every poll response moves it.
	addDriverMarker();

	startPulling();
    }

    private void initInfoWindowView() {
	infoWindowView = View.inflate(getActivity(), R.layout.custom_info_window_order_going, null);
	tvDistance = (TextView) infoWindowView.findViewById(R.id.tv_distance);
	tvMinute = (TextView) infoWindowView.findViewById(R.id.tv_minute);
	tvMoneyBig = (TextView) infoWindowView.findViewById(R.id.tv_money_big);
	tvMoneySmall = (TextView) infoWindowView.findViewById(R.id.tv_money_small);

	// The info view starts hidden, and getInfoWindow hands it to the map for the driver marker.
	infoWindowView.setVisibility(View.GONE);
    }

    private void addDriverMarker() {
	// Registering this fragment makes getInfoWindow supply infoWindowView for markers on this map.
	amap.setInfoWindowAdapter(this);

	driverMarker = AMapUtil.makeOneMarkerForDriver(amap, getActivity(), orderData.getOrder_type());
    }

    private void startPulling() {
	order = new OrderRealEntity();
	
	// The first poll's onSuccess dismisses this dialog.
	DialogUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.getting_address_1));

	timer = new Timer();
	// A delay of 0 runs the first poll at once, then one every interval ms. Task runs on the
	// Timer's own thread.
	timer.schedule(new Task(), 0, interval);
    }

    private void getOrderDetail() {
	// The request type is 2 for order_type 3 and 3 for every other order_type. The pay check in
	// onClick uses 1 instead.
	int type;
	if (orderData.getOrder_type() == 1 || orderData.getOrder_type() == 2 || orderData.getOrder_type() == 4) {
	    type = 3;
	} else if (orderData.getOrder_type() == 3) {
	    type = 2;
	} else {
	    type = 3;
	}

	HttpUtil.orderStatus(getActivity(), type, Integer.parseInt(orderData.getOrder_id()),
		new BaseJsonHttpResponseHandler(getActivity()) {

		    @Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			DialogUtil.cancleLoadingDialog();
			try {
			    if (JsonUtil.isSuccess(response)) {
				// Types other than 3 get the full fee, distance and info-window update. Type 3
				// gets only the driver position.
				if (orderData.getOrder_type() != 3) {
				    showDriverMarkerForFirst();

				    updateDataShow(response);
				} else {
				    updateDataShowForChuzuche(response);
				}
				// The status is checked after the display update, so the last position and fee are
				// shown before payment takes over.
				checkOrderStatus(response.getJSONObject("data").getString("order_status"));
			    } else {
				JsonUtil.toastWrongMsg(getActivity(), response);
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }
		});
    }

    private void showDriverMarkerForFirst() {
	if (isFirstGetOrderStatus) {
	    // Empty title and snippet are set before showInfoWindow, whose content comes from
	    // getInfoWindow rather than from these strings. The isFirstGetOrderStatus check makes this
	    // run on the first poll only.
	    driverMarker.setTitle("");
	    driverMarker.setSnippet("");
	    driverMarker.showInfoWindow();
	}
    }

    class Task extends TimerTask {

	@Override
	public void run() {
	    // Message.obtain takes a pooled message, and sendToTarget queues it on handler, which
	    // calls getOrderDetail.
	    Message.obtain(handler, ConstUtil.MESSAGE_WHAT_TO_GET_ORDER_DETAIL).sendToTarget();
	}
    }

    @Override
    public View getInfoContents(Marker arg0) {
	return null;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
	return infoWindowView;
    }

    private void updateDataShow(JSONObject response) throws Exception {
	JSONObject obj = response.getJSONObject("data");

	order.setDriver_locx(obj.getString("driver_locx"));
	order.setDriver_locy(obj.getString("driver_locy"));
	order.setKim(obj.getString("kim"));
	order.setMinute(obj.getString("minute"));
	order.setPay_fee(obj.getString("pay_fee"));

	// The driver_locx and driver_locy strings become a LatLng through AMapUtil.
	driverMarker.setPosition(AMapUtil.orderEntityToLatlng(order));

	// The camera recentres on the driver at every poll. The first poll also clears
	// isFirstGetOrderStatus, which stops showDriverMarkerForFirst.
	AMapUtil.moveToLatLng(amap, AMapUtil.orderEntityToLatlng(order), 16.0f);
	if (isFirstGetOrderStatus) {
	    AMapUtil.moveToLatLng(amap, AMapUtil.orderEntityToLatlng(order), 16f);
	    isFirstGetOrderStatus = false;
	}

	tvDistance.setText(order.getKim());
	// Example: kim "3.2" and some minutes give "3.2km/" followed by the formatted hour-and-minute
	// string.
	going_km.setText(order.getKim() + "km/" + StringUtil.getHourAndMinuteStrForMinutes(order.getMinute()));
	tvMinute.setText(StringUtil.getHourAndMinuteStrForMinutes(order.getMinute()));

	String pay_fee = order.getPay_fee();
	if (pay_fee.contains(".")) {
	    tvMoneyBig.setText(pay_fee.substring(0, pay_fee.indexOf(".")));
	    tvMoneySmall.setText("." + pay_fee.substring(pay_fee.indexOf(".") + 1));
	    going_jine.setText("\uffe5" + pay_fee.substring(0, pay_fee.indexOf(".")) + "." + pay_fee.substring(pay_fee.indexOf(".") + 1));
	} else {
	    tvMoneyBig.setText(pay_fee);
	    tvMoneySmall.setText(".0");
	    going_jine.setText("\uffe5" + pay_fee + ".0");
	}
    }

    private void updateDataShowForChuzuche(JSONObject response) throws Exception {
	JSONObject obj = response.getJSONObject("data");

	order.setDriver_locx(obj.getString("driver_locx"));
	order.setDriver_locy(obj.getString("driver_locy"));

	driverMarker.setPosition(AMapUtil.orderEntityToLatlng(order));

	// For type 3 the camera moves only once, so later polls move the marker without recentring.
	if (isFirstGetOrderStatus) {
	    AMapUtil.moveToLatLng(amap, AMapUtil.orderEntityToLatlng(order), 16f);
	    isFirstGetOrderStatus = false;
	}
    }

    private void checkOrderStatus(String order_status) {
	// A non-numeric status throws here. The onSuccess catch swallows it, and polling continues.
	int status = Integer.parseInt(order_status);
	// Every poll writes the status to the local store under the order id, before deciding whether
	// to stop.
	GreenDaoUtil.getInstance(getActivity()).updateGoingOrderStatus(Integer.parseInt(orderData.getOrder_id()), status);
	// Statuses 4 and 5 keep polling. Any other value cancels the timer and all pending HTTP
	// requests, then hands off to the host's payment step.
	if (status != 4 && status != 5) {
	    timer.cancel();
	    HttpUtil.cancleAllRequests();
	    ((OrderStartActivity) getActivity()).orderPay();
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_my_location:
	    // Types 1 and 2 recentre on the driver's last polled position, and the others on the
	    // device's position.
	    if (orderData.getOrder_type() == 1 || orderData.getOrder_type() == 2) {
		AMapUtil.moveToLatLng(amap, AMapUtil.orderEntityToLatlng(order), 16f);
	    } else {
		AMapUtil.moveToLatLng(amap, AMapUtil.getLatLngForCurrentPosition(), 16f);
	    }
	    break;

	case R.id.iv_pay:

	    DialogUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.goto_paying));

	    // This check uses request type 1. Only order_status 6 stops polling and opens payment. Any
	    // other status toasts no_arrive_address_no_pay.
	    HttpUtil.orderStatus(getActivity(), 1, Integer.parseInt(orderData.getOrder_id()), new BaseJsonHttpResponseHandler(
		    getActivity()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		    DialogUtil.cancleLoadingDialog();
		    try {
			if (JsonUtil.isSuccess(response)) {
			    if (Integer.parseInt(response.getJSONObject("data").getString("order_status")) == 6) {
				timer.cancel();
				((OrderStartActivity) getActivity()).orderPay();
			    } else {
				PrintUtil.toast(getActivity(), getResources().getString(R.string.no_arrive_address_no_pay));
			    }
			} else {
			    JsonUtil.toastWrongMsg(getActivity(), response);
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    });
	    break;
	case R.id.iv_evaluate:
	    // Disabled to block repeated taps while the host opens the evaluation. The host re-enables
	    // it through setEnableClickForLlEvaluate.
	    llEvaluate.setClickable(false);
	    ((OrderStartActivity) getActivity()).orderEvaluate();
	    break;

	default:
	    break;
	}
    }
    
    public void setEnableClickForLlEvaluate() {
	llEvaluate.setClickable(true);
    }
    
    public void setEvaluateGone() {
	llEvaluate.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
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
	// Cancelling the timer stops polling when the view is torn down. The null check covers a view
	// destroyed before startPulling ran.
	mapView.onDestroy();
	if (timer != null) {
	    timer.cancel();
	}
	super.onDestroyView();
    }

}
