/*
 * Robolectric tests of paying for a finished ride and what follows, run against RideApiServer
 * through the Ride and Phone helpers. Each test makes an accepted order for its own user and bills
 * a one-kilometre ride at 14.5. It then pays by balance, Alipay or WeChat, opens the fee detail
 * and objection pages, or rates the driver. Results are checked on the server's order record:
 * order_status 6 unpaid and 7 paid, pay_type 5, 1 and 2 for balance, Alipay and WeChat. Balances
 * are read through WalletProbe, and the screens are checked too. closeAll runs after every test.
 */
package com.mirotro.chuxing.makeorder;

import static com.mirotro.chuxing.makeorder.OrderStartActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.mycenter.money.MyBalanceActivity;
import com.mirotro.chuxing.mycenter.money.MyMoneyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.mycenter.money.alipay.AlipayUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.PropertiesParser;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import example.rideapi.WalletProbe;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付车费（余额、支付宝、微信）、费用明细与费用异议、评价司机
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayFragmentTest {

	/** 行程结束、账单 14.5 元的订单，打开其支付页 */
	private static OrderStartActivity payScreen(int orderId) throws Exception {
		// The ride is billed before the screen opens; the amount arrives through requests, so
		// until polls until tv_money exists and holds text.
		Ride.rideOneKmAndBill(orderId);
		final OrderStartActivity ride = Ride.open(orderId, 2, RuntimeEnvironment.getApplication().getString(R.string.to_pay_order));
		Phone.until(() -> ride.findViewById(R.id.tv_money) != null && text(ride, R.id.tv_money).length() > 0);
		Ride.forgetStarted(ride);
		return ride;
	}

	@After
	public void closeScreens() {
		Ride.closeAll();
	}

	@Test
	public void aRidePaidByBalanceLowersTheBalanceByTheTotalAndFinishesTheOrder() throws Exception {
		final int orderId = Ride.acceptedOrder("13800136011", 2);
		Ride.recharge("13800136011", "50");
		OrderStartActivity ride = payScreen(orderId);

		// A balance of 50 covers 14.5, so the balance option is visible, preselected and labelled
		// with 50.0.
		assertEquals("14.5", text(ride, R.id.tv_money));
		RadioButton balance = (RadioButton) ride.findViewById(R.id.rb_yue);
		assertEquals(View.VISIBLE, balance.getVisibility());
		assertTrue(balance.isChecked());
		assertEquals(ride.getString(R.string.balance_pay_to) + "50.0", balance.getText().toString());
		ride.findViewById(R.id.bt_pay).performClick();
		// Waits for the server to mark the order paid before looking for the toast.
		Phone.until(() -> Phone.server().order(orderId).getInt("order_status") == 7);
		Phone.until(() -> ShadowToast.showedToast(ride.getString(R.string.balance_pay_success)));

		// 50 - 14.5 leaves 35.5; compareTo ignores scale, so 35.5 and 35.50 both match.
		assertEquals(0, new BigDecimal("35.5").compareTo(WalletProbe.balance(Phone.server(), "13800136011")));
		assertEquals(14, WalletProbe.points(Phone.server(), "13800136011"));
		assertEquals("5", Phone.server().order(orderId).getString("pay_type"));
		assertEquals(MainActivity.class.getName(), shadowOf(ride).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBalanceHistoryListsARidePaidByBalanceAsAMinusRow() throws Exception {
		int orderId = Ride.acceptedOrder("13800136019", 2);
		Ride.recharge("13800136019", "50");
		Ride.rideOneKmAndBill(orderId);
		// Pays through HttpUtil as the logged-in user, bypassing the pay screen.
		HttpUtil.payByBalance(orderId, "14.5", new JsonHttpResponseHandler());
		Phone.pump();
		MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		Phone.pump();
		wallet.findViewById(R.id.ll_my_balance).performClick();
		MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class,
				shadowOf(wallet).getNextStartedActivity()).setup().get();
		Phone.pump();

		View row = ((PullToRefreshListView) balance.findViewById(R.id.lv_banlance_detail_list)).getRefreshableView()
				.getAdapter().getView(1, null, null);
		assertEquals(balance.getString(R.string.pay_car), ((TextView) row.findViewById(R.id.tv_detail_title)).getText().toString());
		assertEquals("-14.5", ((TextView) row.findViewById(R.id.tv_detail_money)).getText().toString());
	}

	@Test
	public void aBalancePaymentWithoutTheUsersTokenOrOfAnotherUsersOrderIsRefused() throws Exception {
		int orderId = Ride.acceptedOrder("13800136017", 2);
		Ride.recharge("13800136017", "50");
		Ride.rideOneKmAndBill(orderId);
		// Posting straight to the balance endpoint without the app's login gets status 0.
		assertEquals(0, Phone.post("https://www.rideapi.example/ceshi/api.php/PayNotify/balance_zhifu",
				"order_id", String.valueOf(orderId), "total_fee", "14.5").getInt("status"));
		// A second user then tries to pay the first user's order; the order stays 6 and the
		// balance stays 50.
		Ride.logIn("13800136018");
		HttpUtil.payByBalance(orderId, "14.5", new JsonHttpResponseHandler());
		Phone.pump();

		assertEquals(6, Phone.server().order(orderId).getInt("order_status"));
		assertEquals(0, new BigDecimal("50").compareTo(WalletProbe.balance(Phone.server(), "13800136017")));
	}

	@Test
	public void withoutEnoughBalanceTheBalanceOptionIsHiddenAndABalancePaymentIsRefused() throws Exception {
		final int orderId = Ride.acceptedOrder("13800136012", 2);
		// 10 is below the 14.5 bill, so the balance option is hidden, Alipay is preselected, and a
		// direct balance payment gets the refusal message.
		Ride.recharge("13800136012", "10");
		OrderStartActivity ride = payScreen(orderId);

		assertEquals(View.GONE, ride.findViewById(R.id.rb_yue).getVisibility());
		assertTrue(((RadioButton) ride.findViewById(R.id.rb_alipay)).isChecked());
		// A one-element array carries the response out of the handler, and until pumps until it is
		// set.
		final JSONObject[] answer = new JSONObject[1];
		HttpUtil.payByBalance(orderId, "14.5", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer[0] = response;
			}
		});
		Phone.until(() -> answer[0] != null);
		assertEquals(0, answer[0].getInt("status"));
		assertEquals("余额不足，请选择其他支付方式", answer[0].getString("msg"));
		assertEquals(6, Phone.server().order(orderId).getInt("order_status"));
		assertEquals(0, new BigDecimal("10").compareTo(WalletProbe.balance(Phone.server(), "13800136012")));
	}

	@Test
	public void alipayAnswersUnpaidTheOrderStaysToPayUntilAlipayNotifiesThenThePollingGoesHome() throws Exception {
		// Makes the Alipay call answer unpaid, so only a later server notify completes the order.
		PayTask.setPaidForTest(false);
		final int orderId = Ride.acceptedOrder("13800136013", 2);
		final OrderStartActivity ride = payScreen(orderId);
		ride.findViewById(R.id.bt_pay).performClick();
		// Waits for a pay string holding this order's order_sn followed by a quote; optString
		// gives "?" while order_sn is absent.
		Phone.until(() -> PayTask.getLastPayInfoForTest() != null && PayTask.getLastPayInfoForTest().contains(
				Phone.server().order(orderId).optString("order_sn", "?") + "\""));
		Phone.pump();

		// 服务器签好的订单串：订单号、金额、通知地址，签名可用支付宝公钥验证；商户私钥不在应用里
		assertNull(PropertiesParser.get("RSA_PRIVATE"));
		String payInfo = PayTask.getLastPayInfoForTest();
		String sn = Phone.server().order(orderId).getString("order_sn");
		// out_trade_no has the form digits-order_sn; the notify below builds it the same way from
		// the current seconds and the sn.
		assertTrue(payInfo.matches(".*&out_trade_no=\"\\d+-" + sn + "\".*"));
		assertTrue(payInfo.contains("&total_fee=\"14.5\""));
		assertTrue(payInfo.contains("&notify_url=\"https://www.pay-notify.example/ceshi/api.php/PayNotify/alipay_zhifu\""));
		// The signed content is everything before &sign=". The signature starts after those seven
		// characters, ends at the quote before &sign_type, and is URL-decoded before Base64
		// decoding.
		String orderInfo = payInfo.substring(0, payInfo.indexOf("&sign=\""));
		String sign = URLDecoder.decode(payInfo.substring(orderInfo.length() + 7, payInfo.indexOf("\"&sign_type")), "UTF-8");
		// SHA1withRSA against the app's Alipay public key in X.509 form; it verifies only if the
		// matching private key signed orderInfo.
		Signature rsa = Signature.getInstance("SHA1WithRSA");
		rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(AlipayUtil.RSA_PUBLIC, Base64.DEFAULT))));
		rsa.update(orderInfo.getBytes("UTF-8"));
		assertTrue(rsa.verify(Base64.decode(sign, Base64.DEFAULT)));

		// After an unpaid answer the order stays 6, no screen starts and the pay button stays
		// visible.
		assertEquals(6, Phone.server().order(orderId).getInt("order_status"));
		assertNull(shadowOf(ride).getNextStartedActivity());
		assertEquals(View.VISIBLE, ride.findViewById(R.id.bt_pay).getVisibility());

		// 用户事后在支付宝付了款，支付宝通知服务器
		assertEquals(1, Ride.payNotify("PayNotify/alipay_zhifu", "out_trade_no", System.currentTimeMillis() / 1000 + "-" + sn,
				"total_fee", "14.5").getInt("status"));
		// The screen polls the server, so until waits for it to start the home screen after the
		// notify.
		final Intent[] home = new Intent[1];
		Phone.until(() -> (home[0] = shadowOf(ride).getNextStartedActivity()) != null);
		Ride.forgetStarted(ride);
		assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
		assertEquals(36, home[0].getExtras().getInt("INTENT_KEY_PAYED_BY_BALANCE_OR_CASH"));
		// Once paid, the going order id is back to -1.
		assertEquals(-1, SharedPrefUtil.getGoingOrderId());
		assertEquals("1", Phone.server().order(orderId).getString("pay_type"));
	}

	@Test
	public void weChatAnswersUnpaidThroughItsResultEntryAndTheOrderStaysToPayUntilWeChatNotifies() throws Exception {
		// Makes the WeChat call answer unpaid.
		IWXAPI.setPaidForTest(false);
		final int orderId = Ride.acceptedOrder("13800136014", 2);
		OrderStartActivity ride = payScreen(orderId);
		RadioGroup ways = (RadioGroup) ride.findViewById(R.id.radioGroup1);
		((RadioButton) ways.getChildAt(2)).setChecked(true);
		// The WeChat option is child 2 of the radio group; the server stores prepay_id when it
		// prepares the payment, and until waits for that.
		ride.findViewById(R.id.bt_pay).performClick();
		Phone.until(() -> Phone.server().order(orderId).has("prepay_id"));

		assertEquals(Phone.server().order(orderId).getString("prepay_id"), IWXAPI.getLastReqForTest().prepayId);
		// The answer arrives as an intent for WXPayEntryActivity; started by hand, it finishes and
		// the pay screen shows the pay_faile_cancle dialog.
		Intent answer = shadowOf(ride).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXPayEntryActivity entry = Ride.start(WXPayEntryActivity.class, answer);
		assertTrue(entry.isFinishing());

		assertTrue(Ride.dialogSaying(ride.getString(R.string.pay_faile_cancle)).isShowing());
		assertEquals(6, Phone.server().order(orderId).getInt("order_status"));

		// 用户事后在微信付了款，微信通知服务器
		assertEquals(1, Ride.payNotify("PayNotify/wxpay_notify", "prepay_id", IWXAPI.getLastReqForTest().prepayId).getInt("status"));
		// A notify keyed only by prepay_id marks the order paid (7) with pay_type 2.
		assertEquals(7, Phone.server().order(orderId).getInt("order_status"));
		assertEquals("2", Phone.server().order(orderId).getString("pay_type"));
	}

	@Test
	public void theFeeDetailShowsTheBillAndAnObjectionNeedsTextAndIsStored() throws Exception {
		final int orderId = Ride.acceptedOrder("13800136015", 2);
		OrderStartActivity ride = payScreen(orderId);
		// The total of 14.5 is the 12.0 start fee plus the 2.5 fee, with 0 coupon.
		OrderMoneyDetailActivity detail = OrderStartActivityTest.click(ride, R.id.ll_money_detail, OrderMoneyDetailActivity.class);
		assertEquals("14.5", text(detail, R.id.tv_total));
		assertEquals("12.0元", text(detail, R.id.tv_start_fee));
		assertEquals("2.5元", text(detail, R.id.tv_fee));
		assertEquals("0元", text(detail, R.id.tv_coupon));

		// 从订单详情进入（带订单号）读取账单
		Intent intent = new Intent().putExtra("order_id", String.valueOf(orderId)).putExtra("driver_type", 2);
		// order_id goes in as a string extra with driver_type 2; the screen loads the bill itself,
		// so until waits for the total.
		final OrderMoneyDetailActivity fromOrder = Ride.start(OrderMoneyDetailActivity.class, intent);
		Phone.until(() -> text(fromOrder, R.id.tv_total).equals("14.5"));
		// Opened this way, the title's right button reads cost_objection.
		assertEquals(fromOrder.getString(R.string.cost_objection), text(fromOrder, R.id.title_tv_right));
		// 从支付页的明细提出异议，带上该订单号
		final feiyongyiyi objection = OrderStartActivityTest.click(detail, R.id.title_tv_right, feiyongyiyi.class);

		// An empty objection only toasts t7 and shows no success dialog.
		objection.findViewById(R.id.feiyong_tijiao).performClick();
		assertTrue(ShadowToast.showedToast(objection.getString(R.string.t7)));
		assertNull(Ride.dialogSaying(objection.getString(R.string.commit_success_info)));

		((EditText) objection.findViewById(R.id.et_yiyi)).setText("里程比实际多");
		objection.findViewById(R.id.feiyong_tijiao).performClick();
		// The success dialog's right button confirms; the server then records is_obj 1 along with
		// the text.
		Ride.dialogSaying(objection.getString(R.string.commit_success_info)).findViewById(R.id.dialog_btn_right).performClick();
		Phone.until(() -> Phone.server().order(orderId).optInt("is_obj") == 1);
		assertEquals("里程比实际多", Phone.server().order(orderId).getString("objection_content"));
		Phone.until(() -> ShadowToast.showedToast(objection.getString(R.string.commit_success)));
	}

	@Test
	public void anEvaluationNeedsARatingAndIsStoredWithItsStars() throws Exception {
		final int orderId = Ride.acceptedOrder("13800136016", 2);
		// The driver arrives before the screen opens and starts the trip afterwards, so the
		// evaluate icon appears while the screen is open.
		Phone.driver(orderId, "arrive");
		final OrderStartActivity ride = Ride.open(orderId, 2);
		Phone.driver(orderId, "start");
		Phone.until(() -> ride.findViewById(R.id.iv_evaluate) != null && ride.findViewById(R.id.iv_evaluate).getVisibility() == View.VISIBLE);
		ride.findViewById(R.id.iv_evaluate).performClick();
		Phone.pump();

		final View commit = ride.findViewById(R.id.bt_commit);
		// Commit stays unclickable until a rating is set.
		assertFalse(commit.isClickable());
		RatingBar stars = (RatingBar) ride.findViewById(R.id.ratingBar1);
		// Pressing and lifting at the right end gives the full 5 stars.
		touch(stars, MotionEvent.ACTION_DOWN);
		touch(stars, MotionEvent.ACTION_UP);
		assertEquals(5f, stars.getRating(), 0);
		assertTrue(commit.isClickable());
		((EditText) ride.findViewById(R.id.et_user_input)).setText("准时，车很干净");
		commit.performClick();
		// is_evaluate is read as the string "1" from the order record.
		Phone.until(() -> "1".equals(Phone.server().order(orderId).optString("is_evaluate")));

		JSONObject order = Phone.server().order(orderId);
		assertEquals("5", order.getString("evaluate_star"));
		assertEquals("准时，车很干净", order.getString("evaluate_content"));
		Phone.until(() -> ShadowToast.showedToast(ride.getString(R.string.evaluate_success)));
		assertEquals(View.GONE, ride.findViewById(R.id.iv_evaluate).getVisibility());
	}

	/** 手指在星级条的最右端按下或抬起 */
	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// x = width - 1 and y = half the height hit the last pixel column at mid-height; meta
		// state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() - 1, view.getHeight() / 2f, 0));
	}
}
