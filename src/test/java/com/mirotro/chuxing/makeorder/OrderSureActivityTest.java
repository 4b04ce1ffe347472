/*
 * Robolectric tests for the order-confirmation page. Each test logs in a fresh number and uses
 * orderSure to travel from the home page, through address input, to OrderSureActivity. The tests
 * check the fare estimate text and the call button, and after call they check the order held by
 * the fake server and by the local GreenDao database. The waiting dialog runs an endless
 * animation, so call pauses Choreographer frames. From then on, the local pump and waitFor must
 * advance the main looper themselves, a frame or a second at a time, while polling until the
 * server has gone quiet.
 */
package com.mirotro.chuxing.makeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivity;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivityTest;
import com.mirotro.chuxing.entity.AllianceEntity;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.mycenter.myorder.MyOrderListActivity;
import com.mirotro.chuxing.start.LoginActivity;
import com.mirotro.chuxing.util.SharedPrefUtil;

import example.rideapi.RideApiServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 确认订单：估价、联盟公司、出发时间、下单、等待司机接单与等待中取消
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSureActivityTest {

	/**
	 * A shared fake server. Tests that expect the first driver or a fresh order history reset it
	 * first.
	 */
	private final RideApiServer server = Phone.server();

	/** 登录后在首页（上车点为设备位置天安门附近的天安门广场）输入 endWord 选终点，点呼叫，打开确认订单页 */
	private static OrderSureActivity orderSure(String mobile, int driverType, String endWord) {
		Phone.logIn(mobile);
		// Starts with no going order (-1), so the home page does not resume an earlier ride.
		SharedPrefUtil.setGoingOrderId(-1);
		SharedPrefUtil.setDriverTypeWhenExit(driverType);
		// Sets the device position near the square that then becomes the pickup name.
		Phone.setPosition(39.9087, 116.3975);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the home page finish locating and loading before the end-address field is tapped.
		Phone.pump();
		main.findViewById(R.id.tv_endM_addr).performClick();
		SelectAddrAsInputActivity input = SelectAddrAsInputActivityTest.opened(main, SelectAddrAsInputActivity.class, 6);
		SelectAddrAsInputActivityTest.type(input, endWord);
		SelectAddrAsInputActivityTest.clickRow(input, 0);
		SelectAddrAsInputActivityTest.returned(main, input);
		// The call entry on the home page must be clickable once both ends are set.
		assertTrue(main.findViewById(R.id.tv_content).isClickable());
		main.findViewById(R.id.tv_content).performClick();
		OrderSureActivity sure = SelectAddrAsInputActivityTest.opened(main, OrderSureActivity.class, 7);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// 之后只看确认订单页再打开的页面
		}
		return sure;
	}

	private static String text(OrderSureActivity sure, int id) {
		// Reads the view's text as a String and fails with ClassCastException if the id is not a
		// TextView.
		return ((TextView) sure.findViewById(id)).getText().toString();
	}

	/**
	 * 点呼叫（只在按钮可点时），等下单的应答。等待司机的对话框里转圈的动画不停：画面帧若照常自动走，
	 * 一次 idle 就会把时钟一直推到倒计时结束；所以此后画面帧只随时钟走，由 pump 每轮推进一帧
	 */
	private static void call(OrderSureActivity sure) {
		// Asserting clickability first makes a disabled button fail the test, rather than
		// performing a click that does nothing.
		assertTrue(sure.findViewById(R.id.bt_calll_drider).isClickable());
		// The pause stays in effect after this method, so the rest of the test has to step frames
		// through pump or waitFor.
		ShadowChoreographer.setPaused(true);
		sure.findViewById(R.id.bt_calll_drider).performClick();
		pump();
	}

	/** 同 Phone.pump，但每轮让时钟走一帧（画面帧暂停时，重绘的同步屏障要到下一帧才撤，其后的消息才能执行） */
	private static void pump() {
		// Gives up after ten seconds of wall-clock time, even if the server never settles.
		long end = System.currentTimeMillis() + 10000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			// Each round advances the main looper by one frame delay, which lifts the redraw
			// barrier and runs the messages queued behind it.
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			long now = System.currentTimeMillis();
			// Any server activity since quietSince moves the quiet mark to now. The loop returns
			// only after more than 300 ms with no activity.
			if (!Phone.server().quietSince(quietSince)) {
				quietSince = now;
			} else if (now - quietSince > 300) {
				return;
			}
			try {
				// The real 20 ms sleep gives the HTTP threads time to answer before the next
				// round.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it, and the loop keeps running
				// until its deadline.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** 等待司机的倒计时走过约 seconds 秒（每次 pump 也让时钟走几帧） */
	private static void waitFor(int seconds) {
		for (int i = 0; i < seconds; i++) {
			// Each step runs a full second of the countdown's timers on the main looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Pumps on steps 0, 3, 6 and so on, plus the last step. For example, waitFor(3) pumps
			// after steps 0 and 2.
			if (i % 3 == 0 || i == seconds - 1) {
				pump();
			}
		}
	}

	private static int orderStatusInDb(int orderId) {
		// Reads the status from the local database and throws if no order with this id was saved.
		return GreenDaoUtil.getInstance(RuntimeEnvironment.getApplication()).getAOrderByOrderId(orderId).getOrder_status();
	}

	@Test
	public void theEstimateShowsTheServersFareForTheRoutesKmAndMinutesAndChangingTheCarModelReestimates() {
		OrderSureActivity sure = orderSure("13800135010", 2, "国贸");

		assertEquals("天安门广场", text(sure, R.id.tv_start_addr));
		assertEquals("国贸商城", text(sure, R.id.tv_end_addr));
		// 路线替身：直线约5.2公里×1.3=6.8公里，30公里/时为14分钟；专车经济型：12 + 2.5×6.8 + 0.4×14 = 34.6元；没有优惠券
		assertEquals("约34.6元14分钟6.8公里，优惠券抵扣0.0元", text(sure, R.id.tv_order_other));
		assertTrue(sure.findViewById(R.id.bt_calll_drider).isClickable());

		// 第二档车型：18 + 3.2×6.8 + 0.5×14 = 46.8元
		RadioGroup models = (RadioGroup) sure.findViewById(R.id.radioGroup_carmodel);
		// Checking the second radio button picks the second car model, and the pump waits for the
		// new estimate.
		models.check(models.getChildAt(1).getId());
		Phone.pump();
		assertEquals("约46.8元14分钟6.8公里，优惠券抵扣0.0元", text(sure, R.id.tv_order_other));
	}

	@Test
	public void theSamePlaceAsStartAndEndIsRefused() {
		OrderSureActivity sure = orderSure("13800135011", 2, "天安门广场");

		// Identical start and end give a toast, a disabled call button and an empty estimate.
		assertEquals(sure.getString(R.string.start_end_different), ShadowToast.getTextOfLatestToast());
		assertFalse(sure.findViewById(R.id.bt_calll_drider).isClickable());
		assertEquals("", text(sure, R.id.tv_order_other));
	}

	@Test
	public void aTaxiIsNotEstimatedNorBookedAhead() {
		// Driver type 3 hides both the booking entry and the estimate, but calling still works.
		OrderSureActivity sure = orderSure("13800135012", 3, "国贸");

		assertEquals(View.GONE, sure.findViewById(R.id.order_yuyue).getVisibility());
		assertEquals(View.GONE, sure.findViewById(R.id.tv_order_other).getVisibility());
		assertTrue(sure.findViewById(R.id.bt_calll_drider).isClickable());
	}

	@Test
	public void anOrderPlacedNowGoesToTheNearestFreeDriverAndOpensTheRideOnceHeAccepts() throws Exception {
		server.reset();
		OrderSureActivity sure = orderSure("13800135013", 2, "国贸");
		call(sure);

		int orderId = SharedPrefUtil.getGoingOrderId();
		JSONObject order = server.order(orderId);
		// Straight after the call the order is waiting (status 1) with driver 1 assigned and
		// order_appoint 0, meaning a ride for now. Each address is stored as name@@street.
		assertEquals(1, order.getInt("order_status"));
		assertEquals("1", order.getString("driver_id"));
		assertEquals("天安门广场@@北京市东城区东长安街", order.getString("start_address"));
		assertEquals("国贸商城@@北京市朝阳区建国门外大街1号", order.getString("end_address"));
		assertEquals(0, order.getInt("order_appoint"));
		assertEquals(1, orderStatusInDb(orderId));
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// The waiting dialog starts its countdown at 10s.
		assertEquals("10s", ((TextView) wait.findViewById(R.id.tv_wait_countdown)).getText().toString());

		waitFor(3);
		// Without an acceptance no ride page opens. Once the driver accepts, the next poll opens
		// it with an order at status 2 and closes the dialog.
		assertNull(shadowOf(sure).getNextStartedActivity());
		assertEquals(1, Phone.driver(orderId, "accept").optInt("status"));
		waitFor(3);

		Intent ride = shadowOf(sure).getNextStartedActivity();
		assertEquals(OrderStartActivity.class.getName(), ride.getComponent().getClassName());
		OrderRealEntity going = (OrderRealEntity) ride.getExtras().getSerializable("INTENT_KEY_ORDER");
		assertEquals(String.valueOf(orderId), going.getOrder_id());
		assertEquals(2, going.getOrder_status());
		assertFalse(wait.isShowing());
		assertEquals(2, orderStatusInDb(orderId));
	}

	@Test
	public void aSecondOrderWhileOneIsOpenIsRefusedWithTheDialogToTheOrderList() throws Exception {
		OrderSureActivity sure = orderSure("13800135014", 2, "国贸");
		// Places a first order for the same user directly, so the page's call finds an open order.
		int first = Phone.placeOrder(2, 0, 39.9087, 116.3975, 39.9092, 116.4587);
		call(sure);

		assertEquals(1, server.order(first).getInt("order_status"));
		// Server order ids run in sequence here, so no order at first + 1 proves the second order
		// was never created.
		assertNull(server.order(first + 1));
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals(sure.getString(R.string.has_uncomplete_order_to_trip),
				((TextView) refused.findViewById(R.id.dialog_content)).getText().toString());
		refused.findViewById(R.id.dialog_btn_right).performClick();
		assertEquals(MyOrderListActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancellingWhileWaitingCancelsTheOrderOnTheServerAndClearsTheGoingOrder() throws Exception {
		OrderSureActivity sure = orderSure("13800135015", 2, "国贸");
		call(sure);
		int orderId = SharedPrefUtil.getGoingOrderId();

		// The cancel button inside the waiting dialog cancels the order on the server and locally
		// (status 8), then sends the user home.
		ShadowDialog.getLatestDialog().findViewById(R.id.order_cancle).performClick();
		pump();

		assertEquals(8, server.order(orderId).getInt("order_status"));
		assertEquals(-1, SharedPrefUtil.getGoingOrderId());
		assertEquals(8, orderStatusInDb(orderId));
		assertEquals(MainActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePartnerCompanyChosenFromTheCitysListGoesWithTheOrderAndCanBeUnchosen() throws Exception {
		OrderSureActivity sure = orderSure("13800135016", 2, "国贸");
		// The partner list depends on the current city id.
		assertEquals(110100, SharedPrefUtil.getCityId());

		sure.findViewById(R.id.tv_operator).performClick();
		AllianceListActivity list = Robolectric.buildActivity(AllianceListActivity.class,
				shadowOf(sure).getNextStartedActivity()).setup().get();
		Phone.pump();
		ListView rows = (ListView) list.findViewById(R.id.lv_my_orders).findViewById(android.R.id.list);
		StringBuilder names = new StringBuilder();
		int second = -1;
		// Only AllianceEntity rows count, so other row types are skipped. second ends as the index
		// of the last company, which is the second of the two.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (rows.getAdapter().getItem(i) instanceof AllianceEntity) {
				names.append(((AllianceEntity) rows.getAdapter().getItem(i)).getCompany_name()).append(' ');
				second = i;
			}
		}
		assertEquals("首汽约车 神州专车 ", names.toString());
		rows.performItemClick(null, second, rows.getAdapter().getItemId(second));
		assertTrue(list.isFinishing());
		assertEquals("神州专车", text(sure, R.id.tv_operator));

		sure.findViewById(R.id.tv_operator).performClick();
		AllianceListActivity again = Robolectric.buildActivity(AllianceListActivity.class,
				shadowOf(sure).getNextStartedActivity()).setup().get();
		Phone.pump();
		again.findViewById(R.id.title_tv_right).performClick();
		// The list's top-right button clears the choice and puts back the placeholder text.
		assertEquals(sure.getString(R.string.select_love_company), text(sure, R.id.tv_operator));

		sure.findViewById(R.id.tv_operator).performClick();
		AllianceListActivity third = Robolectric.buildActivity(AllianceListActivity.class,
				shadowOf(sure).getNextStartedActivity()).setup().get();
		Phone.pump();
		rows = (ListView) third.findViewById(R.id.lv_my_orders).findViewById(android.R.id.list);
		// Reuses second, which assumes the reopened list has the same row order.
		rows.performItemClick(null, second, rows.getAdapter().getItemId(second));
		call(sure);
		// The chosen company goes to the server as operator_id 2.
		assertEquals(2, server.order(SharedPrefUtil.getGoingOrderId()).getLong("operator_id"));
	}

	@Test
	public void aBookedOrderTakesThePickedTimeAndItsAcceptanceShowsTheBookedDialog() throws Exception {
		server.reset();
		OrderSureActivity sure = orderSure("13800135017", 2, "国贸");
		sure.findViewById(R.id.order_yuyue).performClick();
		// Confirming the time picker without changing it keeps its default time. The booking row
		// then replaces the booking entry.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals(View.VISIBLE, sure.findViewById(R.id.RL2).getVisibility());
		assertEquals(View.GONE, sure.findViewById(R.id.order_yuyue).getVisibility());
		long now = System.currentTimeMillis() / 1000;
		call(sure);

		// A booked order is not made the going order. Its id is read from the local database
		// instead.
		assertEquals(-1, SharedPrefUtil.getGoingOrderId());
		JSONObject order = server.order(localOrderId());
		assertEquals(1, order.getInt("order_appoint"));
		// 最早可约现在起30分钟后（取整到10分钟）
		assertTrue(order.getDouble("create_time") >= now + 29 * 60);
		assertTrue(order.getDouble("create_time") <= now + 41 * 60);

		Phone.driver(order.getInt("order_id"), "accept");
		waitFor(3);
		// Once the driver accepts a booked order, the page shows a dialog instead of opening the
		// ride.
		Dialog booked = ShadowDialog.getLatestDialog();
		assertEquals(sure.getString(R.string.driver_has_get_order_to_trip),
				((TextView) booked.findViewById(R.id.dialog_content)).getText().toString());
	}

	@Test
	public void aClosedBookingTimePlacesAnOrderForNow() throws Exception {
		server.reset();
		OrderSureActivity sure = orderSure("13800135019", 2, "国贸");
		sure.findViewById(R.id.order_yuyue).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		// Closing the booking row brings the booking entry back, and the order becomes a ride for
		// now.
		sure.findViewById(R.id.order_close).performClick();
		assertEquals(View.VISIBLE, sure.findViewById(R.id.order_yuyue).getVisibility());
		long now = System.currentTimeMillis() / 1000;
		call(sure);

		JSONObject order = server.order(localOrderId());
		assertEquals(0, order.getInt("order_appoint"));
		// A ride for now has a create_time within 60 seconds of the call and becomes the going
		// order.
		assertEquals(now, order.getDouble("create_time"), 60);
		assertEquals(order.getInt("order_id"), SharedPrefUtil.getGoingOrderId());
	}

	@Test
	public void callingWhenNoLongerLoggedInOpensTheLoginAndPlacesNoOrder() {
		OrderSureActivity sure = orderSure("13800135020", 2, "国贸");
		// With the login flag cleared, calling opens the login page and saves no order on either
		// side.
		SharedPrefUtil.setLogined(false);
		call(sure);

		assertEquals(LoginActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
		assertEquals(-1, SharedPrefUtil.getGoingOrderId());
		assertTrue(GreenDaoUtil.getInstance(RuntimeEnvironment.getApplication()).getAllOrders(
				Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id())).isEmpty());
	}

	/** 本地记下的该用户（每个测试一个新用户）的订单号 */
	private static int localOrderId() {
		// Takes the user's first local order. Each test uses a new user, so this is the order that
		// test placed, and it throws if there is none.
		return GreenDaoUtil.getInstance(RuntimeEnvironment.getApplication())
				.getAllOrders(Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id())).get(0).getOrder_id().intValue();
	}

	@Test
	public void aBookedOrderNoDriverTakesIsCancelledWhenTheWaitEnds() throws Exception {
		OrderSureActivity sure = orderSure("13800135018", 2, "国贸");
		sure.findViewById(R.id.order_yuyue).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		call(sure);
		int orderId = localOrderId();
		assertEquals(1, server.order(orderId).getInt("order_status"));

		// 倒计时共120秒（10秒一轮，12轮）
		waitFor(100);
		assertEquals(1, server.order(orderId).getInt("order_status"));
		waitFor(30);
		assertEquals(8, server.order(orderId).getInt("order_status"));
		assertEquals(MainActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
	}
}
