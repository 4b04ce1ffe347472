/*
 * Shows a ride order that is under way. onCreate reads the order from the launching intent and
 * saves its id and type to shared preferences. It then loads the driver, and after that the
 * emergency contact, before it builds the stage fragments and fills the driver card. sureShow
 * picks the first fragment from the order status. The public stage methods (orderStartGoing,
 * orderEvaluate, closeEvaluate, orderPay, updateDriverData) change the shown stage later and keep
 * indexFragment current, and onClick reads it. While a contact is set, a Timer sends the rider's
 * location over chat every 20 seconds, and a broadcast receiver updates the unread-message badge.
 */
package com.mirotro.chuxing.makeorder;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.contact.EaseUtil;
import com.mirotro.chuxing.entity.DriverEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.BitmapUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Holds the order, the loaded driver and the current stage, and swaps fragments inside
 * R.id.fl_order_content as the trip moves on.
 */
public class OrderStartActivity extends BaseActivity {

	/**
	 * Comes from the intent extras. Its is_evaluate and is_complain flags are later overwritten
	 * from the driver response and from the complaint result.
	 */
	private OrderRealEntity order;
	/**
	 * Null until a driverInfo request succeeds. The receiver checks for null, but setDriversShow,
	 * onClick and the timer task use it directly.
	 */
	private DriverEntity driver;
	/**
	 * Each view has a "2" twin in layout l2, and setDriversShow fills both the same way, so the
	 * payment card shows the same driver as the trip card.
	 */
	private ImageView ivDriverPhoto,ivDriverPhoto2;
	private TextView tvDriverName,tvDriverName2,tvDriverNumber,tvDriverNumber2,tvDriverComp,tvDriverComp2,
		tvDriverOrders,tvDriverOrders2,tvServiceNum,tvServiceNum2,tvContactPoint;
	private RatingBar rbDriverRating,rbDriverRating2;
	/**
	 * Stage codes kept in indexFragment. They are not the server's order_status values, which
	 * sureShow maps onto them.
	 */
	public static final int ORDER_START = 0;
	public static final int ORDER_GOING = 1;
	public static final int ORDER_PAY = 2;
	public static final int ORDER_EVALUATE = 3;
	/**
	 * Defaults to 0, which is ORDER_START. onClick reads it to decide whether the title's right
	 * button opens cancel (START), complaint (GOING) or nothing (PAY, EVALUATE).
	 */
	private int indexFragment;
	private OrderStartFragment startFragment;
	private OrderGoingFragment goingFragment;
	private OrderPayFragment payFragment;
	private OrderEvaluateFragment evalFragment;
	/**
	 * l1 holds the driver card for the start and going stages, and l2 holds it for the payment
	 * stage. Exactly one of them is visible.
	 */
	private LinearLayout l1,l2;
	private ImageButton ibLoveContact,iv_help;
	/**
	 * Set only when the contact request returns success. When it stays null or empty,
	 * checkIfHaveSharingLocation hides the share button.
	 */
	private String contactMobile;
	/**
	 * Period in milliseconds between location messages, 20000 ms = 20 s. The first message is sent
	 * at once, because the schedule delay is 0.
	 */
	private long locationShareInterval = 20000;
	/**
	 * At most one sharing timer runs at a time. startShareLocationToYourLoveContact cancels the
	 * old one before it makes a new one, and onDestroy cancels it.
	 */
	private Timer mTimer;
	/**
	 * Made while the activity is constructed, so its posts run on the main thread. It is used only
	 * to re-arm the back-press exit.
	 */
	private Handler handler=new Handler();
	private LocalNewMessageBroadcastReceiver receiver;
	/**
	 * The contact-driver area. It is visible only in the start-stage statuses and is hidden again
	 * when the trip starts.
	 */
	private View flContact;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_start);

		TitleUtils.setCommonTitleNoLeftBack(this, SharedPrefUtil.getCity(),
				getResources().getString(R.string.cancle_trip),this);
		registerBroadcastReceiver();
		findViews();
		getData();
		getDriverData();        //获取司机信息
	}
	/**
	 * Besides looking up views, this hides l2, iv_help and the contact area, so a fresh screen
	 * shows only the start-stage card until sureShow reveals the rest.
	 */
	private void findViews() {
		ivDriverPhoto = (ImageView) findViewById(R.id.iv_driver_photo);
		ivDriverPhoto2 = (ImageView) findViewById(R.id.iv_driver_photo2);
		tvDriverName = (TextView) findViewById(R.id.tv_drvier_name);
		tvDriverName2 = (TextView) findViewById(R.id.tv_drvier_name2);
		tvDriverNumber = (TextView) findViewById(R.id.tv_carnum);
		tvDriverNumber2 = (TextView) findViewById(R.id.tv_carnum2);
		tvDriverComp = (TextView) findViewById(R.id.tv_company);
		tvDriverComp2 = (TextView) findViewById(R.id.tv_company2);
		tvServiceNum = (TextView) findViewById(R.id.tv_service_num);
		tvServiceNum2 = (TextView) findViewById(R.id.tv_service_num2);

		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l2.setVisibility(View.GONE);
		rbDriverRating = (RatingBar) findViewById(R.id.rb_driver_stars);
		rbDriverRating2 = (RatingBar) findViewById(R.id.rb_driver_stars2);
		tvDriverOrders = (TextView) findViewById(R.id.tv_driver_orders_number);
		tvDriverOrders2 = (TextView) findViewById(R.id.tv_driver_orders_number2);
		ibLoveContact = (ImageButton) findViewById(R.id.ib_love_contact);
		ibLoveContact.setOnClickListener(this);
		iv_help = (ImageButton) findViewById(R.id.iv_help);
		iv_help.setVisibility(View.GONE);
		iv_help.setOnClickListener(this);
		flContact = findViewById(R.id.fl_contact_driver);
		flContact.setVisibility(View.GONE);
		tvContactPoint = (TextView) findViewById(R.id.tv_new_msg_red_point);
	}
	/**
	 * Needs the serialized order under ConstUtil.INTENT_KEY_ORDER in the extras, and an order_id
	 * made only of digits. A non-numeric id makes Integer.parseInt throw here.
	 */
	private void getData(){
		order = (OrderRealEntity) getIntent().getExtras().getSerializable(
				ConstUtil.INTENT_KEY_ORDER);

		SharedPrefUtil.setGoingOrderId(Integer.parseInt(order
				.getOrder_id()));
		SharedPrefUtil.setGoingOrderDriverType(order
				.getOrder_type());
	}
	/**
	 * Opens the loading dialog and requests driver info. On success it parses "data" into a
	 * DriverEntity, copies the two flags into order and chains to getContact, which closes the
	 * dialog. On a failed response or a parse exception the dialog is closed here.
	 */
	private void getDriverData(){
		DialogUtil.showLoadingDialog1(this,getResources().getString(R.string.get_driver_info));
		HttpUtil.driverInfo(Integer.parseInt(order.getOrder_id()),
				new BaseJsonHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						try {
							if (JsonUtil.isSuccess(response)) {
								driver = new Gson().fromJson(
										response.getJSONObject("data")
												.toString(),
										DriverEntity.class);
								// These flags are copied before the fragments are built in
								// setViews, so the fragments and sureShow see the server's values.
								order.setIs_evaluate(driver.getIs_evaluate());
								order.setIs_complain(driver.getIs_complain());
								// The loading dialog stays open across this second request and is
								// closed in getContact's callback.
								getContact();

							} else {
								DialogUtil.cancleLoadingDialog1();
								JsonUtil.toastWrongMsg(activityContext,
										response);
							}
						} catch (Exception e) {
							DialogUtil.cancleLoadingDialog1();
							e.printStackTrace();
						}

					}
				});

	}
	/**
	 * Builds the screen whether or not the contact request succeeds, and contactMobile is set only
	 * on success. The call and chat listeners are attached only here, after driver is loaded, so
	 * those clicks never run before driver is set.
	 */
	private void getContact(){
		HttpUtil.getContact(new BaseJsonHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				DialogUtil.cancleLoadingDialog1();
				try {
					if (JsonUtil.isSuccess(response)) {
						JSONObject obj = response.getJSONObject("data");
						contactMobile = obj.getString("contact_mobile");
					}
					// setViews runs before setDriversShow. An exception in the driver card
					// therefore cannot stop the stage fragment from being shown.
					setViews();
					findViewById(R.id.iv_call_driver).setOnClickListener(OrderStartActivity.this);
					findViewById(R.id.iv_contact_driver).setOnClickListener(OrderStartActivity.this);
					setDriversShow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Fills both driver cards. When a field is empty its views are hidden, and when a plate exists
	 * the separator tv_black_point is hidden instead. The order count gets the R.string.dan
	 * suffix, for example 12 becomes "12" plus that string.
	 */
	private void setDriversShow(){
		tvDriverName.setText(StringUtil.handleDriverNameShow(driver.getDri_name()));
		tvDriverName2.setText(StringUtil.handleDriverNameShow(driver.getDri_name()));
		if (!TextUtils.isEmpty(driver.getPlate())) {
			findViewById(R.id.tv_black_point).setVisibility(View.GONE);
			tvDriverNumber.setText(driver.getPlate());
			tvDriverNumber2.setText(driver.getPlate());
		} else {
			tvDriverNumber.setVisibility(View.GONE);
			tvDriverNumber2.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(driver.getCompany_name())){
			tvDriverComp.setText(driver.getCompany_name());
			tvDriverComp2.setText(driver.getCompany_name());
		} else {
			tvDriverComp.setVisibility(View.GONE);
			tvDriverComp2.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(driver.getService_num())){
			tvServiceNum.setText(driver.getService_num());
			tvServiceNum2.setText(driver.getService_num());
		} else {
			tvServiceNum.setVisibility(View.GONE);
			tvServiceNum2.setVisibility(View.GONE);
		}
		// A star text of "4.5" becomes 4.5f. A null or non-numeric star throws, the caller's catch
		// swallows it, and the fields below are left unset.
		rbDriverRating.setRating((float)Double.parseDouble(driver.getStar()));
		rbDriverRating2.setRating((float)Double.parseDouble(driver.getStar()));
		tvDriverOrders.setText(driver.getOrder_num()+getResources().getString(R.string.dan));
		tvDriverOrders2.setText(driver.getOrder_num() + getResources().getString(R.string.dan));
		if(!TextUtils.isEmpty(driver.getDri_img())) {
			// The photo address is a fixed base prefix joined directly to dri_img. It is loaded
			// only when dri_img is non-empty.
			BitmapUtil.showImgForNetPath("https://www.img-host.example/ceshi" + driver.getDri_img(), ivDriverPhoto);
			BitmapUtil.showImgForNetPath("https://www.img-host.example/ceshi" + driver.getDri_img(), ivDriverPhoto2);
		}
		// Reads the unread count from the chat conversation keyed by the driver's phone. When the
		// count is 0 the badge keeps whatever visibility it had.
		int number = EMChatManager.getInstance().getConversation(driver.getDri_tel()).getUnreadMsgCount();
		if(0!=number){
			tvContactPoint.setVisibility(View.VISIBLE);
			tvContactPoint.setText(number+"");
		}
	}
	/**
	 * All three fragments get the same order object. The evaluation fragment is made later, on
	 * demand, in orderEvaluate.
	 */
	private void setViews(){
		startFragment = new OrderStartFragment(order);

		goingFragment = new OrderGoingFragment(order);

		payFragment = new OrderPayFragment(order);

		sureShow();
	}
	/**
	 * Maps the server order_status to a stage. 2, 3, 21 and 22 show the start fragment (3 also
	 * hides the cancel button), 4 and 5 show the going fragment, and 6 shows payment with the l2
	 * card. For any other status nothing is committed and indexFragment keeps its value.
	 */
	private void sureShow(){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (order.getOrder_status()) {
			case 2:
				// Every branch runs this first, so a location share saved for the current contact
				// resumes whatever the stage.
				checkIfHaveSharingLocation();
				indexFragment = ORDER_START;
				flContact.setVisibility(View.VISIBLE);
				transaction.setCustomAnimations(R.anim.fragment_start_enter, 0).replace(R.id.fl_order_content,
						startFragment).commit();
				break;
			case 3:
				checkIfHaveSharingLocation();
				indexFragment = ORDER_START;
				flContact.setVisibility(View.VISIBLE);
				transaction.setCustomAnimations(R.anim.fragment_start_enter, 0).replace(R.id.fl_order_content,
						startFragment).commit();
				findViewById(R.id.title_tv_right).setVisibility(View.GONE);
				break;
			case 4:
			case 5:
				checkIfHaveSharingLocation();
				if("0".equals(order.getIs_complain())){
					TitleUtils.setTitleShow(this, SharedPrefUtil.getCity(),
							"", false);
				}else{
					TitleUtils.setTitleShow(this, SharedPrefUtil.getCity(),
							"", false);
				}
				TitleUtils.setTitleShow(this, getResources().getString(R.string.in_car_start_charing),
						"", false);
				indexFragment = ORDER_GOING;
				// Once the trip is under way or in payment, the direct-dial button is hidden.
				findViewById(R.id.iv_call_driver).setVisibility(View.GONE);
				transaction.setCustomAnimations(R.anim.fragment_start_enter, 0).replace(R.id.fl_order_content,
						goingFragment).commit();
				break;
			case 6:
				checkIfHaveSharingLocation();
				iv_help.setVisibility(View.GONE);
				l1.setVisibility(View.GONE);
				l2.setVisibility(View.VISIBLE);
				findViewById(R.id.iv_help2).setVisibility(View.GONE);
				TitleUtils.setTitleShow(this, getResources().getString(R.string.pay_car_cost),
						"", false);
				indexFragment = ORDER_PAY;

				findViewById(R.id.iv_call_driver).setVisibility(View.GONE);
				transaction.setCustomAnimations(R.anim.fragment_start_enter, 0).replace(R.id.fl_order_content,
						payFragment).commit();
				break;
			case 21:
				checkIfHaveSharingLocation();
				indexFragment = ORDER_START;
				flContact.setVisibility(View.VISIBLE);
				transaction.setCustomAnimations(R.anim.fragment_start_enter, 0).replace(R.id.fl_order_content,
						startFragment).commit();
				break;
			case 22:
				checkIfHaveSharingLocation();
				indexFragment = ORDER_START;
				flContact.setVisibility(View.VISIBLE);
				transaction.setCustomAnimations(R.anim.fragment_start_enter, 0).replace(R.id.fl_order_content,
						startFragment).commit();
				break;
		}

	}

	/**
	 * Lets other code hide the cancel-trip button. In the start stage that button means cancel.
	 */
	public void hideCancleButton(){
		findViewById(R.id.title_tv_right).setVisibility(View.GONE);
	}
	/**
	 * Switches from start to going. It needs setViews to have run, because startFragment and
	 * goingFragment are used directly. It adds the going fragment before removing the start one,
	 * so the container is never empty. commitAllowingStateLoss lets the switch go through even
	 * after the activity's state was saved.
	 */
	public void orderStartGoing(){
		TitleUtils.setTitleShow(this, SharedPrefUtil.getCity(),
				"", false);
		startFragment.hideMapView();
		flContact.setVisibility(View.GONE);
		findViewById(R.id.iv_call_driver).setVisibility(View.GONE);
		checkIfHaveSharingLocation();
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_start_enter, 0).add(
				R.id.fl_order_content, goingFragment).commitAllowingStateLoss();
		indexFragment = ORDER_GOING;
		getSupportFragmentManager().beginTransaction().remove(startFragment).commitAllowingStateLoss();
		// The right title button is shown again because in the going stage it opens a complaint.
		findViewById(R.id.title_tv_right).setVisibility(View.VISIBLE);

	}
	/**
	 * Adds, rather than replaces, a new evaluation fragment on top of the current one, so the
	 * going fragment stays below. ORDER_EVALUATE makes the title button do nothing.
	 */
	public void orderEvaluate(){
		TitleUtils.setTitleShow(this, getResources().getString(R.string.evaluate_driver),
				"", false);

		evalFragment = new OrderEvaluateFragment();
		evalFragment.setOrder_id(Integer.parseInt(order.getOrder_id()));
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_start_enter1, 0).add(
				R.id.fl_order_content, evalFragment).commit();
		indexFragment = ORDER_EVALUATE;
	}
	/**
	 * Must follow orderEvaluate, since it uses evalFragment. It removes the overlay with the exit
	 * animation, returns to ORDER_GOING, and hides the going fragment's evaluation entry once an
	 * evaluation was made.
	 */
	public void closeEvaluate(){
		goingFragment.setEnableClickForLlEvaluate();
		if("0".equals(order.getIs_complain())){
			TitleUtils.setTitleShow(this, SharedPrefUtil.getCity(),
					"", false);
		}else{
			TitleUtils.setTitleShow(this, SharedPrefUtil.getCity(),
					"", false);
		}
		getSupportFragmentManager().beginTransaction().setCustomAnimations(0,
				R.anim.fragment_start_exit).remove(evalFragment).commit();
		indexFragment = ORDER_GOING;
		if(evalFragment.getIsEvaluate()){
			goingFragment.setEvaluateGone();
		}

	}
	/**
	 * Switches the card from l1 to l2 and adds the pay fragment over the current content. With
	 * ORDER_PAY the title button does nothing.
	 */
	public void orderPay(){
		TitleUtils.setTitleShow(this, getResources().getString(R.string.pay_car_cost),
				"", false);
		l1.setVisibility(View.GONE);
		l2.setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_start_enter, 0).add(
				R.id.fl_order_content, payFragment).commitAllowingStateLoss();
		indexFragment = ORDER_PAY;

	}
	/**
	 * Two back presses within 5 s exit the app through BaseApplication. super.onBackPressed is
	 * never called, so back never just closes this screen.
	 */
	private boolean isExit=true;
	@Override
	public void onBackPressed() {
		if(isExit) {
			PrintUtil.toastForCancleShort(this,
					getResources().getString(R.string.do_exit_app));
			isExit = false;
			// Example: a press at 0 s shows the toast, a press at 3 s exits, and a press at 6 s
			// shows the toast again because the flag was reset at 5 s.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = true;
				}
			}, 5000);
		}else{
			BaseApplication.getInstance().exitAppNormal(order.getOrder_type());
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_tv_right:
				if (indexFragment == ORDER_START) {
					// 撤销
					Bundle bundle = new Bundle();
					bundle.putInt("order_id",
							Integer.parseInt(order.getOrder_id()));
					bundle.putInt("driver_type", order.getOrder_type());
					ActivityUtil.startActivityWithData(this,
							OrderCancleActivity.class, bundle);
				} else if (indexFragment == ORDER_GOING) {
					// 投诉
					Bundle bundle = new Bundle();
					bundle.putInt("order_id",
							Integer.parseInt(order.getOrder_id()));
					bundle.putInt("driver_type", order.getOrder_type());
					// Opened for a result so that onActivityResult can mark the order as
					// complained once the complaint screen returns RESULT_OK.
					ActivityUtil.startActivityWithDataForResult(this,
							OrderComplainActivity.class, bundle, ConstUtil.REQUEST_CODE_OF_FROM_GOING_TO_COMPLAIN);
				}
				break;
			// Asks before sharing. Only the dialog's right button sends the SMS and starts the
			// location timer, and either button closes the dialog.
			case R.id.ib_love_contact:
				DialogUtil.appointDialog(activityContext, getResources().getString(R.string.prompt),
						getResources().getString(R.string.share_address_info_1)+"\n"+
								getResources().getString(R.string.share_address_info_2),
						getResources().getString(R.string.cancle), getResources().getString(R.string.share),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtil.cancleAppointDialog();
								if (v.getId() == R.id.dialog_btn_right) {
									// 关闭对话框，开始分享位置
										ActivityUtil
												.sendSMS(
														activityContext,
														contactMobile.replace(
																"yonghu", ""),
														getResources().getString(R.string.share_address_info_3));
									startShareLocationToYourLoveContact(contactMobile);
								}
							}
						});
				break;
			// Passes the driver's phone and photo, using "" when the photo is null. The request
			// code makes onActivityResult clear the unread badge on return.
			case R.id.iv_contact_driver:
				Bundle bundle = new Bundle();
				bundle.putString("driver_mobile",
						driver.getDri_tel());
				bundle.putString("dirver_photo",
						driver.getDri_img()==null?"":driver.getDri_img());
				ActivityUtil.startActivityWithDataForResult(OrderStartActivity.this,
						OrderContactActivity.class,bundle,ConstUtil.REQUEST_CODE_OF_GO_TO_CONTACT);
				break;
			case R.id.iv_call_driver:
				ActivityUtil.openDial(this, driver.getDri_tel());
				break;
			// Sends the SMS, restarts location sharing (replacing any running timer) and opens the
			// help dialog with the stripped number.
			case R.id.iv_help:
				ActivityUtil.sendSMS(
						activityContext,
						contactMobile.replace("yonghu", ""),
						getResources().getString(R.string.share_address_info_3));
				startShareLocationToYourLoveContact(contactMobile);
				DialogUtil.helpDialog(this,contactMobile.replace("yonghu", ""));
				break;
			case R.id.iv_help2:
				DialogUtil.helpDialog(this,contactMobile.replace("yonghu", ""));
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==ConstUtil.REQUEST_CODE_OF_GO_TO_CONTACT){
			EMChatManager.getInstance().markAllConversationsAsRead();
			tvContactPoint.setVisibility(View.GONE);
		}
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case ConstUtil.REQUEST_CODE_OF_FROM_GOING_TO_COMPLAIN:
					//设置投诉们可见
					order.setIs_complain("1");
					TitleUtils.setTitleShow(this, SharedPrefUtil.getCity(),
							"", false);
					break;
			}
		}
	}
	/**
	 * With no contact, hides the share button. Otherwise it shows help, and either makes the share
	 * icon clickable when nothing is saved, or resumes sharing with a spinning, unclickable icon
	 * when the saved mobile equals contactMobile. A saved mobile that differs leaves the button as
	 * it is.
	 */
	private void checkIfHaveSharingLocation() {
		if (TextUtils.isEmpty(contactMobile)) {
			ibLoveContact.setVisibility(View.GONE);
		} else {
			iv_help.setVisibility(View.VISIBLE);
			String mobile = SharedPrefUtil.getShareLocationMobile();
			if (TextUtils.isEmpty(mobile)) {
				ibLoveContact.setImageResource(R.drawable.ic_share_location);
				ibLoveContact.setClickable(true);
			} else {
				if (mobile.equals(contactMobile)) {
					ibLoveContact
							.setImageResource(R.drawable.ic_shareing_location);
					ibLoveContact.setClickable(false);
					startShareLocationToYourLoveContact(mobile);
					animateIbContact();
				}
			}
		}
	}

	/**
	 * Spins the button a full turn every 3 s at constant speed, forever (repeat count -1). Each
	 * call starts another animator, and the timer calls this on every successful tick.
	 */
	private void animateIbContact() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(ibLoveContact,
				"rotation", 0f, 360f);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		animator.setRepeatCount(-1);
		animator.setDuration(3000);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	/**
	 * Shows iv_help when a contact exists, or else reveals iv_help2 and wires it to onClick. Any
	 * running timer is replaced, and the new task runs on the UI thread because it touches views
	 * and driver.
	 */
	private void startShareLocationToYourLoveContact(final String loveContactName) {
		if ((!TextUtils.isEmpty(contactMobile))) {
			iv_help.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.iv_help2).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_help2).setOnClickListener(this);
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// Timer.schedule with a period repeats at a fixed delay: the first run is at 0 ms, then
		// about every locationShareInterval ms after each run.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							LocationEntity entity = BaseApplication
									.getInstance().getLocationEntity();
							// No location yet means this tick sends and saves nothing, and the
							// next try comes one period later.
							if (entity != null) {
								// loc_x carries longitude and loc_y latitude. They are written
								// into the shared driver object, so later displays of driver also
								// see them.
								driver.setLoc_x(entity.getLongitude() + "");
								driver.setLoc_y(entity.getLatitude() + "");
								driver.setUser_pic_url(SharedPrefUtil
										.getUserInfo().getImage());
								JSONObject ob = new JSONObject();
								// Payload is {"status":1,"driver":{...}}, where the driver JSON is
								// made by Gson from the updated DriverEntity.
								ob.put("status", 1);
								ob.put("driver", new JSONObject(new Gson().toJson(
												driver, DriverEntity.class)));
								// Saving the recipient is what lets checkIfHaveSharingLocation
								// resume sharing when the screen is built again.
								SharedPrefUtil
										.setShareLocationMobile(loveContactName);
								ibLoveContact
										.setImageResource(R.drawable.ic_shareing_location);
								ibLoveContact.setClickable(false);
								animateIbContact();
								EaseUtil.sendMsg(loveContactName, ob.toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, locationShareInterval);
	}
	/**
	 * Works like getDriverData, but closes the dialog at once and refreshes only the driver card
	 * and flags. It does not fetch the contact or rebuild fragments.
	 */
	public void updateDriverData() {
		DialogUtil.showLoadingDialog1(this,getResources().getString(R.string.get_new_driver_info));
		HttpUtil.driverInfo(Integer.parseInt(order.getOrder_id()),
				new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						DialogUtil.cancleLoadingDialog1();
						try {
							if (JsonUtil.isSuccess(response)) {
								driver = new Gson().fromJson(
										response.getJSONObject("data")
												.toString(),
										DriverEntity.class);
								order.setIs_evaluate(driver.getIs_evaluate());
								order.setIs_complain(driver.getIs_complain());

								setDriversShow();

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
	@Override
	protected void onDestroy() {
		unregisterBroadcastReceiver();
		if (mTimer != null) {
			mTimer.cancel();
		}
		ActivityUtil.stopRecord();
		super.onDestroy();
	}
	/**
	 * broadcast receiver to receive new messages from easemob
	 *
	 */
	class LocalNewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes the sticky copy so the same broadcast is not delivered again the next time a
			// matching receiver registers.
			removeStickyBroadcast(intent);
			if(driver!=null){
				tvContactPoint.setVisibility(View.VISIBLE);
				tvContactPoint.setText(""+EMChatManager.getInstance().getConversation(driver.getDri_tel()).getUnreadMsgCount());
			}
		}
	}
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
	 * as the activity.
	 */
	private void registerBroadcastReceiver() {
		receiver = new LocalNewMessageBroadcastReceiver();
		IntentFilter filter = new IntentFilter("new_driver_message_com_joyskim_benben_client");
		registerReceiver(receiver,filter);
	}
	private void unregisterBroadcastReceiver(){
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}

}
