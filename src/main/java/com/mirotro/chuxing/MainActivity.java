/*
 * Main map screen for hailing a car. It follows the device location, lets the user pan the map to
 * choose a pickup point, reverse-geocodes that point, and shows nearby drivers of the chosen
 * vehicle type as markers. onCreate restores the saved vehicle type, checks GPS and any unfinished
 * order, then builds the locations, views, drawer, location updates and orientation sensor, and
 * attaches listeners last. Camera moves drive the main loop: onCameraChangeFinish stores the map
 * center in startLocation and starts a reverse geocode, whose result saves the city and region. It
 * then calls checkDistance, which either prompts once or fetches drivers. Address pickers, time
 * dialogs and vehicle-type changes fill startLocation, endLocation, order_appoint and create_time,
 * which toMakeOrder packs into a Bundle for OrderSureActivity.
 */
package com.mirotro.chuxing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;
import com.easemob.easeui.ui.AMapLocateUtil;
import com.easemob.easeui.ui.AMapLocateUtil.OnLocationGetSuccessListener;
import com.mirotro.chuxing.amap.AMapRegeocodeSearchUtil;
import com.mirotro.chuxing.amap.AMapRegeocodeSearchUtil.onRegeocodeDetailSuccessListener;
import com.mirotro.chuxing.amap.AMapUtil;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivity;
import com.mirotro.chuxing.entity.DriverEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.makeorder.OrderStartActivity;
import com.mirotro.chuxing.makeorder.OrderSureActivity;
import com.mirotro.chuxing.mycenter.H5CommonActivity;
import com.mirotro.chuxing.mycenter.myorder.MyOrderListActivity;
import com.mirotro.chuxing.start.LoginActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.NetUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.PropertiesParser;
import com.mirotro.chuxing.util.RegionParser;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.view.MainPointView;
import com.mirotro.chuxing.wheel.OnTimeConfirmListener;
import com.mirotro.chuxing.wheel.TimeBean;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Registers itself for camera moves, reverse-geocode results, orientation events, vehicle-type
 * radio changes and location fixes. Its onClick also receives clicks from the views wired in
 * findViews and setListeners, and from the dialogs that are given this activity as their listener.
 */
