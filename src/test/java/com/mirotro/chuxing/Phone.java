package com.mirotro.chuxing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import example.rideapi.RideApiServer;

import java.io.IOException;

/**
 * 测试与启动用：扮演手机（GPS定位、主线程消息循环、屏幕文字）
 */
public class Phone {

	/** 设置设备的GPS位置 */
	public static void setPosition(double latitude, double longitude) {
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
		try {
			return RideApiServer.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 运行主线程上的消息，直到主线程与服务器都安静了0.3秒（loopj 的应答已送到），最多10秒 */
	public static void pump() {
		RideApiServer server = server();
		long end = System.currentTimeMillis() + 10000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			long now = System.currentTimeMillis();
			if (!shadowOf(Looper.getMainLooper()).isIdle() || !server.quietSince(quietSince)) {
				quietSince = now;
			} else if (now - quietSince > 300) {
				return;
			}
			sleep(20);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** 屏幕上可见的文字，一行一个 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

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
