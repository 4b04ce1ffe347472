/*
 * Opens the points screen from the wallet for a new user, checks that it gets its points as an
 * intent extra and shows an empty detail list, and checks that its three links open the rules,
 * shop and record screens.
 */
package com.mirotro.chuxing.mycenter.money;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.mycenter.JiFenGZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * 我的积分：积分明细，积分规则与积分商城、兑换记录页
 */
@RunWith(RobolectricTestRunner.class)
public class MyIntegerActivityTest {

	@Test
	public void theWalletsPointsOpenThePointsListAndItsPages() {
		Phone.logIn("13800139031");
		MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
		Phone.pump();
		wallet.findViewById(R.id.ll_my_integer).performClick();
		MyIntegerActivity points = Wallets.next(wallet, MyIntegerActivity.class);

		// The wallet hands over the point count as a string extra, "0" for a new user.
		assertEquals("0", points.getIntent().getExtras().getString("integer"));
		ListView list = ((PullToRefreshListView) points.findViewById(R.id.lv_integer_detail_list)).getRefreshableView();
		assertEquals(Collections.emptyList(), Wallets.rows(list));
		// The exact string leaves room for no footer text other than the empty-data one.
		assertEquals("暂无数据\n", Wallets.footerTexts(list));

		// Each click starts a screen from the same points page, and Wallets.next checks it before
		// the next click.
		points.findViewById(R.id.title_tv_right).performClick();
		Wallets.next(points, JiFenGZ.class);
		points.findViewById(R.id.tv_integer_shop).performClick();
		Wallets.next(points, MyIntegerShopActivity.class);
		points.findViewById(R.id.tv_integer_jilu).performClick();
		Wallets.next(points, MyIntegerListActivity.class);
	}
}
