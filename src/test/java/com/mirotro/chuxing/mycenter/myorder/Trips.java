/*
 * Builds the trip history a test needs through the server's real order flow and sends finger input
 * to list and detail screens. logIn resets the server first, so each test starts with no orders.
 * finishedAndPaid moves an order through the driver's actions, tops up the balance by exactly the
 * bill and pays by balance. tap and pull send MotionEvent sequences and then run the main looper,
 * so click and refresh handlers fire before the helper returns.
 */
package com.mirotro.chuxing.mycenter.myorder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;


import java.time.Duration;

/**
 * 行程历史与发票测试用：登录、下单、让司机把订单走完并以余额付清；在屏幕上点按、拖动列表。
 * 每一步都等到结果到达为止（机器繁忙时应答可能晚于 Phone.pump 的静默期）。
 */
public class Trips {

	/** 上车点（北京天安门附近）与终点（国贸） */
	public static final double START_LAT = 39.9087, START_LON = 116.3975, END_LAT = 39.9092, END_LON = 116.4587;

	/** 清空订单后通过登录页以 mobile 登录 */
	public static void logIn(final String mobile) throws Exception {
		// Clears server state before logging in, so orders from earlier tests don't appear.
		Phone.server().reset();
		Phone.logIn(mobile);
		// Login is asynchronous, so this waits until the preferences show this mobile as logged
		// in.
		Phone.until(() -> SharedPrefUtil.getIsLogined() && mobile.equals(SharedPrefUtil.getMobile()));
	}

	/** 以登录的用户在 lat、lon 下一单 type 类型的车（appoint 1 为预约），返回订单号 */
	public static int order(int type, int appoint, double lat, double lon) throws Exception {
		return Phone.placeOrder(type, appoint, lat, lon, END_LAT, END_LON);
	}

	/** 下一单，司机接单、到达、开始计费、开到终点、结束计费、出账单，乘客充值后以余额付清，返回订单号 */
	public static int finishedAndPaid(int type) throws Exception {
		final int id = order(type, 0, START_LAT, START_LON);
		for (String action : new String[] {"accept", "arrive", "start"}) {
			Phone.driver(id, action);
		}
		// The driver reports the end coordinates before stopping the meter.
		Phone.driver(id, "move", "latitude", String.valueOf(END_LAT), "longitude", String.valueOf(END_LON));
		Phone.driver(id, "stop");
		// The bill adds a parking fee of 5, and pay_fee is then read back from the server.
		Phone.driver(id, "bill", "parking_fee", "5");
		String fee = Phone.server().order(id).getString("pay_fee");
		// Tops up the balance by exactly the fee; System.nanoTime() gives a different out_trade_no
		// on each call.
		Phone.post("https://www.rideapi.example/ceshi/api.php/PayNotify/alipay_chongzhi", "out_trade_no",
				System.nanoTime() + "-" + SharedPrefUtil.getUserInfo().getUser_id() + "-2", "total_fee", fee);
		HttpUtil.payByBalance(id, fee, new JsonHttpResponseHandler());
		// The payment is asynchronous, so this waits until the server reports order_status 7.
		Phone.until(() -> Phone.server().order(id).getInt("order_status") == 7);
		return id;
	}

	private static void touch(View view, int action, long down, float x, float y) {
		// Each event carries the gesture's down time and the current time, and recycle returns it
		// to the pool after dispatch.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** 手指点一下 view 上横向 fx 处（0..1），像真的点按：不可点的视图不响应 */
	public static void tap(View view, float fx) {
		long down = SystemClock.uptimeMillis();
		// A down and an up at the same point with the same down time make one tap; fx 0.75 on a
		// 200-pixel view lands at x 150, at mid height.
		touch(view, MotionEvent.ACTION_DOWN, down, view.getWidth() * fx, view.getHeight() / 2f);
		touch(view, MotionEvent.ACTION_UP, down, view.getWidth() * fx, view.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 把列表滚到最后一行（其后的表尾随之显示）或第一行 */
	public static void scroll(ListView list, boolean toEnd) {
		// The last data row is count minus footers minus 1: 1 header, 12 rows and 2 footers give
		// 15 - 2 - 1 = 12.
		list.setSelection(toEnd ? list.getCount() - list.getFooterViewsCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 手指在列表上拖动：up 为 true 时先滚到底再上拉（加载更多），否则先滚到顶再下拉（刷新） */
	public static void pull(PullToRefreshListView lv, boolean up) {
		scroll(lv.getRefreshableView(), up);
		long down = SystemClock.uptimeMillis();
		// Twelve moves of 30 pixels from the middle, 360 pixels in all, upward for a pull up and
		// downward for a pull down.
		float x = lv.getWidth() / 2f, y = lv.getHeight() / 2f, step = up ? -30 : 30;
		touch(lv, MotionEvent.ACTION_DOWN, down, x, y);
		for (int i = 1; i <= 12; i++) {
			// Spaces the moves 10 ms apart.
			SystemClock.sleep(10);
			touch(lv, MotionEvent.ACTION_MOVE, down, x, y + i * step);
		}
		touch(lv, MotionEvent.ACTION_UP, down, x, y + 12 * step);
		// Runs the posted work so the refresh listener starts its request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 列表第 i 行（不算表头）当前显示的视图 */
	public static View row(ListView list, int i) {
		// getChildAt counts only views on screen, so the position is shifted by the first visible
		// one; an off-screen row gives null.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** 点列表第 i 行（不算表头） */
	public static void clickRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		// performItemClick takes the adapter position, headers included, and the matching item id.
		list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
	}
}
