/*
 * Helpers for ride tests. acceptedOrder resets the fake server, logs a user in, sets a few prefs
 * and has a driver accept a new order. open then plays the home screen's resume flow for that
 * order and returns the ride screen once driver data has arrived. Screens built through start stay
 * in a shared static list until closeAll destroys them. move, driver and rideOneKmAndBill push
 * driver events for an order id, and payNotify and recharge post payment notices to the server.
 */
package com.mirotro.chuxing.makeorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.SharedPrefUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程测试用：登录、下单并由司机接单，像首页那样打开进行中的订单，等轮询（间隔5秒）带来变化。
 * 每一步都等到结果到达为止（机器繁忙时应答可能晚于 Phone.pump 的静默期）。
 */
public class Ride {

	/** 上车点（北京天安门附近）与终点 */
	static final double START_LAT = 39.9087, START_LON = 116.3975, END_LAT = 39.9092, END_LON = 116.4587;

	/** 通过登录页以 mobile 登录 */
	static void logIn(final String mobile) throws Exception {
		// Cleared first so the app does not begin already logged in from earlier state.
		SharedPrefUtil.setLogined(false);
		Phone.logIn(mobile);
	}

	/** 以 mobile 登录，下一单 type 类型的车，司机接单，返回订单号 */
	static int acceptedOrder(String mobile, int type) throws Exception {
		Phone.server().reset();
		logIn(mobile);
		SharedPrefUtil.setVoiceFlag(true);
		SharedPrefUtil.setShareLocationMobile("");
		SharedPrefUtil.setIfShowReassigned(false);
		// The prefs are set before the order is placed, so screens opened later read these values.
		// The returned id is the order the driver accepts.
		int id = Phone.placeOrder(type, 0, START_LAT, START_LON, END_LAT, END_LON);
		Phone.driver(id, "accept");
		return id;
	}

	/** 正在显示、有一行文字为 content 的对话框，没有则为 null */
	static Dialog dialogSaying(String content) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from the newest shown dialog back, so the latest match wins. Dialogs that were
		// shown but are now dismissed are skipped.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogs.get(i);
			// The added leading newline lets the first line match too. content must be bounded by
			// newlines on both sides, so text that is only part of a line does not count.
			if (dialog.isShowing() && ("\n" + Phone.texts(dialog.getWindow().getDecorView())).contains("\n" + content + "\n")) {
				return dialog;
			}
		}
		return null;
	}

	/** 本测试打开过的页面，测试后关闭（停下它们的轮询） */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/**
	 * Drives the activity through setup and records its controller so closeAll can tear it down
	 * later.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	static void closeAll() {
		for (ActivityController<?> controller : opened) {
			// Screens already destroyed are left alone. The rest go through pause, stop and
			// destroy in that order.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		// Emptied so the next test starts with no leftover controllers.
		opened.clear();
	}

	/** 丢掉此前启动过的页面的记录，之后 getNextStartedActivity 只有新启动的 */
	static void forgetStarted(Activity activity) {
		// The loop body is empty: each call removes one queued intent, and the loop ends once the
		// queue returns null.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	/** 首页发现进行中的订单，点“确定”打开行程页（OrderStartActivity），等司机信息到达 */
	static OrderStartActivity open(int orderId, int type, final String prompt) throws Exception {
		// The going-order id and type are stored before MainActivity is built, because the dialog
		// awaited below is expected from main's startup.
		SharedPrefUtil.setGoingOrderId(orderId);
		SharedPrefUtil.setGoingOrderDriverType(type);
		Phone.setPosition(START_LAT, START_LON);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the dialog instead of a fixed pump, because the order lookup may answer late.
		Phone.until(() -> dialogSaying(prompt) != null);
		// Drops intents main started on its own, so the intent read next is the one the confirm
		// click launched.
		forgetStarted(main.get());
		dialogSaying(prompt).findViewById(R.id.dialog_btn_right).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		// Main is destroyed before the ride screen starts, so only the ride screen stays live and
		// polling.
		main.pause().stop().destroy();
		// Started through start so closeAll also closes this screen.
		final OrderStartActivity ride = start(OrderStartActivity.class, next);
		// An empty driver name means the order details have not arrived yet.
		Phone.until(() -> ((TextView) ride.findViewById(R.id.tv_drvier_name)).getText().length() > 0);
		return ride;
	}

	/** 打开进行中（已接单至行程中）的订单 */
	static OrderStartActivity open(int orderId, int type) throws Exception {
		return open(orderId, type, RuntimeEnvironment.getApplication().getString(R.string.go_doing_order));
	}

	/** 司机依次做这些动作 */
	static void driver(int orderId, String... actions) {
		for (String action : actions) {
			Phone.driver(orderId, action);
		}
	}

	/** 司机把乘客从上车点送出1公里后结束行程、出账单（专车 12 + 2.5 × 1.0 = 14.5 元） */
	static void rideOneKmAndBill(int orderId) {
		move(orderId, START_LAT, START_LON, 0);
		driver(orderId, "arrive", "start");
		// Moving along the same latitude from longitude 116.3975 to 116.4092 covers 0.0117
		// degrees, about 0.0117 × 85.4 km ≈ 1.0 km at latitude 39.9.
		move(orderId, START_LAT, 116.4092, 90);
		driver(orderId, "stop", "bill");
	}

	/** 支付平台调用服务器的支付通知（notify_url 路径，如 PayNotify/alipay_zhifu），返回应答 */
	static JSONObject payNotify(String path, String... params) throws Exception {
		// form is a flat key, value list. The fixed trade_status pair fills slots 0 and 1, and the
		// caller's pairs are copied after it, so params must come in pairs. With 4 params, form
		// has 6 entries.
		String[] form = new String[params.length + 2];
		form[0] = "trade_status";
		form[1] = "TRADE_SUCCESS";
		System.arraycopy(params, 0, form, 2, params.length);
		return Phone.post("https://www.pay-notify.example/ceshi/api.php/" + path, form);
	}

	/** 用户以支付宝充值 money 元（支付宝通知服务器） */
	static void recharge(String mobile, String money) throws Exception {
		// The trade number is built as seconds since the epoch, a dash, this mobile's server user
		// id, and a trailing -2.
		String userId = Phone.server().user(mobile).getString("user_id");
		payNotify("PayNotify/alipay_chongzhi", "out_trade_no", System.currentTimeMillis() / 1000 + "-" + userId + "-2",
				"total_fee", money);
	}

	/** 司机开到某处，车头朝向 heading */
	static void move(int orderId, double lat, double lon, int heading) {
		// Coordinates and heading go as strings, each after its key in the same flat pair form.
		Phone.driver(orderId, "move", "latitude", String.valueOf(lat), "longitude", String.valueOf(lon),
				"heading", String.valueOf(heading));
	}
}
