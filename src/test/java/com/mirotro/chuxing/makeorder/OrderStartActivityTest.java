/*
 * Robolectric tests that drive the ride screen for an accepted order and check both the views and
 * the order stored on the fake server. Each test first creates an order through Ride, using its
 * own mobile number. Ride and Phone calls then move the driver or change the order's status, and
 * Phone.until waits until the screen has caught up. The click helpers clear an activity's started
 * intents before each click, so the next started intent is the one that click produced.
 * Ride.closeAll runs after every test, but SharedPrefUtil values, chat conversations and the
 * static spoken-text list still carry over between tests.
 */
package com.mirotro.chuxing.makeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.telephony.SmsManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.easeui.ui.EaseAMapMapActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.contact.ShowContactActivity;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * 行程：司机赶来（位置、到达播报）、带原因取消、投诉、与司机聊天、改派、行程中的公里与费用
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStartActivityTest {

	/**
	 * Casts to TextView, so an id that names another view type throws ClassCastException, and an
	 * id that is no longer in the layout throws a NullPointerException. Some views are swapped
	 * once the ride starts, which is why callers check going_km for null first.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean driverMarkerAt(Activity ride, double lat, double lon) {
		// Looks up the map by its id on the ride page and accepts any on-screen marker within 1e-6
		// degrees of the point.
		return markerAt(((TextureMapView) ride.findViewById(R.id.map)).getMap(), lat, lon);
	}

	/** 点一下 from 上的 id，打开它启动的页面 type */
	static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		// Looks up the view by id and defers to the view-based overload.
		return click(from.findViewById(id), from, type);
	}

	/** 点一下 from 上的 view，打开它启动的页面 type */
	static <T extends Activity> T click(View view, Activity from, Class<T> type) {
		// Clears the intents this activity has already started, so that getNextStartedActivity
		// returns the one this click caused.
		Ride.forgetStarted(from);
		view.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If the click started nothing, intent is null and this line throws instead of failing the
		// assertion.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Starts the target page with the captured intent, so the extras set by the clicking page
		// reach it.
		return Ride.start(type, intent);
	}

	@After
	public void closeScreens() {
		Ride.closeAll();
	}

	@Test
	public void theDriverOnTheWayIsShownMovesAndArrivesThenTheRideShowsKmAndFeeAsHeDrives() throws Exception {
		// spokenTexts is static and outlives each test, so it is cleared here to make the arrival
		// check only see this test's speech.
		SpeechSynthesizer.spokenTexts.clear();
		final int orderId = Ride.acceptedOrder("13800136001", 2);
		final OrderStartActivity ride = Ride.open(orderId, 2);

		assertEquals("张师傅", text(ride, R.id.tv_drvier_name));
		assertEquals("京A12345", text(ride, R.id.tv_carnum));
		assertEquals("首汽约车", text(ride, R.id.tv_company));
		assertEquals(ride.getString(R.string.driver_get_order), text(ride, R.id.tv_order_status));
		// The driver marker starts at the driver's initial position before any move.
		assertTrue(driverMarkerAt(ride, 39.9052, 116.3990));
		assertEquals(View.VISIBLE, ride.findViewById(R.id.title_tv_right).getVisibility());
		// 没有紧急联系人：不提供分享与求助
		assertEquals(View.GONE, ride.findViewById(R.id.ib_love_contact).getVisibility());
		assertEquals(View.GONE, ride.findViewById(R.id.iv_help).getVisibility());

		// The marker must follow the driver's move, and the pickup distance text must then read
		// 0.3 km.
		Ride.move(orderId, 39.9070, 116.3980, 90);
		Phone.until(() -> driverMarkerAt(ride, 39.9070, 116.3980));
		Phone.until(() -> text(ride, R.id.start_juli).startsWith("0.3公里"));

		// Arrival changes three things: the status text, a spoken announcement of the same string,
		// and the top-right entry, which is hidden.
		Phone.driver(orderId, "arrive");
		Phone.until(() -> text(ride, R.id.tv_order_status).equals(ride.getString(R.string.driver_arrived)));
		assertTrue(SpeechSynthesizer.spokenTexts.contains(ride.getString(R.string.driver_arrived)));
		assertEquals(View.GONE, ride.findViewById(R.id.title_tv_right).getVisibility());

		// Once the ride has started, the pickup distance view leaves the layout and the km/fee
		// views replace it, so the wait checks for null before reading the text.
		Ride.driver(orderId, "start");
		Ride.move(orderId, 39.9087, 116.4100, 90);
		Phone.until(() -> ride.findViewById(R.id.going_km) != null && text(ride, R.id.going_km).equals("1.0km/0分钟"));
		// Both fees fit 12 + 2.5 × km with zero minutes: 12 + 2.5 × 1.0 = 14.5, and later 12 + 2.5
		// × 5.2 = 25.0.
		assertEquals("￥14.5", text(ride, R.id.going_jine));
		assertNull(ride.findViewById(R.id.start_juli));

		Ride.move(orderId, 39.9092, 116.4587, 90);
		Phone.until(() -> text(ride, R.id.going_km).equals("5.2km/0分钟"));
		assertEquals("￥25.0", text(ride, R.id.going_jine));
		JSONObject order = Phone.server().order(orderId);
		// The server reports the started ride as status 4 and stores the distance driven in
		// metres, so it is divided by 1000 to compare with the shown 5.2 km.
		assertEquals(4, order.getInt("order_status"));
		assertEquals(5.2, order.getDouble("metres") / 1000, 0.05);
	}

	@Test
	public void cancellingWithAChosenReasonBeforeChargingCancelsTheOrderAndGoesHome() throws Exception {
		int orderId = Ride.acceptedOrder("13800136002", 2);
		OrderStartActivity ride = Ride.open(orderId, 2);
		// Before arrival, the top-right entry opens the cancel page.
		OrderCancleActivity cancel = click(ride, R.id.title_tv_right, OrderCancleActivity.class);

		ListView reasons = (ListView) cancel.findViewById(R.id.lv_cancle_reasons);
		assertEquals(6, reasons.getAdapter().getCount());
		// Row position 2 (the third reason) must reach the server as cancel_reason "1_3".
		reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
		((EditText) cancel.findViewById(R.id.et_input_reason)).setText("临时有事");
		// Clears earlier intents so the check below sees the home page started by the confirm
		// button.
		Ride.forgetStarted(cancel);
		cancel.findViewById(R.id.bt_cancle_sure).performClick();
		// A going order id of -1 means no ride is open any more.
		Phone.until(() -> SharedPrefUtil.getGoingOrderId() == -1);

		JSONObject order = Phone.server().order(orderId);
		// Status 8 is what the server stores for a cancelled order.
		assertEquals(8, order.getInt("order_status"));
		assertEquals("1_3", order.getString("cancel_reason"));
		assertEquals("临时有事", order.getString("cancel_content"));
		assertEquals(MainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancellingOnceTheRideIsChargingIsRefused() throws Exception {
		final int orderId = Ride.acceptedOrder("13800136003", 2);
		OrderStartActivity ride = Ride.open(orderId, 2);
		// The cancel page is opened while the entry is still shown, because arrival hides it. Only
		// then is the ride moved to charging, so the confirm click meets the server's refusal.
		OrderCancleActivity cancel = click(ride, R.id.title_tv_right, OrderCancleActivity.class);
		Ride.driver(orderId, "arrive", "start");

		cancel.findViewById(R.id.bt_cancle_sure).performClick();
		Phone.until(() -> ShadowToast.showedToast("行程已开始计费，不能取消"));
		// After the refusal, the order stays at status 4 and remains the going order.
		assertEquals(4, Phone.server().order(orderId).getInt("order_status"));
		assertEquals(orderId, SharedPrefUtil.getGoingOrderId());
	}

	@Test
	public void aComplaintDuringTheRideIsStoredWithItsReason() throws Exception {
		final int orderId = Ride.acceptedOrder("13800136004", 2);
		// The driver arrives before the page opens and starts afterwards. The wait for non-empty
		// km text ensures the page is in the charging layout.
		Phone.driver(orderId, "arrive");
		final OrderStartActivity ride = Ride.open(orderId, 2);
		Phone.driver(orderId, "start");
		Phone.until(() -> ride.findViewById(R.id.going_km) != null && text(ride, R.id.going_km).length() > 0);
		// During the ride, the same top-right entry opens the complaint page instead.
		OrderComplainActivity complain = click(ride, R.id.title_tv_right, OrderComplainActivity.class);

		ListView reasons = (ListView) complain.findViewById(R.id.lv_cancle_reasons);
		// Row position 1 is stored on the server as complain_reason 2.
		reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
		((EditText) complain.findViewById(R.id.et_input_reason)).setText("态度恶劣");
		complain.findViewById(R.id.bt_cancle_sure).performClick();
		Phone.until(complain::isFinishing);

		assertTrue(ShadowToast.showedToast(ride.getString(R.string.complaint_success)));
		assertEquals(Activity.RESULT_OK, shadowOf(complain).getResultCode());
		JSONObject order = Phone.server().order(orderId);
		assertEquals("1", order.getString("is_complain"));
		assertEquals(2, order.getInt("complain_reason"));
		assertEquals("态度恶劣", order.getString("complain_content"));
	}

	@Test
	public void aMessageFromTheDriverRaisesTheBadgeAndTheChatSendsToTheDriver() throws Exception {
		int orderId = Ride.acceptedOrder("13800136005", 2);
		final OrderStartActivity ride = Ride.open(orderId, 2);
		Ride.forgetStarted(ride);
		ride.findViewById(R.id.iv_call_driver).performClick();
		// Tapping the call icon dials the driver's number with no confirmation step.
		assertEquals("tel:13900000001", shadowOf(ride).getNextStartedActivity().getData().toString());

		// Chat ids are the user's mobile number followed by "yonghu". The driver's id is his plain
		// number.
		EMChatManager.getInstance().sendTextMessageForTest("13900000001", "13800136005yonghu", "我在路口等您");
		Phone.until(() -> ride.findViewById(R.id.tv_new_msg_red_point).getVisibility() == View.VISIBLE);
		// The red dot counts unread driver messages and shows "1" for one message.
		assertEquals("1", text(ride, R.id.tv_new_msg_red_point));

		OrderContactActivity chat = click(ride, R.id.iv_contact_driver, OrderContactActivity.class);
		View chatView = chat.findViewById(R.id.container);
		assertTrue(Phone.texts(chatView).contains("我在路口等您"));
		// find returns the first matching view in depth-first order. The test relies on the chat
		// view having one input and the send button as its first Button.
		EditText input = find(chatView, EditText.class);
		input.setText("好的，马上到");
		find(chatView, android.widget.Button.class).performClick();
		// The driver's message plus the reply make two messages in the conversation.
		assertEquals(2, EMChatManager.getInstance().getConversationForTest("13900000001", "13800136005yonghu").getAllMsgCount());
		assertTrue(Phone.texts(chatView).contains("好的，马上到"));

		// 发送位置：地图页定位后确定，司机收到该位置；点击位置在地图上查看
		ArrayList<View> entry = new ArrayList<View>();
		chatView.findViewsWithText(entry, "位置", View.FIND_VIEWS_WITH_TEXT);
		EaseAMapMapActivity map = click(entry.get(0), chat, EaseAMapMapActivity.class);
		// Lets the map page locate the device before its confirm button is tapped.
		Phone.pump();
		map.findViewById(R.id.title_tv_right).performClick();
		// Hands the map page's result to the chat page by hand, which then sends the location as
		// the third message (index 2).
		shadowOf(chat).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		EMMessage place = EMChatManager.getInstance().getConversationForTest("13900000001", "13800136005yonghu").getAllMessages().get(2);
		String address = ((LocationMessageBody) place.getBody()).getAddress();
		assertEquals(Ride.START_LAT, ((LocationMessageBody) place.getBody()).getLatitude(), 1e-4);
		entry.clear();
		// The location bubble shows the address text, and tapping it opens the map page with that
		// point's longitude and address as extras.
		chatView.findViewsWithText(entry, address, View.FIND_VIEWS_WITH_TEXT);
		Intent show = click(entry.get(0), chat, EaseAMapMapActivity.class).getIntent();
		assertEquals(Ride.START_LON, show.getDoubleExtra("longitude", 0), 1e-4);
		assertEquals(address, show.getStringExtra("address"));

		chat.finish();
		// Returning from the chat with RESULT_CANCELED still clears the badge, and leaves the
		// driver conversation with no unread messages.
		shadowOf(ride).receiveResult(chat.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, ride.findViewById(R.id.tv_new_msg_red_point).getVisibility());
		assertEquals(0, EMChatManager.getInstance().getConversation("13900000001").getUnreadMsgCount());
	}

	@Test
	public void aSharedTripReachesTheContactsShowContactActivityWithTheSharersPosition() throws Exception {
		int orderId = Ride.acceptedOrder("13800136007", 2);
		// A one-element array lets the async callback record the outcome for the polling lambda.
		final boolean[] added = new boolean[1];
		HttpUtil.addContact("妈妈", "13800136008yonghu", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				added[0] = response.optInt("status") == 1;
			}
		});
		Phone.until(() -> added[0]);
		// The page is opened only after the contact exists, since without one the share and help
		// buttons are hidden.
		OrderStartActivity ride = Ride.open(orderId, 2);

		ride.findViewById(R.id.ib_love_contact).performClick();
		Ride.dialogSaying(ride.getString(R.string.share_address_info_1) + "\n" + ride.getString(R.string.share_address_info_2))
				.findViewById(R.id.dialog_btn_right).performClick();
		// The SMS goes to the contact's mobile, which is the chat id without its "yonghu" suffix.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800136008", sms.getDestinationAddress());
		assertEquals(ride.getString(R.string.share_address_info_3), sms.getText());
		// The share also sends one chat message to the contact. The contact's chat id is kept as
		// the share target.
		Phone.until(() -> EMChatManager.getInstance().getConversationForTest("13800136008yonghu", "13800136007yonghu")
				.getAllMsgCount() == 1);
		assertEquals("13800136008yonghu", SharedPrefUtil.getShareLocationMobile());

		// 紧急求助：立即求助给联系人发短信并拨打110
		assertEquals(View.VISIBLE, ride.findViewById(R.id.iv_help).getVisibility());
		Ride.forgetStarted(ride);
		ride.findViewById(R.id.iv_help).performClick();
		// help_left is immediate help: an SMS to the contact and an ACTION_CALL to 110, without a
		// dial screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.help_left).performClick();
		sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800136008", sms.getDestinationAddress());
		assertEquals(ride.getString(R.string.sms_contact), sms.getText());
		Intent call = shadowOf(ride).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:110", call.getData().toString());

		// 求助倒计时归零：自动求助，只拨打一次110
		ride.findViewById(R.id.iv_help).performClick();
		final Dialog help = ShadowDialog.getLatestDialog();
		// Letting the dialog's countdown run out closes it on its own. The next assertion checks
		// there is exactly one 110 call and no further started intent.
		Phone.until(() -> !help.isShowing());
		assertEquals("tel:110", shadowOf(ride).getNextStartedActivity().getData().toString());
		assertNull(shadowOf(ride).getNextStartedActivity());
		// Closes the sharer's screens before the same process acts as the contact's phone.
		Ride.closeAll();

		// 联系人的手机
		Ride.logIn("13800136008");
		Intent intent = new Intent().putExtra("love_contact_name", "13800136007yonghu");
		ShowContactActivity show = Ride.start(ShowContactActivity.class, intent);
		assertEquals("张师傅", text(show, R.id.tv_drvier_name));
		assertEquals("京A12345", text(show, R.id.tv_carnum));
		MapView map = (MapView) show.findViewById(R.id.map);
		// The contact's map centres on the sharer's start position and puts a marker there.
		assertEquals(Ride.START_LAT, map.getMap().getCameraPosition().target.latitude, 1e-6);
		assertEquals(Ride.START_LON, map.getMap().getCameraPosition().target.longitude, 1e-6);
		assertTrue(markerAt(map.getMap(), Ride.START_LAT, Ride.START_LON));

		// 分享者走到了新的位置，随后停止分享
		String card = EMChatManager.getInstance().getConversationForTest("13800136008yonghu", "13800136007yonghu")
				.getAllMessages().get(0).getBody().toString();
		// Strips the first five characters and the last one from the message body's text to leave
		// the location JSON, then edits and resends it as a new position.
		JSONObject moved = new JSONObject(card.substring(5, card.length() - 1));
		// loc_y is the latitude and loc_x the longitude, matching the marker check below.
		moved.getJSONObject("driver").put("loc_y", "39.9100").put("loc_x", "116.4000");
		EMChatManager.getInstance().sendTextMessageForTest("13800136007yonghu", "13800136008yonghu", moved.toString());
		Phone.pump();
		assertTrue(markerAt(map.getMap(), 39.9100, 116.4000));
		// A message with status 0 ends the share, so the contact's page finishes with a toast.
		EMChatManager.getInstance().sendTextMessageForTest("13800136007yonghu", "13800136008yonghu",
				new JSONObject().put("status", 0).put("msg", "对方已停止位置共享").toString());
		Phone.pump();
		assertTrue(show.isFinishing());
		assertTrue(ShadowToast.showedToast(show.getString(R.string.other_stop_share_address)));
	}

	private static boolean markerAt(AMap map, double lat, double lon) {
		// A linear scan over the on-screen markers that returns false when there are none or none
		// is within 1e-6 degrees on both axes.
		for (Marker marker : map.getMapScreenMarkers()) {
			if (Math.abs(marker.getPosition().latitude - lat) < 1e-6 && Math.abs(marker.getPosition().longitude - lon) < 1e-6) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(View view, Class<V> type) {
		// Checks the view itself first, then each child in order (pre-order depth-first), and
		// returns null when nothing matches.
		if (type.isInstance(view)) {
			return (V) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				V found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 像首页那样为已接单的订单打开行程页 */
	private static OrderStartActivity going(int orderId) {
		// Builds only the order's type, id and status, just as a list entry would carry them, so
		// the page must fetch everything else itself.
		OrderRealEntity order = new OrderRealEntity();
		order.setOrder_type(2);
		order.setOrder_id(String.valueOf(orderId));
		order.setOrder_status(2);
		return Ride.start(OrderStartActivity.class, new Intent().putExtra("INTENT_KEY_ORDER", order));
	}

	@Test
	public void driverInfoRefusedBecauseOfALoginElsewhereDropsTheLoadingDialog() throws Exception {
		int orderId = Ride.acceptedOrder("13800136009", 2);
		String api = "https://www.rideapi.example/ceshi/api.php/Index/";
		// Logging the same number in through the API makes the app's own session a login
		// elsewhere.
		Phone.post(api + "getCode", "mobile", "13800136009");
		String code = Phone.server().codeFor("13800136009");
		assertEquals(1, Phone.post(api + "userLogin", "mobile", "13800136009", "sign", code).getInt("status"));

		final OrderStartActivity ride = going(orderId);
		Phone.until(() -> Ride.dialogSaying(ride.getString(R.string.sorry_other_login)) != null);
		// The refused driver-info call must also drop the loading dialog, not just show the
		// other-login notice.
		assertNull(Ride.dialogSaying(ride.getString(R.string.get_driver_info)));
	}

	@Test
	public void withoutAPositionFixTheRideStillFollowsTheOrderStatus() throws Exception {
		int orderId = Ride.acceptedOrder("13800136010", 2);
		final OrderStartActivity ride = going(orderId);
		// Waits for the driver name to load before moving the order, so the status changes land on
		// a fully loaded page.
		Phone.until(() -> text(ride, R.id.tv_drvier_name).length() > 0);

		Ride.driver(orderId, "arrive", "start");
		Phone.until(() -> ride.findViewById(R.id.going_km) != null);
	}

	@Test
	public void theContactsMapWithoutASharedTripKeepsRunningWhenTheLocationButtonIsTapped() throws Exception {
		Ride.logIn("13800136017");
		// The contact id has no shared trip, and the location button must not close the page.
		ShowContactActivity show = Ride.start(ShowContactActivity.class, new Intent().putExtra("love_contact_name", "13800136018yonghu"));
		show.findViewById(R.id.iv_my_location).performClick();
		assertFalse(show.isFinishing());
	}

	@Test
	public void aReassignedOrderTellsTheUserOnceAndShowsTheNewDriver() throws Exception {
		final int orderId = Ride.acceptedOrder("13800136006", 2);
		final OrderStartActivity ride = Ride.open(orderId, 2);
		// The reassign call must succeed (status 1) before the test waits for the notice dialog.
		assertEquals(1, Phone.driver(orderId, "reassign").getInt("status"));

		Phone.until(() -> Ride.dialogSaying(ride.getString(R.string.order_has_change_info)) != null);
		Dialog dialog = Ride.dialogSaying(ride.getString(R.string.order_has_change_info));
		dialog.findViewById(R.id.dialog_btn_right).performClick();
		Phone.until(() -> text(ride, R.id.tv_drvier_name).equals("王师傅"));
		assertEquals("京B23456", text(ride, R.id.tv_carnum));
		// Confirming the notice sets the reassigned flag and closes the dialog. The page then
		// shows the new driver and car.
		assertTrue(SharedPrefUtil.getIfShowReassigned());
		assertFalse(dialog.isShowing());
	}
}
