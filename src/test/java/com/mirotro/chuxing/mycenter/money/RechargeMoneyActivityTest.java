/*
 * Drives the balance and recharge screens against the test server and reads the server balance
 * back through Wallets.call. openBalance goes from the wallet to the balance screen, and choose
 * picks an amount and a payment type on the recharge screen. A WeChat recharge is credited only
 * when wxpayNotify reaches the server, and a second notify for the same prepay id credits nothing.
 * Only after that does the posted WeinxinPayEvent close the recharge screen and refresh the
 * balance. Each test logs in its own mobile, so balances and records start empty.
 */
package com.mirotro.chuxing.mycenter.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.WeinxinPayEvent;
import com.mirotro.chuxing.mycenter.RechargeRecord;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 我的余额（明细）与充值：微信充值在微信通知后台后才入账；支付宝替身答未支付；自定义金额为空或不是数字被拒
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeMoneyActivityTest {

	/**
	 * Builds MyMoneyActivity and pumps so its server calls finish, then taps the balance entry and
	 * builds the screen the app started. Wallets.next pumps as well, so each call shows a freshly
	 * loaded balance screen.
	 */
	private static MyBalanceActivity openBalance() {
		MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		Phone.pump();
		wallet.findViewById(R.id.ll_my_balance).performClick();
		return Wallets.next(wallet, MyBalanceActivity.class);
	}

	/**
	 * The detail list sits inside the pull-to-refresh wrapper, so rows and footers are read from
	 * its inner ListView.
	 */
	private static ListView list(MyBalanceActivity balance) {
		return ((PullToRefreshListView) balance.findViewById(R.id.lv_banlance_detail_list)).getRefreshableView();
	}

	private static List<String> rows(MyBalanceActivity balance) {
		return Wallets.rows(list(balance));
	}

	/**
	 * Uses the app's own HttpUtil.myWallet as the logged-in user and returns data.balance in the
	 * server's format, for example "0.00" or "88.00".
	 */
	private static String serverBalance() throws Exception {
		return Wallets.call(h -> HttpUtil.myWallet(h)).getJSONObject("data").getString("balance");
	}

	/** 该屏弹出的支付结果对话框 */
	private static Dialog resultDialogOf(RechargeMoneyActivity recharge) {
		// Robolectric keeps every dialog ever shown, so the base context, isShowing and the tv_ok
		// button together pick this screen's current result dialog; null comes back when none
		// matches.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (((ContextWrapper) dialog.getContext()).getBaseContext() == recharge && dialog.isShowing() && dialog.findViewById(R.id.tv_ok) != null) {
				return dialog;
			}
		}
		return null;
	}

	/**
	 * In these tests index 1 of radioGroup2 leads to a WeChat request and index 0 to the Alipay
	 * path.
	 */
	private static void choose(RechargeMoneyActivity recharge, int amountId, int typeIndex) {
		((RadioButton) recharge.findViewById(amountId)).setChecked(true);
		((RadioButton) ((RadioGroup) recharge.findViewById(R.id.radioGroup2)).getChildAt(typeIndex)).setChecked(true);
	}

	@Test
	public void aWeChatRechargeIsCreditedOnlyWhenWeChatNotifiesAndIsThenListedAsARechargeRow() throws Exception {
		Phone.logIn("13800139011");
		MyBalanceActivity balance = openBalance();
		// A new account has no records, so the list is empty and the only footer with text is the
		// no-data line.
		assertEquals(Collections.emptyList(), rows(balance));
		assertEquals("暂无数据\n", Wallets.footerTexts(list(balance)));

		balance.findViewById(R.id.tv_balance_recharge).performClick();
		RechargeMoneyActivity recharge = Wallets.next(balance, RechargeMoneyActivity.class);
		// radio4 goes with a custom amount typed into et_money, 88 here.
		choose(recharge, R.id.radio4, 1);
		((EditText) recharge.findViewById(R.id.et_money)).setText("88");
		recharge.findViewById(R.id.bt_recharge_submit).performClick();
		Phone.pump();

		// 微信替身答未支付：已记下待支付的充值，未入账
		PayReq req = IWXAPI.getLastReqForTest();
		// The prepay id is the key that wxpayNotify sends to the server below.
		assertNotNull(req.prepayId);
		assertEquals("0.00", serverBalance());

		// 微信服务器通知后台已支付：入账一次
		assertEquals(1, Wallets.wxpayNotify(req.prepayId).getInt("status"));
		assertEquals(0, Wallets.wxpayNotify(req.prepayId).getInt("status"));
		assertEquals("88.00", serverBalance());

		// 微信答已支付：如 wxapi.WXPayEntryActivity 那样发出 WeinxinPayEvent 0
		EventBusUtil.postEvent(new WeinxinPayEvent(0));
		// The event makes the recharge screen show its result dialog, found through its base
		// context.
		Dialog dialog = resultDialogOf(recharge);
		assertEquals(recharge.getString(R.string.wechat_recharge_success),
				((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_ok).performClick();
		// OK finishes the recharge screen, and the balance screen behind it already shows 88.0,
		// the app's own format rather than the server's 88.00.
		assertTrue(recharge.isFinishing());
		assertEquals("88.0", ((TextView) balance.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals(1, rows(balance).size());

		// A new balance screen loads the record from the server; rows joins the lines with |, so
		// the row starts with the recharge label and ends with +88.0.
		MyBalanceActivity again = openBalance();
		List<String> rows = rows(again);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("充值|") && rows.get(0).endsWith("|+88.0"));
	}

	@Test
	public void anEmptyOrNonNumericCustomAmountIsRefused() {
		Phone.logIn("13800139012");
		// The screen is built directly, because only the toast and the absence of a new pay
		// request are checked.
		ActivityController<RechargeMoneyActivity> controller = Robolectric.buildActivity(RechargeMoneyActivity.class).setup();
		RechargeMoneyActivity recharge = controller.get();
		// Keeps the last WeChat request so the end can show that no new one was made.
		PayReq before = IWXAPI.getLastReqForTest();

		// An empty string and a lone dot are each tried with both payment types, four submissions
		// in all, and each must show the recharge_money_null toast.
		for (String amount : Arrays.asList("", ".")) {
			for (int type : Arrays.asList(0, 1)) {
				choose(recharge, R.id.radio4, type);
				((EditText) recharge.findViewById(R.id.et_money)).setText(amount);
				recharge.findViewById(R.id.bt_recharge_submit).performClick();
				Phone.pump();
				assertEquals(recharge.getString(R.string.recharge_money_null), ShadowToast.getTextOfLatestToast());
			}
		}
		// assertSame compares the object itself: none of the four attempts produced a new WeChat
		// request.
		assertSame(before, IWXAPI.getLastReqForTest());
		controller.destroy();
	}

	@Test
	public void anAlipayRechargeAnswersUnpaidAndCreditsNothing() throws Exception {
		Phone.logIn("13800139013");
		// Set before the screen is built, so the payment started by the submit below is answered
		// unpaid.
		PayTask.setPaidForTest(false);
		ActivityController<RechargeMoneyActivity> controller = Robolectric.buildActivity(RechargeMoneyActivity.class).setup();
		RechargeMoneyActivity recharge = controller.get();
		// radio1 is a fixed amount, so et_money stays empty; index 0 takes the Alipay path.
		choose(recharge, R.id.radio1, 0);
		recharge.findViewById(R.id.bt_recharge_submit).performClick();
		Phone.pump();

		Dialog dialog = resultDialogOf(recharge);
		assertEquals("充值失败", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		dialog.findViewById(R.id.tv_ok).performClick();
		// Unlike the success dialog, OK here leaves the recharge screen open, and the server
		// balance stays 0.00.
		assertFalse(recharge.isFinishing());
		assertEquals("0.00", serverBalance());
		controller.destroy();
	}

	@Test
	public void aCachedAnswerWithoutDataStillLoadsTheBalanceFromTheServer() throws Exception {
		Phone.logIn("13800139015");
		// Credits 20 directly through the server's Alipay notify endpoint with out_trade_no
		// 1-userId-2, so the server holds exactly one record.
		Phone.post("https://www.rideapi.example/ceshi/api.php/PayNotify/alipay_chongzhi", "out_trade_no",
				"1-" + SharedPrefUtil.getUserInfo().getUser_id() + "-2", "total_fee", "20");
		// Seeds the cached money list with a status 0 answer that has no data field; the balance
		// screen must still fetch from the server and show the one record.
		SharedPrefUtil.setMoneyList("{\"status\":0,\"msg\":\"登录已失效，请重新登录\"}");
		assertEquals(1, rows(openBalance()).size());
	}

	@Test
	public void theFaqThePointsPageAndTheRechargeRecordOpen() {
		Phone.logIn("13800139014");
		MyBalanceActivity balance = openBalance();
		// Wallets.next consumes one started intent per call, so the FAQ is checked before the
		// points page is clicked.
		balance.findViewById(R.id.title_tv_right).performClick();
		MyBalanceFAQActivity faq = Wallets.next(balance, MyBalanceFAQActivity.class);
		assertEquals(faq.getString(R.string.balance_faq), ((TextView) faq.findViewById(R.id.title_tv_title)).getText().toString());
		balance.findViewById(R.id.title_tv_right_jifen).performClick();
		Wallets.next(balance, MyBalanceJFActivity.class);

		RechargeMoneyActivity recharge = Robolectric.buildActivity(RechargeMoneyActivity.class).setup().get();
		// On the recharge screen the same title_tv_right id opens the recharge record.
		recharge.findViewById(R.id.title_tv_right).performClick();
		Wallets.next(recharge, RechargeRecord.class);
	}
}
