/*
 * Runs the order-confirmation screen. It takes the start and end locations, order type and booking
 * time from the launching intent. The user can change the addresses, time, car model, tip and
 * alliance operator, and the screen gets a route and a price estimate for them. The call button
 * submits the order once; after that a Handler-driven one-second loop shows a waiting dialog and
 * polls the order status. When the wait runs out it checks the status once more, then either
 * cancels or offers the service line. The shared order and estimateEntity objects gather the
 * user's choices, while countFlag, makeOrderFlag and isCallDriver control the loop, re-submission
 * and back navigation.
 */
package com.mirotro.chuxing.makeorder;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.AMapRouteQueryUtil;
import com.mirotro.chuxing.amap.AMapUtil;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivity;
import com.mirotro.chuxing.entity.AllianceEntity;
import com.mirotro.chuxing.entity.EstimateEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.eventbus.AllianceEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.greendao.Order;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.mycenter.myorder.MyOrderListActivity;
import com.mirotro.chuxing.start.LoginActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.PropertiesParser;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;
import com.mirotro.chuxing.wheel.OnTimeConfirmListener;
import com.mirotro.chuxing.wheel.TimeBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单确认界面
 */
public class OrderSureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		AMapRouteQueryUtil.OnRouteQuerySuccessListener {

	private EditText etHuocheOther;
	private LinearLayout llHuocheCarModel;
	private TextView tvMobile;// 手机号码
	private EstimateEntity estimateEntity;
	/**
	 * The order being built on this screen; it is sent to the server, saved locally after creation
	 * and handed to OrderStartActivity once a driver accepts.
	 */
	private OrderRealEntity order;
	private LocationEntity startLocation;// 起始点地址
	private LocationEntity endLocation;// 终点地址
	/**
	 * Only the building name of the first start location is copied, so backToMain can tell whether
	 * the user picked a different start.
	 */
	private LocationEntity firstStartLocation;
	/**
	 * Set only when the screen is opened from the main screen (flag_main); stays null otherwise,
	 * and backToMain then always returns the end location.
	 */
	private LocationEntity firstEndLocation;
	private int order_appoint;// 是否预约（0不是预约，1是预约）
	/**
	 * Seconds since the epoch when taken from the clock; set to 0 by the close-booking button even
	 * though the entities get the current time then.
	 */
	private double create_time; // 预约用车时的时间
	private RelativeLayout RL2;

	private TextView tvStart;// 起始点地址
	private TextView tvEnd;
	private TextView tvStartTime;
	private Button yuyue;
	private TextView tvFee;// 余额
	private TextView tvOperator;// 联盟商家
	private LinearLayout llCarModel;// 车辆型号
	private TextView tvOrderOther;// 预估价格、时间等
	private Button btCallDriver;// 一键呼叫司机
	private boolean isCallDriver;// 是否为一键呼叫司机

	/**
	 * Seconds in the first waiting round, read as a string from properties when the activity is
	 * constructed; later rounds restart at 10 (see onTick).
	 */
	private int totalTime = Integer.parseInt(
			(String) PropertiesParser.get("WAIT_FOR_DRIVER_TOTAL_TIME"));
	private Handler handler = new Handler();

