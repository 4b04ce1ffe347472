/*
 * Test helpers that act as the phone and its user against RideApiServer. They set a GPS fix on
 * Robolectric's LocationManager shadow, log in through the real login screen and place orders
 * through HttpUtil. They also play the driver or a payment platform by posting forms straight to
 * the server, and read the visible text off a view tree. Nearly every step that sends a request
 * ends in pump, which keeps idling the main Looper until loopj, the server and the looper have all
 * been quiet for over 300 ms. until adds a condition on top of pump, for events that land later.
 */
package com.mirotro.chuxing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.loginutil.MoblieAndCodeTimer;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.start.LoginActivity;
import com.mirotro.chuxing.util.HttpUtil;

import org.apache.http.Header;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import example.rideapi.RideApiServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 测试与启动用：扮演手机（GPS定位、主线程消息循环、屏幕文字）
 */
public class Phone {

	/** 设置设备的GPS位置 */
	public static void setPosition(double latitude, double longitude) {
		// The fix becomes the GPS provider's last known location with that provider enabled, so
		// code calling getLastKnownLocation(GPS_PROVIDER) reads these coordinates.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** 后台替身服务器（每个 JVM 启动一次） */
	public static RideApiServer server() {
		// The IOException is rethrown unchecked, so callers and field initialisers need no throws
		// clause.
		try {
			return RideApiServer.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 通过登录页（手机号+服务器发的验证码）登录，返回登录页 */
	public static LoginActivity logIn(String mobile) {
		// The server must be up before the screen's code request goes out; the order is mobile,
		// code request, pump, read code, login, pump.
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
		login.findViewById(R.id.bt_code).performClick();
		// This pump lets the code request reach the server before codeFor reads the code issued
		// for this number.
		pump();
		((EditText) login.findViewById(R.id.et_code)).setText(server().codeFor(mobile));
		login.findViewById(R.id.bt_login).performClick();
		pump();
		stopCountdown(login);
		return login;
	}

	/** 以登录的用户下单（HttpUtil.makeOrder；appoint 1 为预约），返回订单号 */
	public static int placeOrder(int orderType, int appoint, double startLat, double startLon, double endLat, double endLon) {
		OrderRealEntity order = new OrderRealEntity();
		order.setOrder_type(orderType);
		order.setOrder_appoint(appoint);
		// Integer division drops the milliseconds before the cast, e.g. 12345678 ms gives 12345
		// and the string "12345.0".
		order.setCreate_time(String.valueOf((double) (System.currentTimeMillis() / 1000)));
		order.setStart_address("天安门@@北京市东城区东长安街");
		order.setStart_latitude(startLat);
		order.setStart_longitude(startLon);
		order.setEnd_address("国贸@@北京市朝阳区建国门外大街");
		order.setEnd_latitude(endLat);
		order.setEnd_longitude(endLon);
		// A one-element array lets the anonymous handler write back; it stays 0 if onSuccess has
		// not run when pump returns, and optInt also gives 0 when order_id is absent.
		final int[] id = new int[1];
		HttpUtil.makeOrder(order, 0, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				id[0] = response.optInt("order_id");
			}
		});
		pump();
		return id[0];
	}

	/** 司机一方的操作（服务器的 Driver/act），返回应答 */
	public static JSONObject driver(int orderId, String action, String... more) {
		// Puts order_id and action first, then the extra pairs; e.g. driver(7, "arrive") posts
		// order_id=7&action=arrive.
		String[] params = new String[more.length + 4];
		params[0] = "order_id";
		params[1] = String.valueOf(orderId);
		params[2] = "action";
		params[3] = action;
		System.arraycopy(more, 0, params, 4, more.length);
		return post("https://www.rideapi.example/ceshi/api.php/Driver/act", params);
	}

	/** 外部一方（司机、支付平台）向服务器 url 发的表单请求（参数名、值交替），返回应答 */
	public static JSONObject post(String url, String... params) {
		try {
			StringBuilder form = new StringBuilder();
			// Reads name/value pairs two at a time; a trailing name with no value is dropped, and
			// only values are URL-encoded.
			for (int i = 0; i + 1 < params.length; i += 2) {
				form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// With doOutput set, writing the body sends the request as a POST.
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
			// The \A delimiter makes next() return the whole body as one token; an empty body
			// makes next throw, which surfaces as a RuntimeException.
			Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
			JSONObject answer = new JSONObject(in.next());
			in.close();
			return answer;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 运行主线程的消息直到条件成立，最多20秒 */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after a pump and a false condition, so the condition is
		// always tried at least once, and one round can add up to pump's own 10 s.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			pump();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			Thread.sleep(200);
		}
	}

	/** 运行主线程上的消息，直到 loopj 没有在途的请求、服务器与主线程都安静了0.3秒（应答已送到），最多10秒 */
	public static void pump() {
		RideApiServer server = server();
		long end = System.currentTimeMillis() + 10000;
		// quietSince moves to now whenever something is busy; e.g. if the last busy check is at
		// t=100 ms, the loop returns at the first quiet check after t=400.
		long quietSince = System.currentTimeMillis();
		// When 10 s pass it returns without failing, so callers must still check the outcome they
		// wait for.
		while (System.currentTimeMillis() < end) {
			// idle() runs the messages due now, and isIdle afterwards tells whether more are still
			// pending.
			shadowOf(Looper.getMainLooper()).idle();
			long now = System.currentTimeMillis();
			if (!shadowOf(Looper.getMainLooper()).isIdle() || !server.quietSince(quietSince) || requestsInFlight() > 0) {
				quietSince = now;
			} else if (now - quietSince > 300) {
				return;
			}
			sleep(20);
		}
	}

	/** HttpUtil 的 loopj 客户端正在执行或排队的请求数 */
	private static int requestsInFlight() {
		try {
			// Reads HttpUtil's private static httpClient (get(null) because it is static); a
			// renamed field or a pool that is not a ThreadPoolExecutor makes every pump throw.
			Field client = HttpUtil.class.getDeclaredField("httpClient");
			client.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
			// Running plus queued tasks; 0 means the pool has nothing running or waiting.
			return pool.getActiveCount() + pool.getQueue().size();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 停止登录页获取验证码按钮的60秒倒计时（它的 Timer 会跑进之后的测试） */
	public static void stopCountdown(Object screen) {
		try {
			// Only fields declared on the screen's own class are searched, and a
			// MoblieAndCodeTimer whose timer is null is left alone.
			for (Field f : screen.getClass().getDeclaredFields()) {
				if (f.getType() == MoblieAndCodeTimer.class) {
					f.setAccessible(true);
					Field timer = MoblieAndCodeTimer.class.getDeclaredField("timer");
					timer.setAccessible(true);
					Object t = timer.get(f.get(screen));
					if (t != null) {
						((Timer) t).cancel();
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of throwing, so the calling loop carries on.
			Thread.currentThread().interrupt();
		}
	}

	/** 屏幕上可见的文字，一行一个 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	/**
	 * Walks depth-first: an invisible view hides its whole subtree, an empty TextView adds
	 * nothing, and each text ends with a newline. Buttons and EditTexts are included because they
	 * extend TextView.
	 */
	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
