package com.mirotro.chuxing.mycenter.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * 优惠券：可用、已过期、已使用各在自己的列表；页脚从可用到已过期再到已使用
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsActivityTest {

	/** 屏上最上面的优惠券列表（最后加入的碎片的） */
	private static ListView topList(FragmentActivity activity) {
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fl_coupons_content);
		return ((PullToRefreshListView) top.getView().findViewById(R.id.lv_my_coupons)).getRefreshableView();
	}

	/** 点列表中 id 为 ll_footer_view 的页脚，等新列表的应答 */
	private static void clickFooterButton(ListView list) {
		for (View footer : Wallets.footers(list)) {
			if (footer.getId() == R.id.ll_footer_view) {
				footer.performClick();
			}
		}
		Phone.pump();
	}

	private static void exchange(String code) throws Exception {
		assertEquals(1, Wallets.call(h -> HttpUtil.exchangeCoupon(code, h)).getInt("status"));
	}

	@Test
	public void usableAndExpiredCouponsAreEachUnderTheirOwnTabAndTheUsedTabHasNone() throws Exception {
		Phone.logIn("13800139021");
		exchange("YH0013");
		exchange("YH0010");
		MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		Phone.pump();
		wallet.findViewById(R.id.ll_my_coupons).performClick();
		MyCouponsActivity coupons = Wallets.next(wallet, MyCouponsActivity.class);

		ListView usable = topList(coupons);
		assertEquals(Arrays.asList("20|专车优惠券|开始时间：2026-01-01|结束时间：2030-12-31"), Wallets.rows(usable));
		clickFooterButton(usable);
		ListView expired = topList(coupons);
		assertEquals(Arrays.asList("5|通用优惠券|开始时间：2025-01-01|结束时间：2025-12-31"), Wallets.rows(expired));
		clickFooterButton(expired);
		ListView used = topList(coupons);
		assertEquals(Collections.emptyList(), Wallets.rows(used));
		assertTrue(Wallets.footerTexts(used).contains("暂无数据"));

		// 已使用列表的应答不覆盖已过期列表的缓存
		JSONObject expiredCache = new JSONObject(SharedPrefUtil.getMyInActiveCoupons());
		assertEquals("5", expiredCache.getJSONArray("data").getJSONObject(0).getString("coupon"));
	}

	@Test
	public void theTitleLeadsToTheExpiredAndThenTheUsedCoupons() throws Exception {
		Phone.logIn("13800139022");
		MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
		Phone.pump();
		assertEquals(Collections.emptyList(), Wallets.rows(topList(coupons)));
		assertTrue(Wallets.footerTexts(topList(coupons)).contains("暂无数据"));

		coupons.findViewById(R.id.title_tv_right).performClick();
		Yiguoqi expired = Wallets.next(coupons, Yiguoqi.class);
		assertEquals(Collections.emptyList(), Wallets.rows(topList(expired)));
		expired.findViewById(R.id.title_tv_right).performClick();
		Yishiyong used = Wallets.next(expired, Yishiyong.class);
		assertEquals(Collections.emptyList(), Wallets.rows(topList(used)));
	}
}
