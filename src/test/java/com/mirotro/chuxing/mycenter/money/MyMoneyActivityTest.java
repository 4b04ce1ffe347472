/*
 * Checks the wallet screen reached from the main screen's side menu. Setup calls HttpUtil directly
 * (exchanging a coupon code, recharging and confirming through a payment notification), and the
 * wallet must then show the server's balance, coupon count and points. The exchange screen is also
 * driven by hand: unknown or already used codes are refused with a toast, and a valid one closes
 * the screen and raises the count both on the open wallet and on the server.
 */
package com.mirotro.chuxing.mycenter.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的钱包：余额、优惠券张数、积分；兑换码兑换优惠券
 */
@RunWith(RobolectricTestRunner.class)
public class MyMoneyActivityTest {

	private static MyMoneyActivity openFromSideMenu() {
		// A fixed position is set before MainActivity is built, and the pump lets its first
		// requests finish before the menu is clicked.
		Phone.setPosition(39.9087, 116.3975);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();
		main.findViewById(R.id.ll_my_money).performClick();
		return Wallets.next(main, MyMoneyActivity.class);
	}

	private static String text(MyMoneyActivity wallet, int id) {
		return ((TextView) wallet.findViewById(id)).getText().toString();
	}

	@Test
	public void theSideMenuWalletShowsTheServersBalanceCouponsAndPoints() throws Exception {
		Phone.logIn("13800139001");
		assertEquals(1, Wallets.call(h -> HttpUtil.exchangeCoupon("YH0009", h)).getInt("status"));
		// Recharges 50.5 and confirms it with the returned prepay_id, so the balance shows exactly
		// "50.5".
		JSONObject prepay = Wallets.call(h -> HttpUtil.recharge(50.5, 2, h)).getJSONObject("data");
		assertEquals(1, Wallets.wxpayNotify(prepay.getString("prepay_id")).getInt("status"));

		MyMoneyActivity wallet = openFromSideMenu();

		assertEquals("50.5", text(wallet, R.id.tv_my_balance));
		assertEquals("1", text(wallet, R.id.tv_my_coupns));
		assertEquals("0", text(wallet, R.id.tv_my_integer));
	}

	@Test
	public void aValidCodeIsExchangedAndCountedAnUnknownOneRefused() throws Exception {
		Phone.logIn("13800139002");
		MyMoneyActivity wallet = openFromSideMenu();
		assertEquals("0", text(wallet, R.id.tv_my_coupns));
		wallet.findViewById(R.id.tv_coupon).performClick();
		CouponToMoneyActivity exchange = Wallets.next(wallet, CouponToMoneyActivity.class);
		EditText code = (EditText) exchange.findViewById(R.id.et_input);

		code.setText("YH9999");
		exchange.findViewById(R.id.bt_sure).performClick();
		Phone.pump();
		// An unknown code leaves the exchange screen open, with the server's message as a toast.
		assertEquals("兑换码不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(exchange.isFinishing());

		code.setText("YH0011");
		exchange.findViewById(R.id.bt_sure).performClick();
		Phone.pump();
		assertEquals(exchange.getString(R.string.exchange_success), ShadowToast.getTextOfLatestToast());
		assertTrue(exchange.isFinishing());
		// The still-open wallet updates its count to 1 without being rebuilt.
		assertEquals("1", text(wallet, R.id.tv_my_coupns));
		assertEquals("1", Wallets.call(h -> HttpUtil.myWallet(h)).getJSONObject("data").getString("coupon_num"));
	}

	@Test
	public void aCodeAlreadyExchangedIsRefused() throws Exception {
		Phone.logIn("13800139003");
		// A different user exchanges the code first, so for the second user it is already used.
		assertEquals(1, Wallets.call(h -> HttpUtil.exchangeCoupon("YH0012", h)).getInt("status"));
		Phone.logIn("13800139004");
		MyMoneyActivity wallet = openFromSideMenu();
		wallet.findViewById(R.id.tv_coupon).performClick();
		CouponToMoneyActivity exchange = Wallets.next(wallet, CouponToMoneyActivity.class);

		((EditText) exchange.findViewById(R.id.et_input)).setText("YH0012");
		exchange.findViewById(R.id.bt_sure).performClick();
		Phone.pump();
		assertEquals("该兑换码已被使用", ShadowToast.getTextOfLatestToast());
		// After the refusal, both the screen and the server still report zero coupons.
		assertEquals("0", text(wallet, R.id.tv_my_coupns));
		assertEquals("0", Wallets.call(h -> HttpUtil.myWallet(h)).getJSONObject("data").getString("coupon_num"));
	}
}