	private AMapRouteQueryUtil routeQueryUtil;// 这里面用来获取最短路径，路程、时间等信息
	private boolean flag_main = false;// 从主界面过来是true, 从别的界面过来是false
	private boolean flag_end = false;// 终点
	/**
	 * True until the server has created an order; after that, a new call only restarts the waiting
	 * loop for the existing order id.
	 */
	private boolean makeOrderFlag = true;
	private boolean countFlag = true;// 等待计时的控制

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_sure);
		EventBusUtil.registerEventBus(this);
		// initRouteSearch also binds tvEnd, which setListeners and getData use, so it must run
		// first; getData needs the views bound in findViews, and setViews needs startLocation from
		// getData.
		initRouteSearch();
		findViews();
		setListeners();
		getData();
		setViews();
	}

	/**
	 * 初始化路径规划
	 */
	private void initRouteSearch() {
		routeQueryUtil = new AMapRouteQueryUtil(this);
		routeQueryUtil.initRouteSearch();
		routeQueryUtil.setOnRouteQuerySuccessListener(this);
		// tvEnd is bound here, not in findViews, so every later use of it depends on
		// initRouteSearch having run.
		tvEnd = (TextView) findViewById(R.id.tv_end_addr);
	}

	private void findViews() {
		TitleUtils.setCommonTitleForBothListeners(this, getResources().getString(R.string.sure_call), "", this);
		tvMobile = (TextView) findViewById(R.id.tv_user_moblie);
		// With no stored mobile number the label shows the not-logged-in text and is made
		// non-clickable.
		if (TextUtils.isEmpty(SharedPrefUtil.getMobile())) {
			tvMobile.setText(R.string.no_login_info);
			tvMobile.setClickable(false);
		} else {
			tvMobile.setText(StringUtil.changeMobileShow(SharedPrefUtil.getMobile()));
			tvMobile.setClickable(true);
		}
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvStartTime.setOnClickListener(this);
		yuyue = (Button) findViewById(R.id.order_yuyue);
		yuyue.setOnClickListener(this);
		tvStart = (TextView) findViewById(R.id.tv_start_addr);

		tvFee = (TextView) findViewById(R.id.tv_fee);
		tvOperator = (TextView) findViewById(R.id.tv_operator);
		llCarModel = (LinearLayout) findViewById(R.id.ll_zhuanche_car_model);
		llHuocheCarModel = (LinearLayout) findViewById(R.id.ll_huoche_car_model);
		tvOrderOther = (TextView) findViewById(R.id.tv_order_other);
		btCallDriver = (Button) findViewById(R.id.bt_calll_drider);
		findViewById(R.id.order_close).setOnClickListener(this);
		RL2 = (RelativeLayout) findViewById(R.id.RL2);
		RL2.setOnClickListener(this);
		etHuocheOther = (EditText) findViewById(R.id.et_huoche_other);
	}

	private void getData() {
		// Every extra read below is required: a missing startLocation, driver_type, order_appoint,
		// Timess or Timesss extra makes the casts or unboxing fail.
		Bundle bundle = getIntent().getExtras();
		startLocation = (LocationEntity) bundle.getSerializable("startLocation");
		firstStartLocation = new LocationEntity();
		firstStartLocation.setBuilding(startLocation.getBuilding());
		// The order type decides the call button text in updateCallDriverButtonShow: 1, 2, 3 and 4
		// map to the driving, car, taxi and truck strings; type 3 also gets no reservation button.
		int driver_type = (Integer) bundle.get("driver_type");
		if (driver_type == 3) {
			yuyue.setVisibility(View.GONE);
		} else {
			yuyue.setVisibility(View.VISIBLE);
		}
		if (driver_type == 2) {
			llCarModel.setVisibility(View.VISIBLE);
		} 
		else if(driver_type == 4){
			llHuocheCarModel.setVisibility(View.VISIBLE);
			RadioButton rb01 = (RadioButton) findViewById(R.id.rb01);
			RadioButton rb02 = (RadioButton) findViewById(R.id.rb02);
			RadioButton rb03 = (RadioButton) findViewById(R.id.rb03);
			
			RadioButton rb04 = (RadioButton) findViewById(R.id.rb04);
			RadioButton rb05 = (RadioButton) findViewById(R.id.rb05);
			RadioButton rb06 = (RadioButton) findViewById(R.id.rb06);
			// Each of the six truck-model buttons gets a third of the screen width minus 50dp; for
			// example 1080px wide at density 3 gives (1080 - 150) / 3 = 310px.
			int w = (ActivityUtil.getScreenWidthMetrics(activityContext)-ActivityUtil.dp2px(activityContext, 50.0F))/3;
			rb01.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
			rb02.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
			rb03.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
			rb04.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
			rb05.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
			rb06.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		updateCallDriverButtonShow(driver_type);
		// Must run before the booking extras below, because those overwrite the create time and
		// appointment flag that this sets to defaults.
		initEstimateEntityAndOrderEntity(driver_type);
		endLocation = (LocationEntity) bundle.getSerializable("endLocation");
		String createTimeStr = (String) bundle.getSerializable("Timess");
		order_appoint = (Integer) bundle.getSerializable("order_appoint");
		create_time = (Double) bundle.getSerializable("Timesss");
		estimateEntity.setCreate_time(create_time);
		order.setCreate_time(create_time + "");
		order.setCreateTimeStr(createTimeStr.trim());
		order.setOrder_appoint(order_appoint);
		// A nonzero order_appoint means a booked trip: show the time row and hide the reservation
		// button; otherwise the create time is replaced with the current time in seconds.
		if (order_appoint != 0) {
			tvStartTime.setText(createTimeStr);
			RL2.setVisibility(View.VISIBLE);
			yuyue.setVisibility(View.GONE);
		} else {
			create_time = System.currentTimeMillis() / 1000;
			estimateEntity.setCreate_time(System.currentTimeMillis() / 1000);
			order.setCreate_time(System.currentTimeMillis() / 1000 + "");
			RL2.setVisibility(View.GONE);
			yuyue.setVisibility(driver_type == 3 ? View.GONE : View.VISIBLE);
		}
		// When coming from the main screen the end location is already known, so it is shown at
		// once and the address check starts the estimate straight away.
		flag_main = (Boolean) bundle.getSerializable("flag_main");
		if (flag_main) {
			firstEndLocation = new LocationEntity();
			firstEndLocation.setBuilding(endLocation.getBuilding());
			tvEnd.setTextColor(Color.parseColor("#717171"));
			tvEnd.setText(endLocation.getBuilding());
			// Clearing the estimate text keeps updateAboutMoneyShow from re-estimating until a new
			// estimate has arrived.
			tvOrderOther.setText("");
			checkStartAndEndAddress();
		}
	}

	/**
	 * 更改呼叫司机按钮文字
	 * 
	 * @param driver_type
	 */
	private void updateCallDriverButtonShow(int driver_type) {
		// Types outside 1 to 4 keep the layout's default button text.
		switch (driver_type) {
		case 1:
			btCallDriver.setText(R.string.call_driving);
			break;
		case 2:
			btCallDriver.setText(R.string.call_car);
			break;
		case 3:
			btCallDriver.setText(R.string.call_taxi);
			tvOrderOther.setVisibility(View.GONE);
			break;
		case 4:
			btCallDriver.setText(R.string.call_truck);
			break;
		}
	}

	/**
	 * 初始化EstimateEntity对象和OrderEntity对象
	 * 
	 * @param driver_type
	 */
	private void initEstimateEntityAndOrderEntity(int driver_type) {
		// Creates fresh entities with the current time in seconds, no appointment, zero tip and
		// empty message and remark; types 2 and 4 default to car model 1, all others to 0.
		estimateEntity = new EstimateEntity();
		estimateEntity.setOrder_type(driver_type);
		estimateEntity.setCreate_time(System.currentTimeMillis() / 1000);

		order = new OrderRealEntity();
		order.setCreate_time(System.currentTimeMillis() / 1000 + "");
		order.setOrder_type(driver_type);
		order.setOrder_appoint(0);
		order.setFee(0);
		order.setMessage("");
		order.setRemark("");
		if(driver_type != 4 && driver_type != 2){
			estimateEntity.setCar_model(0);
			order.setCar_model(0);
		}
		else{
			estimateEntity.setCar_model(1);
			order.setCar_model(1);
		}
	}

	private void setViews() {
		// 设置地址
		tvStart.setText(startLocation.getBuilding());
	}

	private void setListeners() {// 开启监听器
		tvStartTime.setOnClickListener(this);
		tvStart.setOnClickListener(this);
		tvEnd.setOnClickListener(this);
		((RadioGroup) findViewById(R.id.radioGroup_carmodel)).setOnCheckedChangeListener(this);
		((RadioGroup) findViewById(R.id.radioGroup_huoche_carmodel)).setOnCheckedChangeListener(this);
		((RadioGroup) findViewById(R.id.rg_xiaofei)).setOnCheckedChangeListener(this);
		btCallDriver.setOnClickListener(this);
		// The call button stays disabled until a price estimate succeeds or, for type 3, the
		// addresses pass checkStartAndEndAddress.
		btCallDriver.setClickable(false);
		tvOperator.setOnClickListener(this);
	}

	private void seekToEndAddressLocation() {
		Bundle bundle = new Bundle();
		bundle.putString("endLocation", "end_address");
		ActivityUtil.startActivityWithDataForResult(this, SelectAddrAsInputActivity.class, bundle, ConstUtil.REQUEST_CODE_OF_SELECT_END_ADDR);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The model number is the checked button's position plus one, so the first button gives 1.
		int car_model = group.indexOfChild(group.findViewById(checkedId)) + 1;
		// The three groups are told apart only by child count: a group with 3 or 6 children sets
		// the car model and re-estimates, and a group with 4 children sets the tip.
		if (group.getChildCount() == 3) {
			estimateEntity.setCar_model(car_model);
			order.setCar_model(car_model);
			updateAboutMoneyShow();
		}
		else if (group.getChildCount() == 6) {
			estimateEntity.setCar_model(car_model);
			order.setCar_model(car_model);
			updateAboutMoneyShow();
		}
		else if (group.getChildCount() == 4){
			int index = car_model-1;
			// The tip is five per step of the button index: the first button gives 0, the third
			// gives 10.
			order.setFee(index*5);
		}
	}

	/**
	 * 更新预估以用费用
	 */
	private void updateAboutMoneyShow() {
		// A new estimate is requested only if one is already on screen; while the text is empty
		// (no route yet, or type 3) a model change is just stored.
		if (!TextUtils.isEmpty(tvOrderOther.getText().toString().trim())) {
			DialogUtil.showLoadingDialog2(activityContext, getResources().getString(R.string.evaluation));
			getAboutMoney();
		}
	}

	@Override
	public void onClick(View v) {
		// Also handles buttons inside the wait, 400 and alert dialogs, because this activity is
		// passed to them as their click listener.
		switch (v.getId()) {
		case R.id.title_iv_left:// 左上角返回上一界面
			backToMain();
			break;
		case R.id.tv_start_addr:// 起始地址
			ActivityUtil.startActivityForResult(this, SelectAddrAsInputActivity.class, ConstUtil.REQUEST_CODE_OF_SELECT_START_ADDR);
			break;
		case R.id.tv_end_addr:// 终点地址
			ActivityUtil.startActivityForResult(this, SelectAddrAsInputActivity.class, ConstUtil.REQUEST_CODE_OF_SELECT_END_ADDR);
			break;
		case R.id.tv_operator:// 联盟商家
			// 跳转
			Bundle bundle = new Bundle();
			// The alliance list receives the order type; its choice comes back through
			// onEventMainThread.
			bundle.putInt("alliance_order_type", order.getOrder_type());
			ActivityUtil.startActivityWithData(activityContext, AllianceListActivity.class, bundle);
			break;
		case R.id.tv_start_time:// 起始时间
			DialogUtil.myTimePickerDialog(this, 10, 30, new OnTimeConfirmListener() {

				@Override
				public void OnTimeConfirm(TimeBean timeBean) {
					int day = timeBean.getDay();
					int hour = timeBean.getHour();
					int minute = timeBean.getMinute();
					// The picked day, hour and minute become the create time; day 0 counts as a
					// real-time trip, any other day as a booking.
					create_time = AMapUtil.getCreateTime(day, hour, minute);
					estimateEntity.setCreate_time(create_time);
					order.setCreate_time(create_time + "");
					order_appoint = day == 0 ? 0 : 1;
					if (order_appoint == 0) {
						RL2.setVisibility(View.GONE);
						yuyue.setVisibility(View.VISIBLE);
					} else {
						RL2.setVisibility(View.VISIBLE);
						yuyue.setVisibility(View.GONE);
						AMapUtil.setStartTimeShow(activityContext, tvStartTime, day, hour, minute);
					}
					// For day 0 the time label is not redrawn, so the stored string is whatever
					// the label already shows.
					order.setCreateTimeStr(tvStartTime.getText().toString().trim());
					order.setOrder_appoint(order_appoint);
				}
			});
			break;
		//关闭预约时间
		case R.id.order_close:
			// Closing the booking turns the order back into a real-time one stamped with the
			// current time.
			create_time = 0;
			order_appoint = 0;
			estimateEntity.setCreate_time(System.currentTimeMillis() / 1000);
			order.setCreate_time(System.currentTimeMillis() / 1000 + "");
			order.setOrder_appoint(order_appoint);
			yuyue.setVisibility(View.VISIBLE);
			RL2.setVisibility(View.GONE);
			break;
		//添加预约时间
		case R.id.order_yuyue:
			// Same handling as the time label; the two pickers keep the entities, flags and row
			// visibility in step.
			DialogUtil.myTimePickerDialog(this, 10, 30, new OnTimeConfirmListener() {

				@Override
				public void OnTimeConfirm(TimeBean timeBean) {
					int day = timeBean.getDay();
					int hour = timeBean.getHour();
					int minute = timeBean.getMinute();
					create_time = AMapUtil.getCreateTime(day, hour, minute);
					estimateEntity.setCreate_time(create_time);
					order.setCreate_time(create_time + "");
					order_appoint = day == 0 ? 0 : 1;
					if (order_appoint == 0) {
						RL2.setVisibility(View.GONE);
						yuyue.setVisibility(View.VISIBLE);
					} else {
						RL2.setVisibility(View.VISIBLE);
						yuyue.setVisibility(View.GONE);
						AMapUtil.setStartTimeShow(activityContext, tvStartTime, day, hour, minute);
					}
					order.setCreateTimeStr(tvStartTime.getText().toString().trim());
					order.setOrder_appoint(order_appoint);
				}
			});
			break;	
		case R.id.bt_calll_drider:
			// 给Order订单对象设置值
			addAddressDataForOrder();
			// Without a login the user is sent to LoginActivity and every open activity is
			// cleared, so this screen does not stay.
			if (!SharedPrefUtil.getIsLogined()) {
				ActivityUtil.startActivity(this, LoginActivity.class);
				BaseApplication.getInstance().clearActivities();
				return;
			}
			// The end label still showing the to_where placeholder means no destination was
			// chosen.
			if(tvEnd.getText().toString().equals(getResources().getString(R.string.to_where))){
				PrintUtil.toast(this, "请选择下车地点");
			}else{
				onCallDriver();
			}
			break;
		// Left button of the 400 dialog: restore the back button and title, then dial the phone
		// number stored on the order.
		case R.id.dialog_400_left:
			canBack();
			DialogUtil.cancle400Dialog();
			ActivityUtil.makeCallPhone(this, order.getPhone_400());
			break;
		// Right button of the 400 dialog cancels with flag 1, which leaves the wait dialog and
		// countFlag alone.
		case R.id.dialog_400_right:
			DialogUtil.cancle400Dialog();
			cancleOrder(1);
			break;
		// Buttons of an alert dialog that reports to this listener; the right one cancels the
		// order as a customer cancel.
		case R.id.dialog_btn_left:
			DialogUtil.cancleAlertDialog();
			ActivityUtil.makeCallPhone(this, "400-000-0000");
			break;
		case R.id.dialog_btn_right:
			DialogUtil.cancleAlertDialog();
			cancleOrder(0);
			break;
		// Cancel button inside the waiting dialog, wired in showCountDown.
		case R.id.order_cancle:
			DialogUtil.cancleAlertDialog();
			cancleOrder(0);
			break;
		}
	}

	/**
	 * An operator id of -1 clears the choice: the label goes back to the prompt and the order's
	 * operator id becomes 0.
	 */
	public void onEventMainThread(AllianceEvent event) {
		if (event.getOperator_id() != -1L) {
			tvOperator.setText(event.getCompanyName());
			order.setOperator_id(event.getOperator_id());
		} else {
			tvOperator.setText(R.string.select_love_company);
			order.setOperator_id(0L);
		}
	}

	/**
	 * 获取联盟的数据
	 * 
	 * @param drivers
	 * @return
	 */
	private ArrayList<String> getAllianceData(List<AllianceEntity> drivers) {
		// Returns company names in list order; an empty list gives an empty result.
		ArrayList<String> data = new ArrayList<>();
		for (int i = 0; i < drivers.size(); i++) {
			data.add(drivers.get(i).getCompany_name());
		}
		return data;
	}

	/**
	 * 取消订单
	 * 
	 * @param flag
	 *            0客户取消，1直接400
	 */
	private void cancleOrder(final int flag) {
		// A customer cancel (0) first stops the polling loop and closes the waiting dialog; a 400
		// cancel (1) only shows the progress dialog.
		if (flag == 0) {
			countFlag = false;
			if (waitForDriverDialog != null) {
				waitForDriverDialog.cancel();
			}
			DialogUtil.showLoadingDialog4(this, getResources().getString(R.string.cancle_order));
		} else if (flag == 1) {
			DialogUtil.showLoadingDialog4(this, getResources().getString(R.string.cancle_order));
		}
		// Needs an order id that parses as an integer, so it can only follow a successful
		// makeOrder.
		HttpUtil.cancelOrder(Integer.parseInt(order.getOrder_id()), 0, "", order.getOrder_type(),
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						DialogUtil.cancleLoadingDialog4();
						try {
							JSONObject response = new JSONObject(responseString);
							if (JsonUtil.isSuccess(response)) {
								// 取消订单后，更新数据库中的订单状态
								GreenDaoUtil.getInstance(activityContext)
										.updateGoingOrderStatus(Integer.parseInt(order.getOrder_id()), 8);
								// 更新sharepref中的订单值
								SharedPrefUtil.setGoingOrderId(-1);
								// After a confirmed cancel the local record is marked status 8 and
								// the stored going-order id is cleared before returning to the
								// main screen.
								ActivityUtil.startActivityFor100(activityContext, MainActivity.class);
							} else {
								JsonUtil.toastWrongMsg(activityContext, response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// On a network failure the loop flag and totalTime are reset so a later
						// press can wait again for the same order, and the back button comes back.
						DialogUtil.cancleLoadingDialog4();
						canBack();
						countFlag = true;
						totalTime = Integer
								.parseInt((String) PropertiesParser.get("WAIT_FOR_DRIVER_TOTAL_TIME"));
						PrintUtil.toastLong(activityContext,
								getResources().getString(R.string.cancle_order_info));
						btCallDriver.setClickable(false);
					}
				});
	}

	/**
	 * 呼叫司机的同时进行验证，验证通过后才开始等待司机
	 */
	private void onCallDriver() {
		// The first call submits a new order; later calls, once an id exists, restart the
		// countdown for that same order.
		if (makeOrderFlag) {
			TitleUtils.setTitleShow(this, getResources().getString(R.string.wait_answer), "", false);
			isCallDriver = true;
			makeOrder();
		} else {
			if (!TextUtils.isEmpty(order.getOrder_id())) {
				TitleUtils.setTitleShow(this, getResources().getString(R.string.wait_answer), "", false);
				isCallDriver = true;
				startCountDown();
			}
		}
	}

	/**
	 * 提交实时订单创建信息
	 */
	private void makeOrder() {
		DialogUtil.showLoadingDialog3(this, getResources().getString(R.string.place_order));
		// The region code of the start location goes with the order.
		HttpUtil.makeOrder(order, startLocation.getRegion_code(), new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog3();
				try {
					if (JsonUtil.isSuccess(response)) {
						onMakeOrderSuccess(response);
					} else {
						canBack();
						String msg = response.getString("msg");
						// A server message containing the has_uncomplete_order text gets its own
						// dialog instead of the generic error toast.
						if (!TextUtils.isEmpty(msg)
								&& msg.contains(getResources().getString(R.string.has_uncomplete_order))) {
							havingGoingOrder();
						} else {
							JsonUtil.toastWrongMsg(activityContext, response);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				DialogUtil.cancleLoadingDialog3();
				canBack();
				PrintUtil.toast(activityContext, ConstUtil.HTTP_ERROR_ON_FAILURE);
			}
		});
	}

	/**
	 * 有未完成的订单
	 */
	private void havingGoingOrder() {
		DialogUtil.alertDialog(activityContext, getResources().getString(R.string.cancle), getResources().getString(R.string.sure),
				getResources().getString(R.string.has_uncomplete_order_to_trip), false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.cancleAlertDialog();
						// Only the right (sure) button opens the order list; either button closes
						// the dialog.
						if (v.getId() == R.id.dialog_btn_right) {
							ActivityUtil.startActivity(activityContext, MyOrderListActivity.class);
						}
					}
				});
	}

	/**
	 * 给Order订单对象设置起始地址等地址信息
	 */
	private void addAddressDataForOrder() {
		// Each address is stored as building name, separator and detailed address.
		order.setStart_address(startLocation.getBuilding() + OrderRealEntity.ORDER_ADDRESS_SEPARATOR
				+ startLocation.getAddress());
		order.setStart_longitude(startLocation.getLongitude());
		order.setStart_latitude(startLocation.getLatitude());

		order.setEnd_address(endLocation.getBuilding() + OrderRealEntity.ORDER_ADDRESS_SEPARATOR
				+ endLocation.getAddress());
		order.setEnd_longitude(endLocation.getLongitude());
		order.setEnd_latitude(endLocation.getLatitude());

		String remark = etHuocheOther.getText().toString().trim();
		// An empty remark leaves the default empty remark set in initEstimateEntityAndOrderEntity.
		if (!TextUtils.isEmpty(remark)) {
			order.setRemark(remark);
		}
	}

	/**
	 * 成功则开始等待
	 * 
	 * @param response
	 * @throws Exception
	 */
	private void onMakeOrderSuccess(JSONObject response) throws Exception {
		// Clearing this flag before the order id is parsed also marks that an order exists, so
		// later presses skip makeOrder.
		SharedPrefUtil.setIfShowReassigned(false);// 隐藏被重派的提醒
		makeOrderFlag = false;
		// The server returns order_id as a string; a value that does not parse as an integer
		// throws out to makeOrder's catch before anything is stored.
		int order_id = Integer.parseInt(response.getString("order_id"));
		order.setOrder_id(order_id + "");
		// 实时订单，存入sharepref中。
		if (order.getOrder_appoint() == 0) {
			SharedPrefUtil.setGoingOrderId(order_id);
			SharedPrefUtil.setGoingOrderDriverType(order.getOrder_type());// 存入车辆类型
			SharedPrefUtil.setGoingOrderStartLocation(startLocation);// 存入开始的位置信息
		}
		// Status 1 is one of the two statuses (1 and 8) that the polling treats as still waiting.
		order.setOrder_status(1);
		// The order is saved under the logged-in user's id, so a user id must be stored at this
		// point.
		GreenDaoUtil.getInstance(activityContext)
				.saveOrUpdateAOrder(Order.orderEntity2Order(order, Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id())));
		startCountDown();
	}

	/**
	 * 提交失败之后的处理
	 */
	private void canBack() {
		// Restores the normal title with the back button enabled and lets onBackPressed leave the
		// screen again.
		TitleUtils.setTitleShow(this, getResources().getString(R.string.sure_call), "", true);
		isCallDriver = false;
	}

	/**
	 * 等待计时相关的
	 */
	private Dialog waitForDriverDialog;// 等待Dialog
	private TextView tvCountDown;
	private ImageView iv_anim;
	private RotateAnimation rotateAnimation;
	/**
	 * Rounds of waiting left; each time totalTime reaches 0 one round is used up, and the loop
	 * ends when it reaches 0.
	 */
	int roundsLeft = 12;
	private void startCountDown() {
		showCountDown();

		// The runnable posts itself again every second while countFlag is true and rounds remain;
		// setting countFlag false stops it at its next run.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With roundsLeft at 12 and a first round of T seconds the loop runs T + 110
				// ticks; for T = 60, finishCount runs on the 171st second.
				if(countFlag){
					if (roundsLeft <= 0) {
						finishCount();
					} else {
						onTick();
				
						handler.postDelayed(this, 1000);
					}
				}
			}
		}, 1000);
	}

	private void showCountDown() {
		// A new dialog is built each time, and waitForDriverDialog always points to the latest one
		// for the cancel paths.
		waitForDriverDialog = new Dialog(this, R.style.myDialog);
		waitForDriverDialog.setContentView(R.layout.dialog_wait_for_driver);
		tvCountDown = (TextView) waitForDriverDialog.findViewById(R.id.tv_wait_countdown);
		iv_anim = (ImageView) waitForDriverDialog.findViewById(R.id.iv_anim);
		tvCountDown.setText(totalTime + "s");
		waitForDriverDialog.findViewById(R.id.order_cancle).setOnClickListener(this);
		// Back and outside touches cannot close it; the only way out is the cancel button or the
		// status logic.
		waitForDriverDialog.setCancelable(false);
		waitForDriverDialog.setCanceledOnTouchOutside(false);
		waitForDriverDialog.show();
		startAni();
	}

	/**
	 * 播放动画
	 */
	private void startAni() {
		AnimationSet animationSet = new AnimationSet(true);
		// Rotates around the image centre from 0 to 360 degrees every 2000 ms and repeats without
		// end until stopAni clears it.
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(rotateAnimation);
		iv_anim.startAnimation(animationSet);
		iv_anim.setImageResource(R.drawable.home_loading);
	}

	/**
	 * 停止动画
	 */
	private void stopAni() {
		// Clearing the animation leaves the same still image in place.
		iv_anim.clearAnimation();
		iv_anim.setImageResource(R.drawable.home_loading);
	}

	/**
	 * 每秒钟调用一次，更新倒计时并检查订单状态
	 */
	private void onTick() {
		// When totalTime hits 0 it restarts at 10 and a round is used, so the label shows 10
		// instead of 0; for example 1 becomes 0, then 10 with one fewer round.
		totalTime--;
		if (totalTime == 0) {
			totalTime = 10;
			roundsLeft--;
		}
		tvCountDown.setText(totalTime + "s");
		checkOrderStatus();
		getPhone400IfNecessary();
	}

	/**
	 * 每3s轮询一次检查订单状态，发现状态有变化则立马做出反应
	 */
	private void checkOrderStatus() {
		// Polls only when the remaining seconds are divisible by 3; inside a 10-second round that
		// is 9, 6 and 3, so the gap around a round change is four seconds (3, 2, 1, 10, 9).
		if (totalTime % 3 == 0) {
			HttpUtil.orderStatus(activityContext, 1, Integer.parseInt(order.getOrder_id()),
					new TextHttpResponseHandler() {
						// Failed polls are ignored; the next multiple of 3 simply tries again.
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							try {
								JSONObject response = new JSONObject(responseString);
								if (JsonUtil.isSuccess(response)) {
									seekAsOrderStatus(response.getJSONObject("data").getString("order_status"));
								} else {
									JsonUtil.toastWrongMsg(activityContext, response);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 获取企业400电话
	 */
	private void getPhone400IfNecessary() {
		// The service number is requested only near the end (one round or less left) and only
		// while the order has none, so one success stops further requests.
		if (roundsLeft <= 1 && TextUtils.isEmpty(order.getPhone_400())) {
			HttpUtil.businessPhone(new BaseJsonHttpResponseHandler(this) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						if (JsonUtil.isSuccess(response)) {
							// On success the number comes from the phone400 string resource, not
							// from the response body.
							order.setPhone_400(getResources().getString(R.string.phone400));
						} else {
							JsonUtil.toastWrongMsg(activityContext, response);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/*
	 * 订单状态不是1或8时，说明已有司机接单；否则继续等待
	 */
	private void seekAsOrderStatus(final String order_status) {
		// The local copy of the order takes the server status on every poll.
		GreenDaoUtil.getInstance(activityContext).updateGoingOrderStatus(Integer.parseInt(order.getOrder_id()),
				Integer.parseInt(order_status));
		// Any status other than 1 or 8 means a driver has taken the order: the loop stops, the
		// dialog closes and all pending requests are cancelled.
		if (Integer.parseInt(order_status) != 1 && Integer.parseInt(order_status) != 8) {
			countFlag = false;
			waitForDriverDialog.cancel();
			HttpUtil.cancleAllRequests();
			// A real-time order goes on to OrderStartActivity with status 2; a booking shows a
			// notice and then returns to the main screen.
			if (order.getOrder_appoint() == 0) {
				order.setOrder_status(2);
				Bundle bundle = new Bundle();
				bundle.putSerializable(ConstUtil.INTENT_KEY_ORDER, order);
				ActivityUtil.startActivityWithData(activityContext, OrderStartActivity.class, bundle);
			} else if (order.getOrder_appoint() == 1) {
				DialogUtil.alertDialog(activityContext, "", getResources().getString(R.string.sure),
						getResources().getString(R.string.driver_has_get_order_to_trip), true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.cancleAlertDialog();
								ActivityUtil.startActivityFor100(activityContext, MainActivity.class);
							}
						});
			}
		}
	}

	/**
	 * 等待计时结束
	 */
	private void finishCount() {
		// Resets the round counter and totalTime so a later onCallDriver can start a full wait
		// again; countFlag is left true.
		waitForDriverDialog.cancel();
		stopAni();
		roundsLeft = 12;
		totalTime = Integer.parseInt((String) PropertiesParser.get("WAIT_FOR_DRIVER_TOTAL_TIME"));
		getOrderStatusLast();
	}

	/**
	 * 在等待结束后请求服务器，看看结果如何
	 */
	private void getOrderStatusLast() {
		DialogUtil.showLoadingDialog(activityContext, getResources().getString(R.string.get_order_status));
		// One final status request after the wait; if it fails, the title and back button are
		// restored and the user can call again.
		HttpUtil.orderStatus(activityContext, 1, Integer.parseInt(order.getOrder_id()), new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				DialogUtil.cancleLoadingDialog();
				canBack();
				PrintUtil.toast(activityContext, ConstUtil.HTTP_ERROR_ON_FAILURE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				DialogUtil.cancleLoadingDialog();
				try {
					JSONObject response = new JSONObject(responseString);
					if (JsonUtil.isSuccess(response)) {
						seekAsLastOrderStatus(response.getJSONObject("data").getString("order_status"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 订单状态不是1或8时，说明已有司机接单；否则没有司机接单，取消订单或提示联系客服
	 */
	private void seekAsLastOrderStatus(final String order_status) {
		// Same driver-accepted handling as seekAsOrderStatus, but a status of 1 or 8 now ends the
		// wait instead of continuing it.
		GreenDaoUtil.getInstance(activityContext).updateGoingOrderStatus(Integer.parseInt(order.getOrder_id()),
				Integer.parseInt(order_status));
		if (Integer.parseInt(order_status) != 1 && Integer.parseInt(order_status) != 8) {
			countFlag = false;
			waitForDriverDialog.cancel();
			HttpUtil.cancleAllRequests();
			if (order.getOrder_appoint() == 0) {
				order.setOrder_status(2);
				Bundle bundle = new Bundle();
				bundle.putSerializable(ConstUtil.INTENT_KEY_ORDER, order);
				ActivityUtil.startActivityWithData(activityContext, OrderStartActivity.class, bundle);
			} else if (order.getOrder_appoint() == 1) {
				DialogUtil.alertDialog(activityContext, "", getResources().getString(R.string.sure),
						getResources().getString(R.string.driver_has_get_order_to_trip), true,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.cancleAlertDialog();
								ActivityUtil.startActivityFor100(activityContext, MainActivity.class);
							}
						});
			}
		} else {
			// 等待时间到，没抢到单
			if (order.getOrder_appoint() == 0) {
				// Without a service number a real-time order is cancelled at once; with one, a
				// dialog offers calling it or cancelling, handled by the dialog_400 cases in
				// onClick.
				if (TextUtils.isEmpty(order.getPhone_400())) {
					cancleOrder(0);
				} else {
					DialogUtil.dialog400(activityContext, getResources().getString(R.string.contact_kehu),
							getResources().getString(R.string.cancle_order),
							getResources().getString(R.string.seeking_driver), this);
				}
			} else if (order.getOrder_appoint() == 1) {
				// Bookings that no driver has accepted are always cancelled.
				cancleOrder(0);
			}
		}
	}

	/**
	 * 其他页面的数据获取
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case ConstUtil.REQUEST_CODE_OF_SELECT_START_ADDR:
			startLocation = (LocationEntity) data
					.getSerializableExtra("location");
			tvStart.setText(startLocation.getBuilding());
			tvOrderOther.setText("");
			// The end location can still be null here when the screen was not opened from the main
			// screen, so the check waits for both addresses.
			if (endLocation != null) {
				checkStartAndEndAddress();
			}
			break;
		case ConstUtil.REQUEST_CODE_OF_SELECT_END_ADDR:
			tvEnd.setTextColor(Color.parseColor("#717171"));
			endLocation = (LocationEntity) data
					.getSerializableExtra("location");
			tvEnd.setText(endLocation.getBuilding());
			tvOrderOther.setText("");
			checkStartAndEndAddress();
			// flag_end is only set here, after an end address has been picked on this screen.
			flag_end = true;
			break;
		case ConstUtil.REQUEST_CODE_OF_FROM_ORDER_TO_SHAOHUA:
			// The message text returned by the message screen is stored on the order as is.
			order.setMessage(data.getStringExtra(ConstUtil.INTENT_KEY_ORDER_SHAOHUA));
			break;
		}
	}

	/**
	 * 检查起始地址和终点地址，若相同，则提示并不能进行评估报价
	 */
	private void checkStartAndEndAddress() {
		// Addresses count as the same when their building names are equal; the call button is then
		// disabled and no estimate is made.
		if (startLocation.getBuilding().equals(endLocation.getBuilding())) {
			PrintUtil.toast(activityContext, getResources().getString(R.string.start_end_different));
			btCallDriver.setClickable(false);
		} else {
			// 代驾, 专车, 货车
			if (order.getOrder_type() == 1
					|| order.getOrder_type() == 2
					|| order.getOrder_type() == 4) {
				// For types 1, 2 and 4 the button is enabled only later, when the asynchronous
				// route and price steps succeed.
				getDistanceAndMinute();
			} else if (order.getOrder_type() == 3) {
				btCallDriver.setClickable(true);
			}
		}
	}

	/**
	 * 获取距离和时间
	 */
	private void getDistanceAndMinute() {
		// The loading dialog shown here is closed in getAboutMoney's success callback.
		DialogUtil.showLoadingDialog2(this, getResources().getString(R.string.evaluation));
		routeQueryUtil.getDistanceAndMinute(startLocation, endLocation);
	}

	@Override
	public void onRouteQuerySuccess(float distance, int minute) {
		// The route result feeds the estimate: distance and minutes from the route query, then the
		// price request.
		estimateEntity.setKim(distance);
		estimateEntity.setMinute(minute);
		getAboutMoney();
	}

	/**
	 * 获取当前时间的预估价格
	 */
	private void getAboutMoney() {
		// Uses the estimate entity's type, car model, create time, distance and minutes, plus the
		// start region code.
		HttpUtil.getEstimatePrice(estimateEntity, startLocation.getRegion_code(), new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog2();
				try {
					if (JsonUtil.isSuccess(response)) {
						updateTvOtherShow(response);
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
						tvOrderOther.setText(getResources().getString(R.string.evaluation_faile));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 更新价格信息的展示
	 * 
	 * @param response
	 * @throws Exception
	 */
	private void updateTvOtherShow(JSONObject response) throws Exception {
		String price = response.getString("estimate_price");
		try {
			// Both prices must parse as doubles; a missing or non-numeric value jumps to the
			// catch, which shows the not-open text and leaves the button as it was.
			estimateEntity.setPrice(Double.parseDouble(price));
			estimateEntity.setCoupons(Double.parseDouble(response.getString("coupon_price")));
			// Enabled only after both values parse, which is what lets the call button work for
			// types 1, 2 and 4.
			btCallDriver.setClickable(true);
			tvOrderOther.setText(getResources().getString(R.string.about_1) + estimateEntity.getPrice()
					+ getResources().getString(R.string.yuan) + estimateEntity.getMinute()
					+ getResources().getString(R.string.minute) + estimateEntity.getKim()
					+ getResources().getString(R.string.kilometre_coupon) + estimateEntity.getCoupons()
					+ getResources().getString(R.string.yuan));
		} catch (Exception e) {
			tvOrderOther.setText(R.string.sorry_to_unopen);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// countFlag is cleared so a pending countdown runnable stops at its next run instead of
		// touching the closed dialog.
		EventBusUtil.unregisterEventBus(this);
		DialogUtil.cancleAlertDialog();
		if (waitForDriverDialog != null) {
			waitForDriverDialog.cancel();
		}
		countFlag = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While a call is in progress (set in onCallDriver, cleared in canBack) the back key does
		// nothing.
		if (!isCallDriver) {
			backToMain();
		}
	}

	private void backToMain() {
		Intent it = new Intent();
		// Only changed data is returned: "location" when the start building differs from the first
		// one, "location1" when the end building changed or no first end was recorded.
		if (!firstStartLocation.getBuilding().equals(startLocation.getBuilding())) {
			it.putExtra("location", startLocation);
		}
		if (firstEndLocation != null) {
			if (!firstEndLocation.getBuilding().equals(endLocation.getBuilding())) {
				it.putExtra("location1", endLocation);
			}
		}else{
			it.putExtra("location1", endLocation);
		}
		// The booking time, flag and label text are always returned so the previous screen can
		// show the same choice.
		it.putExtra("create_time", create_time);
		it.putExtra("order_appoint", order_appoint);
		it.putExtra("Times", tvStartTime.getText().toString());
		setResult(RESULT_OK, it);
		ActivityUtil.finishWithAnimator(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
