/*
 * Checks the coupon screens. Codes are exchanged through HttpUtil via Wallets.call, then the
 * coupon screen is opened from the wallet or directly, and each list's rows and footer texts are
 * compared with the expected coupons. The usable, expired and used lists each keep a cache in
 * SharedPrefUtil, and the tests check that one list's answer never overwrites another's cache.
 * They also check that a request refused after the same user logs in elsewhere leaves the cached
 * rows shown. Each test logs in with a fresh number so that the server state stays separate.
 */
package com.mirotro.chuxing.mycenter.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.mycenter.MyCouponsInActiviveActivity;
import com.mirotro.chuxing.mycenter.MyCouponsUsedActivity;
import com.mirotro.chuxing.mycenter.myorder.Trips;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

/**
 * 优惠券：可用、已过期、已使用各在自己的列表；页脚从可用到已过期再到已使用
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsActivityTest {

	private static final String API = "https://www.rideapi.example/ceshi/api.php/";

	/** 屏上最上面的优惠券列表（最后加入的碎片的） */
	private static ListView topList(FragmentActivity activity) {
		// Throws NullPointerException if the content frame holds no fragment with a view yet.
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fl_coupons_content);
		return ((PullToRefreshListView) top.getView().findViewById(R.id.lv_my_coupons)).getRefreshableView();
	}

	/** 点列表中 id 为 ll_footer_view 的页脚，等新列表的应答 */
	private static void clickFooterButton(ListView list) {
		// Every footer with the matching id is clicked, and other footers are ignored.
		for (View footer : Wallets.footers(list)) {
			if (footer.getId() == R.id.ll_footer_view) {
				footer.performClick();
			}
		}
		// Pumping lets the newly shown list's request answer before topList reads it.
		Phone.pump();
	}

	private static void exchange(String code) throws Exception {
		// The exchange must be answered with status 1; otherwise the test stops here.
		assertEquals(1, Wallets.call(h -> HttpUtil.exchangeCoupon(code, h)).getInt("status"));
	}

	@Test
	public void usableAndExpiredCouponsAreEachUnderTheirOwnTabAndTheUsedTabHasNone() throws Exception {
		Phone.logIn("13800139021");
		// One code gives a coupon that is still valid and the other an expired one, as the two
		// rows below show.
		exchange("YH0013");
		exchange("YH0010");
		MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		Phone.pump();
		wallet.findViewById(R.id.ll_my_coupons).performClick();
		MyCouponsActivity coupons = Wallets.next(wallet, MyCouponsActivity.class);

		ListView usable = topList(coupons);
		// Only the still-valid coupon is in the first list.
		assertEquals(Arrays.asList("20|专车优惠券|开始时间：2026-01-01|结束时间：2030-12-31"), Wallets.rows(usable));
		clickFooterButton(usable);
		ListView expired = topList(coupons);
		assertEquals(Arrays.asList("5|通用优惠券|开始时间：2025-01-01|结束时间：2025-12-31"), Wallets.rows(expired));
		clickFooterButton(expired);
		ListView used = topList(coupons);
		// Nothing has been used, so the third list has no rows and shows only its empty-data
		// footer.
		assertEquals(Collections.emptyList(), Wallets.rows(used));
		assertTrue(Wallets.footerTexts(used).contains("暂无数据"));

		// 已使用列表的应答不覆盖已过期列表的缓存
		JSONObject expiredCache = new JSONObject(SharedPrefUtil.getMyInActiveCoupons());
		assertEquals("5", expiredCache.getJSONArray("data").getJSONObject(0).getString("coupon"));
	}

	@Test
	public void theTitleLeadsToTheExpiredAndThenTheUsedCoupons() throws Exception {
		Phone.logIn("13800139022");
		// A new user has no coupons, so each of the three screens opened here is empty.
		MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
		Phone.pump();
		assertEquals(Collections.emptyList(), Wallets.rows(topList(coupons)));
		assertTrue(Wallets.footerTexts(topList(coupons)).contains("暂无数据"));

		coupons.findViewById(R.id.title_tv_right).performClick();
		// The title-right action moves from the usable screen to the expired one, and again from
		// there to the used one.
		Yiguoqi expired = Wallets.next(coupons, Yiguoqi.class);
		assertEquals(Collections.emptyList(), Wallets.rows(topList(expired)));
		expired.findViewById(R.id.title_tv_right).performClick();
		Yishiyong used = Wallets.next(expired, Yishiyong.class);
		assertEquals(Collections.emptyList(), Wallets.rows(topList(used)));
	}

	private static PullToRefreshListView pullList(Activity activity) {
		// Pumps first so the screen's first request has answered before the list is read.
		Phone.pump();
		return (PullToRefreshListView) activity.findViewById(R.id.lv_my_coupons);
	}

	@Test
	public void theExpiredScreenShowsItsFooterLoadsMoreOnPullUpAndKeepsItsCacheWhenRefused() throws Exception {
		Phone.logIn("13800139241");
		PullToRefreshListView none = pullList(Robolectric.buildActivity(MyCouponsInActiviveActivity.class).setup().get());
		assertTrue(Wallets.footerTexts(none.getRefreshableView()).contains("暂无数据"));
		// With no coupons, pull-to-refresh is turned off.
		assertEquals(PullToRefreshBase.Mode.DISABLED, none.getMode());

		exchange("YH2401");
		final PullToRefreshListView expired = pullList(Robolectric.buildActivity(MyCouponsInActiviveActivity.class).setup().get());
		String row = "5|通用优惠券|开始时间：2025-01-01|结束时间：2025-12-31";
		assertEquals(Arrays.asList(row), Wallets.rows(expired.getRefreshableView()));
		Trips.pull(expired, true);
		// Pulling up asks for more rows; with just one coupon, the list turns pulling off again
		// once the answer arrives.
		Phone.until(() -> expired.getMode() == PullToRefreshBase.Mode.DISABLED);

		// 同一用户在另一台手机上登录：这台手机的请求被拒绝，缓存的列表留着
		Phone.post(API + "Index/getCode", "mobile", "13800139241");
		// codeFor reads the verification code from the server state, so this second login needs no
		// SMS.
		Phone.post(API + "Index/userLogin", "mobile", "13800139241", "sign", Phone.server().codeFor("13800139241"));
		PullToRefreshListView refused = pullList(Robolectric.buildActivity(MyCouponsInActiviveActivity.class).setup().get());
		// The refused request still leaves the cached row on screen and in SharedPrefUtil.
		assertEquals(Arrays.asList(row), Wallets.rows(refused.getRefreshableView()));
		assertEquals("5", new JSONObject(SharedPrefUtil.getMyInActiveCoupons()).getJSONArray("data").getJSONObject(0).getString("coupon"));
	}

	@Test
	public void theUsedScreenKeepsItsOwnCacheShowsItsFootersAndLoadsMoreOnPullUp() throws Exception {
		Trips.logIn("13800139242");
		PullToRefreshListView none = pullList(Robolectric.buildActivity(MyCouponsUsedActivity.class).setup().get());
		assertTrue(Wallets.footerTexts(none.getRefreshableView()).contains("暂无数据"));

		// 乘一程，用余额付清，用掉这张优惠券
		exchange("YH2402");
		// Books a trip with the same argument values the other trip helpers use, then the driver
		// runs its steps in this fixed order, ending with the bill.
		final int id = Trips.order(2, 0, Trips.START_LAT, Trips.START_LON);
		for (String action : new String[] {"accept", "arrive", "start", "stop", "bill"}) {
			Phone.driver(id, action);
		}
		// Tops up one less than pay_fee, e.g. "25.00" becomes "24.00"; the used coupon later shows
		// 1.
		String toPay = new BigDecimal(Phone.server().order(id).getString("pay_fee")).subtract(BigDecimal.ONE).toPlainString();
		// nanoTime keeps the trade number unique across runs, and the user id in it ties the
		// top-up to this account.
		Phone.post(API + "PayNotify/alipay_chongzhi", "out_trade_no",
				System.nanoTime() + "-" + SharedPrefUtil.getUserInfo().getUser_id() + "-2", "total_fee", toPay);
		HttpUtil.payByBalance(id, toPay, new JsonHttpResponseHandler());
		// Payment is asynchronous, so the test waits for the order to reach status 7.
		Phone.until(() -> Phone.server().order(id).getInt("order_status") == 7);

		// Snapshot of the expired-coupon cache, so the used screen can be shown to leave it
		// untouched.
		String expiredCache = SharedPrefUtil.getMyInActiveCoupons();
		final PullToRefreshListView used = pullList(Robolectric.buildActivity(MyCouponsUsedActivity.class).setup().get());
		assertEquals(Arrays.asList("1|通用优惠券|开始时间：2026-01-01|结束时间：2030-12-31"), Wallets.rows(used.getRefreshableView()));
		Trips.pull(used, true);
		// Pulling up on a one-row list ends with the no-more-data footer.
		Phone.until(() -> Wallets.footerTexts(used.getRefreshableView()).contains("没有更多数据了"));
		assertEquals(expiredCache, SharedPrefUtil.getMyInActiveCoupons());
		assertEquals("1", new JSONObject(SharedPrefUtil.getMyUsedCoupons()).getJSONArray("data").getJSONObject(0).getString("coupon"));
	}
}