public class MainActivity extends BaseActivity implements OnCameraChangeListener,
		onRegeocodeDetailSuccessListener, SensorEventListener,OnCheckedChangeListener,OnLocationGetSuccessListener {
	/**
	 * view
	 */
	/**
	 * 添加一个时间类
	 */
	private LinearLayout llAppointTime;
	/**
	 * time holds the chosen appointment time text, which toMakeOrder forwards as "Timess".
	 * tv_typenum is passed to setFinishCameraChangeShow with each driver list, and is set to "0"
	 * when a list request fails.
	 */
	private TextView time,tv_typenum;
	/**
	 * The handlers toggle yuyue together with llAppointTime: while an appointment time is set, the
	 * time row shows and this button hides.
	 */
	private Button yuyue;
	
	/**
	 * Stays locked closed when the user is not logged in; see setSlideFragment.
	 */
	private DrawerLayout drawerLayout;
	/**
	 * Created only for a logged-in user, so it stays null otherwise.
	 */
	private MainSlideFragment slideFragment;
	
	/**
	 * 上车位置
	 */
	private TextView tvStartAddr;
	/**
	 * 终点位置
	 */
	private TextView tvEndAddr;
	/**
	 * 中心点上显示旗
	 */
	private LinearLayout llCenterShow;
	/**
	 * 中心点上显示文字
	 */
	private TextView tvCenterShow;
	/**
	 * 中心点图钉
	 */
	private ImageView ivCenterShow;
	/**
	 * 框
	 */
	private FrameLayout flKuang;
	/**
	 * 司机数量显示
	 */
	private MainPointView mpvCenter;
	/**
	 * 中心点刘海儿
	 */
	private LinearLayout llCenterPoint;
	/**
	 * 选择车型
	 */
	private RadioGroup rgDriverType;
	/**
	 * 定位
	 */
	private AMapLocateUtil aMapLocateUtil;
	/**
	 * 地图
	 */
	private MapView mapView;
	/**
	 * 当前定位位置
	 */
	private LocationEntity currentLocation;
	/**
	 * 当前定位显示的图标
	 */
	private Marker currentMarker;
	/**
	 * Taken from mapView once in findViews. initAndStartLocation adds a marker to it and
	 * setListeners attaches the camera listener to it, so both must run after findViews.
	 */
	private AMap amap;
	/**
	 * 是否是首次定位
	 */
	private boolean isFirstLocation = true;
	/**
	 * 地图叫车缩放比例值
	 */
	private int zoom = 16;
	/**
	 * 当前地图的缩放级别
	 */
	private float currentZoom = 16;
	/**
	 * 逆地址解析
	 */
	private AMapRegeocodeSearchUtil geoCodeSearchUtil;
	/**
	 * 是否要提示距离太远
	 */
	private boolean isShowDialogIfTooFar = true;
	/**
	 * 开始定位的位置
	 */
	private LocationEntity startLocation;
	/**
	 * 结束定位的位置
	 */
	private LocationEntity endLocation;
	/**
	 * 定位的时间间隔
	 */
	private static final int locationInterval = Integer.parseInt((String) PropertiesParser.get("MAIN_LOCATION_INTERVAL"));
	/**
	 * 车型选中指示
	 */
	private ImageView t1, t2,t3;
	/**
	 * 方向传感器获取旋转方向
	 */
	private SensorManager mSensorManager;
	/**
	 * Orientation sensor registered in initSensor and unregistered in onDestroy with the same
	 * manager and sensor pair.
	 */
	private Sensor mSensor;
	/**
	 * Last applied heading in degrees, kept in the range -180 to 180. clearMarkers reapplies it to
	 * the recreated location marker.
	 */
	private float mAngle;
	/**
	 * Time in milliseconds of the last applied rotation; onSensorChanged ignores events less than
	 * 500 ms after it.
	 */
	private long lastTime = 0;

	/**
	 * 已开通与未开通
	 */
	private TextView kaitong,title_city;

	/**
	 * Overwritten in setDriverType from the saved value and changed in onCheckedChanged. It is
	 * sent with each driver request and passed to exitAppNormal on exit.
	 */
	private int driver_type = 2;// 车辆型号
	/**
	 * Becomes true once an end address has been chosen; toMakeOrder then adds endLocation to the
	 * bundle. The shown code never sets it back to false.
	 */
	private boolean flag_main=false;
	/**
	 * 用于获取用户选择的是实时还是预约
	 * order_appoint=0;实时
	 * order_appoint=1;预约
	 * 用于传递到下一个页面的时间戳
	 * 
	 */
	private int order_appoint = 0;
	/**
	 * Appointment time from AMapUtil.getCreateTime. 0.0 stands for no appointment: Home_close sets
	 * it that way, and toMakeOrder does too for driver_type 3.
	 */
	private double create_time;
	/**
	 * 用于双击退出的延时
	 * 
	 */
	private Handler handler=new Handler();
	/**
	 * While true, the next back press only warns; see onBackPressed.
	 */
	private boolean isExit=true;
	/**
	 * Filled by getPhone400IfNecessary and dialled when the right button of that dialog reaches
	 * onClick.
	 */
	private String phone_400;
	/**
	 * Limits marketDialog to one prompt per activity instance.
	 */
	private boolean dialogFlag=true;
	/** 已按其检查过服务的商圈（本次启动），商圈变了再检查 */
	private int checkedRegionId=-1;
	/**
	 * 入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Looked up before everything else because setDriverType and checkIfHavingGoingOrder write
		// the city into it.
		title_city = (TextView) findViewById(R.id.tv_title_city);
		// The radio button is checked here, before setListeners attaches the change listener.
		// Restoring the saved type therefore does not fire onCheckedChanged or start a driver
		// request.
		setDriverType();
		checkGps();
		checkIfHavingGoingOrder();
		// Must come before findViews, which reads currentLocation to decide where to point the
		// map.
		initCurrentLocation();
		initGeoCodeSearch();
		findViews(savedInstanceState);
		setSlideFragment();
		// Runs after findViews because it adds the location marker to amap.
		initAndStartLocation();
		initSensor();
		// Attached last, once every view these listeners touch has been found.
		setListeners();
	}

	/**
	 * Maps the saved type to a radio child: 1 to index 3, 2 to 0, 3 to 1 and 4 to 2. Types 1, 2
	 * and 3 also highlight the indicator t3, t1 and t2; any other value leaves nothing checked.
	 */
	private void setDriverType() {
		driver_type = SharedPrefUtil.getDriverTypeWhenExit();
		SharedPrefUtil.setDriverTypeWhenExit(driver_type);
		rgDriverType = (RadioGroup) findViewById(R.id.radioGroup1);
		t1 = (ImageView) findViewById(R.id.t1);
		t2 = (ImageView) findViewById(R.id.t2);
		t3 = (ImageView) findViewById(R.id.t3);
		title_city.setText(SharedPrefUtil.getCity());
			
			switch (driver_type) {
		
			case 1:
				t3.setBackgroundColor(getResources().getColor(R.color.green_light));
				((RadioButton) rgDriverType.getChildAt(3)).setChecked(true);
				
				break;
			case 2:
				t1.setBackgroundColor(getResources().getColor(R.color.green_light));
				((RadioButton) rgDriverType.getChildAt(0)).setChecked(true);

				break;
			case 3:
				t2.setBackgroundColor(getResources().getColor(
						R.color.green_light));
				((RadioButton) rgDriverType.getChildAt(1)).setChecked(true);
				break;
			case 4:
				((RadioButton) rgDriverType.getChildAt(2)).setChecked(true);
				break;
			default:
				break;
			}
	
	}

	/**
	 * 检查GPS状态
	 */
	private void checkGps() {
		// The dialog appears only when GPS is off and the saved alert flag still allows it.
		if (!NetUtil.isGpsEnabled(this) && SharedPrefUtil.getGPSAlertFlag()) {
			DialogUtil.showGPSDialog(activityContext, R.string.prompt,
					R.string.open_gps);
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// Sends the version name; the response decides both the update prompt and the city-service
		// banner. It runs from onRegeocodeDetailSuccess once per new region code.
		HttpUtil.checkVersion(ActivityUtil.getVerName(this), 1,
				new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.e("info", response.toString());
						try {
							if (JsonUtil.isSuccess(response)) {
								if("1".equals(response.getString("is_update"))){
									// is_update values "1" and "3" set up UpdateHelper with the
									// same colour and a 10 * 1000 = 10000 ms interval. They differ
									// only in the boolean passed to autoUpdate; any other value
									// skips the update entirely.
									UpdateHelper.getInstance().init(getApplicationContext(),Color.parseColor("#41B8B4"));
									long intervalMillis=10 * 1000L;
									UpdateHelper.getInstance().autoUpdate(getPackageName(),false ,intervalMillis);
								}else if("3".equals(response.getString("is_update"))){
									UpdateHelper.getInstance().init(getApplicationContext(),Color.parseColor("#41B8B4"));
									long intervalMillis=10 * 1000L;
									UpdateHelper.getInstance().autoUpdate(getPackageName(),true ,intervalMillis);
								}

								// Runs for every successful response, whatever is_update says.
								checkIfHaveServiceForCurrentCity(response);
								
							} else {
								JsonUtil.toastWrongMsg(activityContext, response);
							}
						} catch (Exception e) {
							// A missing key makes getString throw JSONException, which ends here
							// and skips the service check as well.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 判断城市是否开通服务
	 * 
	 * @param response
	 * @throws Exception
	 */
	private void checkIfHaveServiceForCurrentCity(JSONObject response)
			throws Exception {
		boolean isOpen;
		// is_open is compared as the string "1"; any other value or type counts as closed.
		if ("1".equals(response.getString("is_open"))) {
			isOpen = true;
		} else {
			isOpen = false;
		}
		
		
		// The closed banner also needs a stored region. When SharedPrefUtil.getRegion() is empty,
		// the center button stays enabled.
		if (!isOpen && !TextUtils.isEmpty(SharedPrefUtil.getRegion())) {
			kaitong.setVisibility(View.VISIBLE);
			kaitong.setText(getResources().getString(R.string.Thecurrentcityhasnoservice));
			tvCenterShow.setClickable(false);
			tvCenterShow.setTextColor(Color.parseColor("#999999"));
		} else {
			// The opposite styling is applied by getDrivers: a successful list re-enables the
			// button and a failed one greys it again, so whichever response arrives last decides
			// its state.
			kaitong.setVisibility(View.GONE);
			tvCenterShow.setClickable(true);
			tvCenterShow.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * 检查是否有订单正在进行或者预约订单处于待指派状态
	 */
	private void checkIfHavingGoingOrder() {
		title_city.setText(SharedPrefUtil.getCity());
			// -1 is the value that means no stored order id, so only the appointment/unpaid check
			// runs.
			if (SharedPrefUtil.getGoingOrderId() == -1) {
				checkIfHaveAppointOrder();
			} else {
				// 查询是否为完成或者取消的状态
				HttpUtil.orderStatus(1, SharedPrefUtil.getGoingOrderId(),
						new BaseJsonHttpResponseHandler(this) {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									if (JsonUtil.isSuccess(response)) {
										// A non-numeric order_status throws into the catch below,
										// leaving the stored id untouched.
										int status = Integer.parseInt(response
												.getJSONObject("data")
												.getString("order_status"));
										// Status 1 asks for the service phone; 7, 8 and 9 clear
										// the stored id and fall back to the appointment check.
										// Every other status gets the dialog from
										// checkOrderStatus.
										if (status == 7 || status == 8
												|| status == 1 || status == 9) {
											if(status==1){
												getPhone400IfNecessary();
											}else{
												checkIfHaveAppointOrder();
												SharedPrefUtil.setGoingOrderId(-1);
											}
										} else {
											checkOrderStatus(status);
										}

										// Checked separately, so status 7 both clears the id above
										// and sets the market flag before prompting.
										if (status == 7) {
											SharedPrefUtil
													.setGotoMarketFlag(true);
											marketDialog();
										}
									} else {
										// An unsuccessful answer also drops the stored id, so the
										// next launch goes straight to checkIfHaveAppointOrder.
										SharedPrefUtil.setGoingOrderId(-1);
										JsonUtil.toastWrongMsg(activityContext,
												response);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		
	}

	/**
	 * 检查是否有预约订单
	 */
	private void checkIfHaveAppointOrder() {
		// Requires saved user info with a non-empty user id. Any successful response shows the
		// prompt, and the right button opens MyOrderListActivity.
		if (SharedPrefUtil.getUserInfo() != null&&!TextUtils.isEmpty(SharedPrefUtil.getUserInfo().getUser_id())) {
			HttpUtil.hasNoPayOrder(new BaseJsonHttpResponseHandler(this) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (JsonUtil.isSuccess(response)) {
						DialogUtil.alertDialog(
								activityContext,
								activityContext.getResources().getString(
										R.string.cancle),
								activityContext.getResources().getString(
										R.string.sure),
								activityContext.getResources().getString(
										R.string.prompt_doing_order), false,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										DialogUtil.cancleAlertDialog();
										if (v.getId() == R.id.dialog_btn_right) {
											ActivityUtil.startActivity(
													activityContext,
													MyOrderListActivity.class);
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * 通过后台获取客服电话
	 */
	private void getPhone400IfNecessary() {
		// Loads the phone number, then shows a dialog whose text joins three strings around it.
		// MainActivity.this is the listener, so its buttons land in onClick as dialog_400_left
		// (cancel the order) and dialog_400_right (call).
		HttpUtil.businessPhone(new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (JsonUtil.isSuccess(response)) {
						phone_400 = response.getString("phone");
						DialogUtil.dialog400(activityContext, activityContext
										.getResources().getString(
												R.string.cancle), activityContext
										.getResources().getString(
												R.string.sure), activityContext
										.getResources().getString(
												R.string.prompt_has_order)+
										activityContext
										.getResources().getString(
												R.string.call_customer_service)
												+phone_400+
												activityContext
										.getResources().getString(
												R.string.do_paidan)
										, MainActivity.this);
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 判断订单状态
	 * 
	 * @param status
	 */
	private void checkOrderStatus(int status) {
		// Statuses 2 to 5, 21 and 22 share one message and 6 gets another. The confirm label is
		// the same for all.
		String content = "";
		String right = activityContext.getResources().getString(R.string.sure);
		switch (status) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 21:
		case 22:
			content = activityContext.getResources().getString(
					R.string.go_doing_order);
			break;
		case 6:
			content = activityContext.getResources().getString(
					R.string.to_pay_order);
			break;
		}
		// The stored start location of the going order is passed along with the message.
		toShowDialogForGoingOrder(right, content, status,
				SharedPrefUtil.getGoingOrderStartLocation());
	}

	/**
	 * 将订单的状态和位置排版显示
	 * 
	 * @param right
	 * @param content
	 * @param status
	 * @param loc
	 */
	private void toShowDialogForGoingOrder(String right, String content,
			final int status, LocationEntity loc) {
		// On the right button, rebuilds the going order from saved preferences (type, id) plus the
		// status just fetched, and opens OrderStartActivity with it under INTENT_KEY_ORDER.
		DialogUtil.alertDialog(activityContext,
				activityContext.getResources().getString(R.string.cancle),
				right, content, false, new OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.cancleAlertDialog();
						if (v.getId() == R.id.dialog_btn_right) {
							OrderRealEntity order = new OrderRealEntity();
							order.setOrder_type(SharedPrefUtil
									.getGoingOrderDriverType());
							order.setOrder_id(SharedPrefUtil.getGoingOrderId()
									+ "");
							order.setOrder_status(status);
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"INTENT_KEY_ORDER", order);
							ActivityUtil.startActivityWithNoAnimatorWithData(
									activityContext, OrderStartActivity.class,
									bundle);
						}
					}
				});
	}

	/**
	 * 初始化当前位置
	 */
	private void initCurrentLocation() {
		// Both entities exist after this call even without an app-wide fix, so later code uses
		// them without null checks. Coordinates stay 0.0 when no fix was stored.
		currentLocation = new LocationEntity();
		startLocation = new LocationEntity();
		// startLocation copies coordinates, address and building; currentLocation copies only the
		// coordinates.
		if (BaseApplication.getInstance().getLocationEntity() != null) {
			LocationEntity le = BaseApplication.getInstance()
					.getLocationEntity();
			startLocation.setLatitude(le.getLatitude());
			startLocation.setLongitude(le.getLongitude());
			startLocation.setAddress(le.getAddress());
			startLocation.setBuilding(le.getBuilding());
			currentLocation.setLatitude(le.getLatitude());
			currentLocation.setLongitude(le.getLongitude());
			title_city.setText(le.getCity());
		}

	}

	/**
	 * 初始化逆地址解析
	 */
	private void initGeoCodeSearch() {
		// This activity receives results through onRegeocodeDetailSuccess.
		geoCodeSearchUtil = new AMapRegeocodeSearchUtil(this);
		geoCodeSearchUtil.initGeoCodeSearch();
		geoCodeSearchUtil.setOnRegeocodeDetailSuccessListener(this);
	}

	/**
	 * 寻找View
	 * 
	 * @param savedInstanceState
	 */
	private void findViews(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mapView.onCreate(savedInstanceState);
		// The null check keeps amap from being fetched and styled twice.
		if (amap == null) {
			amap = mapView.getMap();
			AMapUtil.mapUiSettings(amap);
			if (currentLocation !=null ) {
				// Either coordinate exactly 0.0 counts as no fix. The saved list is read as index
				// 0 longitude and index 1 latitude, matching setLastLocation(longitude, latitude).
				if (currentLocation.getLatitude() == 0.0 || currentLocation.getLongitude() == 0.0) {
					List<Float> loc = SharedPrefUtil.getLastLocation();
					currentLocation.setLongitude(loc.get(0));
					currentLocation.setLatitude(loc.get(1));
					Toast.makeText(activityContext, activityContext.getResources().getString(R.string.gps_faile), Toast.LENGTH_LONG).show();
				}
				// Uses the fixed zoom, not currentZoom.
				AMapUtil.moveToLatLng(amap, AMapUtil.locationEntityToLatlng(currentLocation), zoom);
			} else {
				Toast.makeText(activityContext, activityContext.getResources().getString(R.string.gps_faile), Toast.LENGTH_LONG).show();
				AMapUtil.moveToLatLng(amap, new LatLng(34.193796, 104.003341), 3.5f);
			}
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		tvStartAddr = (TextView) findViewById(R.id.tv_start_addr);
		tvEndAddr = (TextView) findViewById(R.id.tv_endM_addr);
	
		
		// tvEndAddr must be found first, since changeColor reads its text.
		changeColor();
		tvCenterShow = (TextView) findViewById(R.id.tv_content);
		// A tap here reaches onClick as tv_content and opens the order flow through toMakeOrder.
		tvCenterShow.setOnClickListener(this);

		llCenterShow = (LinearLayout) findViewById(R.id.ll_center_show);
		flKuang = (FrameLayout) findViewById(R.id.fl_kuang);
		ivCenterShow = (ImageView) findViewById(R.id.iv_center_show);
		llCenterPoint = (LinearLayout) findViewById(R.id.ll_center_point);
		llAppointTime=(LinearLayout) findViewById(R.id.R1);
		llAppointTime.setOnClickListener(this);
		findViewById(R.id.Home_close).setOnClickListener(this);
		//设置预约
		yuyue = (Button) findViewById(R.id.bt_yuyue);
		yuyue.setOnClickListener(this);
		tv_typenum = (TextView) findViewById(R.id.tv_typenum);
		time = (TextView) findViewById(R.id.tv_time);
		time.setOnClickListener(this);
			// Whether the time row or the yuyue button shows at start depends only on whether the
			// layout gives time any text.
			if (!TextUtils.isEmpty(time.getText().toString())) {
				llAppointTime.setVisibility(View.VISIBLE);
				yuyue.setVisibility(View.GONE);
			} else {
				llAppointTime.setVisibility(View.GONE);
				yuyue.setVisibility(View.VISIBLE);
			}
		findViewById(R.id.home_news).setOnClickListener(this);
		mpvCenter = (MainPointView) findViewById(R.id.mainPointView1);
		// The driver-count view is given the frame so it can work with it.
		mpvCenter.setFlKuang(flKuang);

		// Starts the center display in its zero-driver state until the first driver list arrives.
		AMapUtil.setCenterAboutDriversShow(this, llCenterShow, ivCenterShow,
				tvCenterShow, mpvCenter, 0);
		AMapUtil.adapterShowForMainPointView(this, mpvCenter);
		// Found last; it is only touched from the update response in
		// checkIfHaveServiceForCurrentCity.
		kaitong = (TextView) findViewById(R.id.tv_kaitong);
	}

	/**
	 * 设置侧滑菜单Fragment
	 */
	@SuppressLint("Recycle")
	private void setSlideFragment() {
		// Without login the drawer cannot open and no menu fragment is added. iv_my_center sends
		// such users to LoginActivity instead.
		if (!SharedPrefUtil.getIsLogined()) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			slideFragment = new MainSlideFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction trac = fm.beginTransaction();
			trac.add(R.id.fl_main_slide, slideFragment);
			trac.commit();
		}
	}

	/**
	 * 定位
	 */
	private void initAndStartLocation() {
		aMapLocateUtil = new AMapLocateUtil(this);
		// The interval comes from MAIN_LOCATION_INTERVAL, parsed when the class loads.
		aMapLocateUtil.initLocation(locationInterval);
		// The marker must exist before fixes arrive, because onLocationGetSuccess moves it without
		// a null check.
		currentMarker = AMapUtil.addMarkerOnMapAsMyLocation(amap, this);
		//开始定位监听
		aMapLocateUtil.startLocation();
		//设置定位消息回调
		aMapLocateUtil.setOnLocationGetSuccessListener(this);
	}
	/**
	 * 传感器
	 */
	private void initSensor() {
		// 初始化传感器
		mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		// Uses the orientation sensor type; its values[0] is the heading that onSensorChanged
		// reads.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		AMapUtil.registerSensorListener(mSensorManager, mSensor, this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Throttle: events within 500 ms of the last applied rotation are dropped.
		if (System.currentTimeMillis() - lastTime < 500) {
			return;
		}
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			float x = event.values[0];
			// Normalises to -180..180. For example, 350 stays 350 after the modulo, then becomes
			// 350 - 360 = -10.
			x %= 360.0F;
			if (x > 180.0F) {
				x -= 360.0F;
			} else if (x < -180.0F) {
				x += 360.0F;
			}
			// Turns under 5 degrees are skipped without updating lastTime, so the very next event
			// is checked again.
			if (Math.abs(mAngle - x) < 5.0F) {
				break;
			}
			mAngle = x;
			if (currentMarker != null) {
				// The marker is rotated by the negated heading.
				currentMarker.setRotateAngle(-mAngle);
			}
			lastTime = System.currentTimeMillis();
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 设置事件监听
	 */
	 private void setListeners() {
		findViewById(R.id.iv_my_location).setOnClickListener(this);
		findViewById(R.id.iv_my_center).setOnClickListener(this);
		findViewById(R.id.bt_goto_call).setOnClickListener(this);
		tvStartAddr.setOnClickListener(this);
		tvEndAddr.setOnClickListener(this);
		// Camera events only start mattering once the first location fix clears isFirstLocation.
		amap.setOnCameraChangeListener(this);
		rgDriverType.setOnCheckedChangeListener(this);
	
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {
		// When isZoomUnchanged holds for the stored and new zoom, the move is handled as a pan.
		// The address label then shows the loading text and the center switches to its moving
		// display.
		if (AMapUtil.isZoomUnchanged(currentZoom, arg0.zoom)) {
			tvStartAddr.setText(activityContext.getResources().getString(R.string.getting_address));
			AMapUtil.setStartCameraChangeShow(this, tvCenterShow,
					llCenterShow, ivCenterShow, llCenterPoint, mpvCenter);
		}

	}

	/**
	 * 地图移动完成获取中心位置
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Ignored until the first fix, so the programmatic centering in findViews does not geocode
		// or fetch drivers.
		if (!isFirstLocation) {
			if (AMapUtil.isZoomUnchanged(currentZoom, position.zoom)) {
				LatLng location = position.target;
				startLocation.setLatitude(location.latitude);
				startLocation.setLongitude(location.longitude);
				// The geocode answers asynchronously in onRegeocodeDetailSuccess, while
				// checkDistance runs at once using the coordinates just stored.
				geoCodeSearchUtil.startRegeocodeSearch(location);
				checkDistance();
			} else {
				// A zoom change only records the new level, so zooming does not refetch drivers;
				// the next pan at that zoom does.
				currentZoom = position.zoom;
			}
		}
	}

	/**
	 * 检查距离是否过远
	 */
	private void checkDistance() {
		// The too-far prompt shows at most once because the flag is cleared before the dialog
		// opens. Its buttons come back to onClick: dialog_btn_left returns to the current location
		// and dialog_btn_right fetches drivers.
		if (isShowDialogIfTooFar
				&& AMapUtil.isTooFarFromStartToCurrent(startLocation,
						currentLocation)) {
			isShowDialogIfTooFar = false;
			//距离过远时提示，否则直接获取司机信息
			DialogUtil.alertDialog(
					activityContext,
					activityContext.getResources().getString(R.string.cancle),
					activityContext.getResources().getString(R.string.sure),
					activityContext.getResources().getString(
							R.string.distance_usecar_yuan), false, this);
		} else {
			// Also the path for every move after the prompt has been used or suppressed by
			// onChangeStartLocation.
			getDrivers();
		}
	}

	/**
	 * 根据车辆类型和上车地址以及城市code获取司机信息
	 */
	private void getDrivers() {
		int region_id;
		// Region code 0 means the start point has none yet, so the saved region id is used.
		// Example: before the first geocode, code 0 uses SharedPrefUtil.getRegionId().
		if (startLocation.getRegion_code() == 0) {
			region_id = SharedPrefUtil.getRegionId();
		} else {
			region_id = startLocation.getRegion_code();
		}
		// The cancel call comes before driverList, so it cannot cancel the request issued just
		// after it.
		HttpUtil.cancleAllRequests();
		HttpUtil.driverList(this, driver_type, startLocation.getLongitude()
				+ "", startLocation.getLatitude() + "", region_id,
				new BaseJsonHttpResponseHandler(activityContext) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (JsonUtil.isSuccess(response)) {
								getDriversSuccess(response);
								// A successful list re-enables the center button even if the
								// service check had disabled it.
								tvCenterShow.setClickable(true);
								tvCenterShow.setTextColor(Color
										.parseColor("#ffffff"));
							} else {
								// The map is cleared first so stale driver markers do not stay
								// beside the zero-driver display.
								clearMarkers();
								getDriversOnFailure();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The network-failure path also dismisses any loading dialog before
						// showing the empty state.
						DialogUtil.cancleLoadingDialog();
						getDriversOnFailure();
					}
				});

	}

	private void getDriversSuccess(JSONObject response) throws Exception {
		// Needs driver_num as a string and data as an array; a missing key throws into the
		// caller's catch.
		AMapUtil.setFinishCameraChangeShow(activityContext, tv_typenum,tvCenterShow,
				llCenterShow, ivCenterShow, llCenterPoint, mpvCenter,
				response.getString("driver_num"), driver_type);
		// TypeToken keeps the List element type so Gson builds DriverEntity objects rather than
		// maps.
		List<DriverEntity> drivers = new Gson().fromJson(response
				.getJSONArray("data").toString(),
				new TypeToken<List<DriverEntity>>() {
				}.getType());
		// Old markers are removed before the new list is drawn, so markers never pile up across
		// pans.
		clearMarkers();
		addMarkersForDrivers(drivers);
	}
	private void getDriversOnFailure(){
		OrderRealEntity tempOrder = new OrderRealEntity();
		tempOrder.setOrder_type(driver_type);
		
		// Resets the center to a zero-driver, non-clickable grey state. The count text becomes "0"
		// and the center animation stops.
		tvCenterShow.setText(getResources().getString(R.string.sure));
		tv_typenum.setText("0");
		tvCenterShow.setClickable(false);
		tvCenterShow.setTextColor(Color.parseColor("#999999"));
		llCenterPoint.setVisibility(View.GONE);
		mpvCenter.cancleAnimator();
		AMapUtil.setCenterAboutDriversShow(
				activityContext,
				llCenterShow,
				ivCenterShow,
				tvCenterShow, mpvCenter,0);
	}
	/**
	 * 通过响应的数据添加司机Marker
	 * 
	 * @param drivers
	 */
	private void addMarkersForDrivers(List<DriverEntity> drivers) {
		// Each driver gets one marker styled by the current driver_type.
		for (int i = 0; i < drivers.size(); i++) {
			AMapUtil.addMarkerForOneDriver(amap, activityContext,
					AMapUtil.getLatLngForDriver(drivers.get(i)), driver_type);
		}
	}

	/**
	 * 清除地图上的所有Marker
	 */
	private void clearMarkers() {
		// clear() also removes the location marker. It is recreated and given back its position
		// and heading, and currentMarker then points at the new marker.
		amap.clear();
		currentMarker = AMapUtil.addMarkerOnMapAsMyLocation(amap, this);
		currentMarker.setPosition(AMapUtil
				.locationEntityToLatlng(currentLocation));
		currentMarker.setRotateAngle(-mAngle);
	}

	/**
	 * 逆地址解析成功后更新起点信息
	 */
	@Override
	public void onRegeocodeDetailSuccess(LocationEntity loc) {
		startLocation.setAddress(loc.getAddress());
		startLocation.setBuilding(loc.getBuilding());
		startLocation.setRegion_name(loc.getDistrict());
		// The region code comes from the province, city and district names. A non-numeric result
		// makes parseInt throw here, before any of the saving below.
		startLocation.setRegion_code(Integer.parseInt(RegionParser
				.getRegionCode(activityContext, loc.getProvince(),
						loc.getCity(), loc.getDistrict())));
		tvStartAddr.setText(startLocation.getBuilding());
		title_city.setText(loc.getCity());
		//存储当前选择城市
		SharedPrefUtil.setCity(loc.getCity());
		SharedPrefUtil.setRegion(loc.getDistrict());
		// Saved so getDrivers can fall back to it when a start point has region code 0.
		SharedPrefUtil.setRegionId(startLocation.getRegion_code());
		SharedPrefUtil.setCityId(Integer.parseInt(RegionParser.getCityCode(activityContext, loc.getProvince(), loc.getCity())));
		// checkedRegionId starts at -1, so the first result always runs checkUpdate. With code 5
		// it stores 5 and checks; later results with 5 skip; a move into region 7 checks again.
		if (checkedRegionId != startLocation.getRegion_code()) {
			checkedRegionId = startLocation.getRegion_code();
			checkUpdate();
		}
	}
	/**
	 * 接收到定位结果
	 */
	@Override
	public void onLocationGetSuccess(double longitude, double latitude, String address) {
		// currentLocation is mutated in place, and that same object is shared as the app-wide
		// location entity.
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);
		currentLocation.setAddress(address);
		// Saved so findViews can fall back to it when the next launch has no fix.
		SharedPrefUtil.setLastLocation(longitude, latitude);
		BaseApplication.getInstance().setLocationEntity(currentLocation);
		currentMarker.setPosition(AMapUtil
				.locationEntityToLatlng(currentLocation));
		// Only the first fix recenters the map and unlocks onCameraChangeFinish. Later fixes just
		// move the marker.
		if (isFirstLocation) {
			isFirstLocation = false;
			AMapUtil.moveToLatLng(amap, new LatLng(latitude, longitude), zoom);
		}
	}

	@SuppressLint("RtlHardcoded")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_location:
			// Returns to the current location but keeps the user's zoom.
			AMapUtil.moveToLatLng(amap, AMapUtil.locationEntityToLatlng(currentLocation), currentZoom);
			break;
		case R.id.iv_my_center:
			// Without login, the user goes to LoginActivity and this screen finishes.
			if (!SharedPrefUtil.getIsLogined()) {
				ActivityUtil.startActivity(this, LoginActivity.class);
				this.finish();
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
			break;
		case R.id.home_news:
			Bundle bundle = new Bundle();
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_NOTICE);
			ActivityUtil.startActivityWithData(this,	H5CommonActivity.class, bundle);
			break;
		case R.id.tv_start_addr:
			// The chosen address comes back through onActivityResult under
			// REQUEST_CODE_OF_SELECT_START_ADDR.
			ActivityUtil.startActivityForResult(this, SelectAddrAsInputActivity.class, ConstUtil.REQUEST_CODE_OF_SELECT_START_ADDR);
			break;
		case R.id.tv_endM_addr:
			ActivityUtil.startActivityForResult(this, SelectAddrAsInputActivity.class, ConstUtil.REQUEST_CODE_OF_SELECT_END_ADDR);
			break;
		// 添加一个时间类
		case R.id.tv_time:
			// The 10 and 30 are passed to the picker as given.
			DialogUtil.myTimePickerDialog(this, 10, 30, new OnTimeConfirmListener() {

				@Override
				public void OnTimeConfirm(TimeBean timeBean) {
					int day = timeBean.getDay();
					int hour = timeBean.getHour();
					int minute = timeBean.getMinute();
					// Day 0 means a real-time order and shows the yuyue button again. Any other
					// day switches to the appointment row and computes create_time.
					order_appoint = day == 0 ? 0 : 1;
					if (order_appoint == 0) {
						llAppointTime.setVisibility(View.GONE);
						yuyue.setVisibility(View.VISIBLE);
					} else {
						llAppointTime.setVisibility(View.VISIBLE);
						yuyue.setVisibility(View.GONE);
						AMapUtil.setStartTimeShow(activityContext,time, day, hour, minute);
						create_time = AMapUtil.getCreateTime(day, hour, minute);
					}
				}
			});
			break;
		case R.id.Home_close:
			// 取消日期类型的取消按钮
			create_time = 0.0;
			// Together with create_time = 0.0 above, this returns the screen to a real-time order.
			order_appoint = 0;
			yuyue.setVisibility(View.VISIBLE);
			llAppointTime.setVisibility(View.GONE);
			break;
		case R.id.bt_yuyue:
			DialogUtil.myTimePickerDialog(this, 10, 30,new OnTimeConfirmListener() {
						@Override
						public void OnTimeConfirm(TimeBean timeBean) {
							int day = timeBean.getDay();
							int hour = timeBean.getHour();
							int minute = timeBean.getMinute();
							order_appoint = day == 0 ? 0 : 1;
							if (order_appoint == 0) {
								llAppointTime.setVisibility(View.GONE);
								yuyue.setVisibility(View.VISIBLE);
							} else {
								llAppointTime.setVisibility(View.VISIBLE);
								yuyue.setVisibility(View.GONE);
								AMapUtil.setStartTimeShow(activityContext,time, day, hour, minute);
								create_time = AMapUtil.getCreateTime(day, hour,minute);
							}
						}
					});
			break;
		case R.id.tv_content:
			toMakeOrder();
			break;
		case R.id.bt_goto_call:
			toMakeOrder();
			break;
		case R.id.dialog_400_left:
			// Cancels the going order shown in the service-phone dialog.
			DialogUtil.cancle400Dialog();
			cancleOrder();
			break;
		case R.id.dialog_400_right:
			DialogUtil.cancle400Dialog();
			// Dials the number loaded by getPhone400IfNecessary.
			ActivityUtil.makeCallPhone(this, phone_400);
			break;
		case R.id.dialog_btn_left:
			DialogUtil.cancleAlertDialog();
			// Reached from the too-far prompt: moves back to the current location, and the next
			// pan fetches drivers there.
			AMapUtil.moveToLatLng(amap, AMapUtil.locationEntityToLatlng(currentLocation), currentZoom);
			break;
		case R.id.dialog_btn_right:
			DialogUtil.cancleAlertDialog();
			// Reached from the too-far prompt: keeps the distant pickup point and fetches drivers
			// for it.
			getDrivers();
			break;
		default:
			break;
		}
	}

	/**
	 * 取消订单
	 */
	private void cancleOrder() {
		DialogUtil.showLoadingDialog(
				this,
				activityContext.getResources().getString(
						R.string.cancle_order));
		// Cancels the stored going order with that order's saved vehicle type.
		HttpUtil.cancelOrder(SharedPrefUtil.getGoingOrderId(), 0, "",
				SharedPrefUtil.getGoingOrderDriverType(),
				new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DialogUtil.cancleLoadingDialog();
						try {
							if (JsonUtil.isSuccess(response)) {
								// Marks the local record with status 8, one of the statuses
								// checkIfHavingGoingOrder answers by clearing the stored id; here
								// the id is cleared right away.
								GreenDaoUtil.getInstance(activityContext)
										.updateGoingOrderStatus(
												SharedPrefUtil.getGoingOrderId(),
												8);
								SharedPrefUtil.setGoingOrderId(-1);
							} else {
								JsonUtil.toastWrongMsg(activityContext,
										response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 打开确认订单页面
	 */
	private void toMakeOrder() {
		// Nothing happens until the pickup point has a building name from the geocode or the
		// picker.
		if (startLocation != null
				&& !TextUtils.isEmpty(startLocation.getBuilding())) {
			if (!SharedPrefUtil.getIsLogined()) {
				ActivityUtil.startActivity(this, LoginActivity.class);
				finish();
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("startLocation", startLocation);
				// endLocation is added only after an end address was chosen; flag_main is always
				// sent.
				if (flag_main==true) {
					bundle.putSerializable("endLocation", endLocation);
					bundle.putSerializable("flag_main", flag_main);
					PrintUtil.toast(this, endLocation.getBuilding());
				}
				else {
					bundle.putSerializable("flag_main", flag_main);
				}
				bundle.putSerializable("Timess", time.getText().toString());
				// 代驾不能预约
				if (driver_type==3) {
					// This also clears the activity's own appointment state, not just the values
					// sent.
					order_appoint	 = 0;
					create_time = 0.0;
				}
				bundle.putSerializable("Timesss", create_time);
				bundle.putSerializable("order_appoint", order_appoint);
				bundle.putInt("driver_type", driver_type);
				// The result returns through onActivityResult as REQUEST_CODE_OF_TO_MAKE_ORDER.
				ActivityUtil.startActivityWithDataForResult(MainActivity.this,
						OrderSureActivity.class, bundle, ConstUtil.REQUEST_CODE_OF_TO_MAKE_ORDER);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Uses the child index, not the view id. Index 0 gives type 2, 1 gives 3, 2 gives 4 and 3
		// gives 1, the inverse of setDriverType.
		int radioButtonId = group.indexOfChild(group.findViewById(checkedId));
		switch (radioButtonId) {
		case 0:
			yuyue.setVisibility(View.VISIBLE);
			// The appointment row returns only when both an appointment flag and a time are set.
			if (order_appoint != 0 && create_time != 0.0) {
				llAppointTime.setVisibility(View.VISIBLE);
				yuyue.setVisibility(View.GONE);
			}
			t1.setBackgroundColor(getResources().getColor(R.color.green_light));
			t2.setBackgroundColor(getResources().getColor(R.color.white));
			t3.setBackgroundColor(getResources().getColor(R.color.white));
			driver_type = 2;
			break;
		case 1:
			//代驾不能预约
			yuyue.setVisibility(View.GONE);
			// Index 1 hides both appointment controls.
			llAppointTime.setVisibility(View.GONE);
			t1.setBackgroundColor(getResources().getColor(R.color.white));
			t2.setBackgroundColor(getResources().getColor(R.color.green_light));
			t3.setBackgroundColor(getResources().getColor(R.color.white));
			driver_type = 3;
			break;
		case 2:
			// Index 2 changes the type only; indicators and appointment controls stay as they
			// were.
			driver_type = 4;
			break;
		case 3:
			yuyue.setVisibility(View.VISIBLE);
			if (order_appoint != 0 && create_time != 0.0) {
				llAppointTime.setVisibility(View.VISIBLE);
				yuyue.setVisibility(View.GONE);
			}
			t1.setBackgroundColor(getResources().getColor(R.color.white));
			t2.setBackgroundColor(getResources().getColor(R.color.white));
			t3.setBackgroundColor(getResources().getColor(R.color.green_light));
			driver_type = 1;
			break;
		default:
			break;
		}
		AMapUtil.setStartCameraChangeShow(this, tvCenterShow, llCenterShow,
				ivCenterShow, llCenterPoint, mpvCenter);
		// Every type change refetches drivers for the current startLocation.
		getDrivers();
	}

	/**
	 * 更改起点终点位置
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		// A cancelled picker or order screen leaves all state unchanged.
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			case ConstUtil.REQUEST_CODE_OF_SELECT_START_ADDR:
				onChangeStartLocation(data);
				break;
			case ConstUtil.REQUEST_CODE_OF_SELECT_END_ADDR://终点
				// The picker returns the address under "location", the same key used for start
				// addresses.
				endLocation = (LocationEntity) data.getSerializableExtra("location");
				endLocation.setBuilding(endLocation.getBuilding());
				endLocation.setAddress(endLocation.getAddress());
				tvEndAddr.setText(endLocation.getBuilding());
				// Later toMakeOrder calls include this end address.
				flag_main=true;
				changeColor();
				break;
			case ConstUtil.REQUEST_CODE_OF_TO_MAKE_ORDER://从确认订单页面回来
				// The order screen returns start, end and appointment extras in the same format
				// the start picker uses.
				onChangeStartLocation(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 重新加载
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Recenters with the fixed zoom when AMapUtil has a position with neither coordinate 0.
		LatLng pos = AMapUtil.getLatLngForCurrentPosition();
		if (pos != null && pos.latitude != 0 && pos.longitude != 0) {
			AMapUtil.moveToLatLng(amap, pos, zoom);
		}
		
		// The extra must be present and equal to INTENT_KEY_PAYED_BY_BALANCE_OR_CASH_CODE before
		// the payment toast shows.
		if (intent.getExtras() != null
				&& intent.getExtras().get(
						"INTENT_KEY_PAYED_BY_BALANCE_OR_CASH") != null
				&& (int) intent.getExtras().get(
						"INTENT_KEY_PAYED_BY_BALANCE_OR_CASH") == ConstUtil.INTENT_KEY_PAYED_BY_BALANCE_OR_CASH_CODE) {
			PrintUtil.toast(activityContext, activityContext.getResources()
					.getString(R.string.pay_success));
		}

		//刷新界面时，将dialog取消
		DialogUtil.cancleAlertDialog();
	}

	/**
	 * 刷新起点终点值
	 * 
	 * @param data
	 */
	private void onChangeStartLocation(Intent data) {
		// These locals shadow the fields; each field is replaced only when its extra carries a
		// building name.
		LocationEntity startLocation = (LocationEntity) data.getSerializableExtra("location");
		//终点位置值
		LocationEntity endLocation = (LocationEntity) data
				.getSerializableExtra("location1");
		if (startLocation != null
				&& !TextUtils.isEmpty(startLocation.getBuilding())) {
			tvStartAddr.setText(startLocation.getBuilding());
			this.startLocation = startLocation;
			// Moving the map later leads to onCameraChangeFinish, which geocodes and fetches
			// drivers at the chosen point.
			AMapUtil.moveToLatLng(amap, new LatLng(startLocation.getLatitude(),
					startLocation.getLongitude()), currentZoom);
		}
		
		if (endLocation != null
				&& !TextUtils.isEmpty(endLocation.getBuilding())) {
			tvEndAddr.setText(endLocation.getBuilding());
			this.endLocation = endLocation;
			flag_main=true;
		}
		
		// Missing extras default to 0 and 0.0, which returns the screen to a real-time order.
		order_appoint = data.getIntExtra("order_appoint", 0);
		String Times = data.getStringExtra("Times");
		create_time= data.getDoubleExtra("create_time", 0.0);
		if (order_appoint != 0) {
			time.setText(Times);
			llAppointTime.setVisibility(View.VISIBLE);
			yuyue.setVisibility(View.GONE);			
		} else {
			llAppointTime.setVisibility(View.GONE);
			yuyue.setVisibility(View.VISIBLE);
		}
		

		changeColor();
		// From now on checkDistance skips the too-far prompt and always fetches drivers.
		isShowDialogIfTooFar = false;
	}
	/**
	 * 按两次退出APP
	 */
	@Override
	public void onBackPressed() {
		// The first press warns and opens a 5000 ms window; a second press inside it exits.
		if (isExit) {
			PrintUtil.toastForCancleShort(this, activityContext.getResources().getString(R.string.do_exit_app));
			isExit=false;
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isExit=true;
				}
			}, 5000);
		} else {
			// Exits with the current type, then clears city, region, ids and the app-wide location
			// so the next launch geocodes them afresh.
			BaseApplication.getInstance().exitAppNormal(driver_type);
			//退出后，将城市和商圈清空，使其定位可以刷新城市
			SharedPrefUtil.setCity(null);
			SharedPrefUtil.setRegion(null);
			SharedPrefUtil.setCityId(0);
			SharedPrefUtil.setRegionId(0);
			BaseApplication.getInstance().setLocationEntity(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			// MapView needs the activity's lifecycle calls forwarded to it.
			mapView.onResume();
		}
		// Runs on every resume, but dialogFlag limits it to one prompt per activity instance.
		marketDialog();
	}

	/**
	 * 提示去市场评价
	 */
	private void marketDialog() {
		// Both saved flags must be set; status 7 in checkIfHavingGoingOrder sets the market flag.
		if (SharedPrefUtil.getMarketDialogFlag()
				&& SharedPrefUtil.getGotoMarketFlag() && dialogFlag) {
			dialogFlag=false;
			DialogUtil.appointDialog1(this,
					activityContext.getResources().getString(
							R.string.goto_evaluate), activityContext
							.getResources().getString(R.string.cancle),
					activityContext.getResources().getString(R.string.sure),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtil.cancleAppointDialog1();
							// Only the right button opens the store page; either button dismisses
							// the dialog.
							if (v.getId() == R.id.dialog_btn_right) {
								ActivityUtil.startMarket(activityContext);
							}
						}
					});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}

	}

	@Override
	protected void onDestroy() {
		// Location updates, the phone dialog and the sensor listener are released before
		// super.onDestroy; the map view is destroyed after it.
		aMapLocateUtil.stopLocation();
		DialogUtil.cancle400Dialog();
		AMapUtil.unRegisterSensorListener(mSensorManager, mSensor, this);
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/**
	 * 关闭侧滑菜单
	 */
	public void closeSlideMenu() {
		// Closes any open drawer.
		drawerLayout.closeDrawers();
	}

public void changeColor(){
	// The placeholder text gets the accent colour; any chosen address shows in dark grey.
	if (tvEndAddr.getText().toString().equals(getResources().getString(R.string.to_where))) {
		tvEndAddr.setTextColor(getResources().getColor(R.color.green_light));
	} else {
		tvEndAddr.setTextColor(Color.parseColor("#333333"));
	}
}

}
