/*
 * Tests the trip list and the order detail screens against the test server. Trips creates accounts
 * and orders and sends touches, while the static helpers here read text, count data rows and open
 * the next screen; OrderwenjuanActivityTest reuses them. After a cancel, an evaluation, a
 * complaint or an invoice, each test checks both the server's order and the GreenDao copy the app
 * keeps. Waits go through Phone.until, because answers can arrive after a single pump.
 */
package com.mirotro.chuxing.mycenter.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.greendao.OrderDetail;
import com.mirotro.chuxing.makeorder.OrderComplainActivity;
import com.mirotro.chuxing.makeorder.OrderStartActivity;
import com.mirotro.chuxing.mycenter.money.InvoiceMakeActivity;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的行程：列表（本地缓存、分页、取消）、点行进入的页面、已完成与已取消订单的详情
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the decor view, so any view in the activity's window can be read by id.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** 列表中的订单行数（不算表头表尾） */
	static int count(ListView list) {
		// Counts data rows only: 14 items with 1 header and 1 footer give 12.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 从 from 打开的下一个页面 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView rows(MyOrderListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.lv_my_orders)).getRefreshableView();
	}

	/**
	 * The stored user id is a string; a non-numeric value throws NumberFormatException.
	 */
	private static int userId() {
		return Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id());
	}

	/**
	 * The request is asynchronous and its handler ignores the answer, so the helper waits until
	 * the server reports order_status 8.
	 */
	private static void cancel(int orderId, int reason) throws Exception {
		HttpUtil.cancelOrder(orderId, reason, "", 2, new JsonHttpResponseHandler());
		Phone.until(() -> Phone.server().order(orderId).getInt("order_status") == 8);
	}

	private static <T extends Activity> T detail(Class<T> type, int orderId) {
		// Builds a detail screen with the order_id and driver_type 2 extras, without going through
		// the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("order_id", orderId).putExtra("driver_type", 2);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void theListShowsTheTripsCancelsATakenOneAndOpensEachDetail() throws Exception {
		Trips.logIn("13800140001");
		// Created before the taken order; the list shows the taken order in row 0 and this one in
		// row 1.
		final int done = Trips.finishedAndPaid(2);
		Phone.setPosition(Trips.START_LAT, Trips.START_LON);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();
		main.findViewById(R.id.tv_my_order).performClick();
		// The list intent is captured now, but the list is built only after the second order is
		// accepted, so its first load includes both orders.
		Intent toList = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOrderListActivity.class.getName(), toList.getComponent().getClassName());
		final int taken = Trips.order(2, 0, Trips.START_LAT, Trips.START_LON);
		Phone.driver(taken, "accept");

		final MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class, toList).setup().get();
		final ListView rows = rows(list);
		// Waits for the server answer to fill both rows.
		Phone.until(() -> count(rows) == 2);
		View first = Trips.row(rows, 0), second = Trips.row(rows, 1);
		assertEquals(list.getString(R.string.order_get), text(first, R.id.tv_order_status));
		assertEquals(list.getString(R.string.car), text(first, R.id.tv_order_type));
		assertEquals("天安门", text(first, R.id.tv_start_building));
		assertEquals("国贸", text(first, R.id.tv_end_building));
		assertTrue(text(first, R.id.tv_order_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(list.getString(R.string.real_time), text(first, R.id.tv_order_appoint));
		assertEquals(View.VISIBLE, first.findViewById(R.id.bt_cancle_order).getVisibility());
		assertEquals(list.getString(R.string.order_complete), text(second, R.id.tv_order_status));
		// A completed order hides both the appointment label and the cancel button.
		assertEquals(View.GONE, second.findViewById(R.id.tv_order_appoint).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.bt_cancle_order).getVisibility());
		// The loaded page is also stored in GreenDao for this user.
		assertEquals(2, GreenDaoUtil.getInstance(list).getAllOrders(userId()).size());

		// An accepted order opens OrderStartActivity with the order passed as a serialized
		// OrderRealEntity whose id is a string.
		Trips.clickRow(rows, 0);
		Intent ride = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderStartActivity.class.getName(), ride.getComponent().getClassName());
		assertEquals(String.valueOf(taken), ((OrderRealEntity) ride.getSerializableExtra("INTENT_KEY_ORDER")).getOrder_id());

		first.findViewById(R.id.bt_cancle_order).performClick();
		// The cancel button asks for confirmation, and dialog_btn_left confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		// The row view is rebuilt after the answer, so it is looked up again on each poll instead
		// of reusing first.
		Phone.until(() -> list.getString(R.string.order_cancle).equals(text(Trips.row(rows, 0), R.id.tv_order_status)));
		assertEquals(8, Phone.server().order(taken).getInt("order_status"));
		// The cached order gets the same status as the server.
		assertEquals(8, (int) GreenDaoUtil.getInstance(list).getAOrderByOrderId(taken).getOrder_status());
		assertEquals(View.GONE, Trips.row(rows, 0).findViewById(R.id.bt_cancle_order).getVisibility());

		Trips.clickRow(rows, 0);
		// A cancelled row opens the cancel detail, and the list's cancel is shown there as the
		// slow-driver reason.
		final OrderDetailForCancelActivity cancelled = next(list, OrderDetailForCancelActivity.class);
		// The detail screen fills after its own request, so the reason text is polled before any
		// field is read.
		Phone.until(() -> text(cancelled, R.id.tv_reason_you).length() > 0);
		assertEquals("王师傅", text(cancelled, R.id.tv_drvier_name));
		assertEquals("京B23456", text(cancelled, R.id.tv_carnum));
		assertEquals(cancelled.getString(R.string.your_reason_driver_slow), text(cancelled, R.id.tv_reason_you));

		Trips.clickRow(rows, 1);
		final OrderDetailActivity detail = next(list, OrderDetailActivity.class);
		// The finished detail fills in two steps: ll_content becomes visible, then the pay type is
		// set. Both are waited for.
		Phone.until(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE
				&& text(detail, R.id.detail_pay_type).length() > 0);
		assertEquals("张师傅", text(detail, R.id.tv_drvier_name));
		assertEquals("京A12345", text(detail, R.id.tv_carnum));
		assertEquals("首汽约车", text(detail, R.id.tv_company));
		assertEquals("9001", text(detail, R.id.tv_service_num));
		assertEquals("326单", text(detail, R.id.tv_driver_orders_number));
		assertEquals(detail.getString(R.string.pay_balance), text(detail, R.id.detail_pay_type));
		// The amount is shown exactly as the server's pay_fee string.
		assertEquals(Phone.server().order(done).getString("pay_fee"), text(detail, R.id.tv_money));
		// Not yet evaluated, so the title asks for an evaluation, the right title offers a
		// complaint and the invoice link is visible.
		assertEquals(detail.getString(R.string.evaluate_driver), text(detail, R.id.title_tv_title));
		assertEquals(detail.getString(R.string.complaint), text(detail, R.id.title_tv_right));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_money_invoice).getVisibility());
	}

	@Test
	public void theFinishedDetailEvaluatesAndKeepsComplaintAndInvoiceReturnsInGreenDao() throws Exception {
		Trips.logIn("13800140002");
		final int done = Trips.finishedAndPaid(2);
		final OrderDetailActivity detail = detail(OrderDetailActivity.class, done);
		Phone.until(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);

		// A real touch at three quarters of the bar's width, which must register as 4 stars.
		Trips.tap(detail.findViewById(R.id.ratingBar1), 0.75f);
		((EditText) detail.findViewById(R.id.et_user_input)).setText("准时，车很干净");
		// Tapped with touch events rather than performClick, so the submit works only while the
		// button is clickable.
		Trips.tap(detail.findViewById(R.id.bt_commit), 0.5f);
		// Once evaluated, tv_evaluate shows the has_complaint text and the title switches to
		// trip_info.
		Phone.until(() -> detail.getString(R.string.has_complaint).equals(text(detail, R.id.tv_evaluate)));
		JSONObject order = Phone.server().order(done);
		assertEquals("4", order.getString("evaluate_star"));
		assertEquals("准时，车很干净", order.getString("evaluate_content"));
		// The indicator shows exactly the stored 4 stars (delta 0).
		assertEquals(4, ((RatingBar) detail.findViewById(R.id.ratingBarIndicator)).getRating(), 0);
		assertEquals(detail.getString(R.string.trip_info), text(detail, R.id.title_tv_title));
		OrderDetail cached = GreenDaoUtil.getInstance(detail).getAOrderDetail(done);
		assertEquals(1, (int) cached.getIs_evaluate());
		assertEquals("4", cached.getEvaluate_star());

		detail.findViewById(R.id.title_tv_right).performClick();
		// The complaint screen is started for a result with request code 16, and Robolectric does
		// not deliver that result by itself.
		ShadowActivity.IntentForResult toComplain = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(16, toComplain.requestCode);
		OrderComplainActivity complain = Robolectric.buildActivity(OrderComplainActivity.class, toComplain.intent).setup().get();
		ListView reasons = (ListView) complain.findViewById(R.id.lv_cancle_reasons);
		// Picks the first complaint reason with an item click, then confirms.
		reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
		complain.findViewById(R.id.bt_cancle_sure).performClick();
		Phone.until(complain::isFinishing);
		// Hands the complaint screen's result code back to the detail screen, which then hides the
		// complaint entry and sets is_complain in its cache.
		shadowOf(detail).receiveResult(toComplain.intent, shadowOf(complain).getResultCode(), null);
		assertEquals(View.GONE, detail.findViewById(R.id.title_tv_right).getVisibility());
		assertEquals(1, (int) GreenDaoUtil.getInstance(detail).getAOrderDetail(done).getIs_complain());
		assertEquals("1", Phone.server().order(done).getString("is_complain"));

		detail.findViewById(R.id.tv_money_invoice).performClick();
		ShadowActivity.IntentForResult toInvoice = shadowOf(detail).getNextStartedActivityForResult();
		// The invoice screen is started for request 34 with invoice_type 2, the order id as a
		// string and the order's pay_fee as the amount.
		assertEquals(34, toInvoice.requestCode);
		assertEquals(2, toInvoice.intent.getIntExtra("invoice_type", 0));
		assertEquals(String.valueOf(done), toInvoice.intent.getStringExtra("order_id"));
		assertEquals(order.getString("pay_fee"), toInvoice.intent.getStringExtra("order_fee"));
		final InvoiceMakeActivity invoice = Robolectric.buildActivity(InvoiceMakeActivity.class, toInvoice.intent).setup().get();
		((EditText) invoice.findViewById(R.id.et_invoice_taitou)).setText("某某科技有限公司");
		((EditText) invoice.findViewById(R.id.et_invoice_person)).setText("李四");
		((EditText) invoice.findViewById(R.id.et_invoice_address)).setText("建国路88号");
		Trips.tap(invoice.findViewById(R.id.bt_sure), 0.5f);
		Phone.until(invoice::isFinishing);
		// Delivering the result hides the invoice link and sets is_invoice in the cache.
		shadowOf(detail).receiveResult(toInvoice.intent, shadowOf(invoice).getResultCode(), null);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_money_invoice).getVisibility());
		assertEquals(1, (int) GreenDaoUtil.getInstance(detail).getAOrderDetail(done).getIs_invoice());
		order = Phone.server().order(done);
		// After the invoice the server order has status 9 and an invoice whose balance equals
		// pay_fee.
		assertEquals(9, order.getInt("order_status"));
		assertEquals(String.valueOf(done), order.getJSONObject("invoice").getString("order_id"));
		assertEquals(order.getString("pay_fee"), order.getJSONObject("invoice").getString("balance"));
	}

	@Test
	public void aCancelledOrderWithoutDriverSaysMatchingTimedOutAndAChosenReasonIsDecoded() throws Exception {
		Trips.logIn("13800140003");
		// Ordered at 30.0, 100.0, away from the start point, and cancelled with reason 0 without
		// any driver action.
		int lonely = Trips.order(2, 0, 30.0, 100.0);
		cancel(lonely, 0);
		int taken = Trips.order(2, 0, Trips.START_LAT, Trips.START_LON);
		Phone.driver(taken, "accept");
		// Reason index 3 must come back as the text checked below.
		cancel(taken, 3);

		final OrderDetailForCancelActivity noDriver = detail(OrderDetailForCancelActivity.class, lonely);
		Phone.until(() -> text(noDriver, R.id.tv_reason_you).length() > 0);
		// With no driver, the reason is the matching-timeout text and the driver block is hidden.
		assertEquals("匹配超时，系统自动消单", text(noDriver, R.id.tv_reason_you));
		assertEquals(View.GONE, noDriver.findViewById(R.id.ll_driver_info).getVisibility());

		final OrderDetailForCancelActivity withDriver = detail(OrderDetailForCancelActivity.class, taken);
		Phone.until(() -> text(withDriver, R.id.tv_reason_you).length() > 0);
		assertEquals("张师傅", text(withDriver, R.id.tv_drvier_name));
		// The rider's reason is your_reason_m followed by the decoded reason, and the driver side
		// shows driver_renwei.
		assertEquals(withDriver.getString(R.string.your_reason_m) + "司机要求加价", text(withDriver, R.id.tv_reason_you));
		assertEquals(withDriver.getString(R.string.driver_renwei), text(withDriver, R.id.tv_reason_driver));
	}

	@Test
	public void pagesLoadOnPullUpUntilTheNoMoreFooterAndPullDownReloadsTheFirst() throws Exception {
		Trips.logIn("13800140004");
		// For a new account the first load shows the no-trips toast and the no-data footer.
		final MyOrderListActivity empty = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		Phone.until(() -> "暂无行程".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Phone.texts(rows(empty)).contains("暂无数据"));

		// Twelve cancelled orders, two more than the first page of 10.
		for (int i = 0; i < 12; i++) {
			cancel(Trips.order(2, 0, 30.0, 100.0), 0);
		}
		PullToRefreshListView refreshed = (PullToRefreshListView) empty.findViewById(R.id.lv_my_orders);
		// A pull down on the empty list reloads it: 10 rows arrive, and the mode becomes BOTH so
		// pulling up is possible.
		Trips.pull(refreshed, false);
		Phone.until(() -> count(refreshed.getRefreshableView()) == 10);
		assertEquals(PullToRefreshBase.Mode.BOTH, refreshed.getMode());
		// A second list screen loads the first page of 10 from scratch.
		MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_my_orders);
		final ListView rows = lv.getRefreshableView();
		Phone.until(() -> count(rows) == 10);
		// A pull up loads page two: 10 + 2 = 12.
		Trips.pull(lv, true);
		Phone.until(() -> count(rows) == 12);
		// Another pull up finds nothing more, so the list allows only pull from start, and
		// scrolling to the end shows the no-more footer with 12 rows still.
		Trips.pull(lv, true);
		Phone.until(() -> lv.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		Trips.scroll(rows, true);
		assertTrue(Phone.texts(rows).contains("没有更多数据了"));
		assertEquals(12, count(rows));

		// A pull down reloads only page one, 10 rows, and GreenDao then holds those 10, not 12.
		Trips.pull(lv, false);
		Phone.until(() -> count(rows) == 10);
		assertEquals(10, GreenDaoUtil.getInstance(list).getAllOrders(userId()).size());
	}

	@Test
	public void aWaitingAppointmentOffersToCallTheServiceNumber() throws Exception {
		Trips.logIn("13800140005");
		// appoint 1 makes a reservation, which the driver accepts.
		int appointed = Trips.order(2, 1, Trips.START_LAT, Trips.START_LON);
		Phone.driver(appointed, "accept");
		MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		final ListView rows = rows(list);
		Phone.until(() -> count(rows) == 1);
		assertEquals(list.getString(R.string.appointment), text(Trips.row(rows, 0), R.id.tv_order_appoint));

		// Tapping a waiting reservation shows the wait_driver dialog instead of opening a screen,
		// and the right button starts a call to the service number.
		Trips.clickRow(rows, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(list.getString(R.string.wait_driver), text(dialog.getWindow().getDecorView(), R.id.dialog_content));
		dialog.findViewById(R.id.dialog_btn_right).performClick();
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getData().toString());
	}
}
