/*
 * Static checks for network and GPS state, plus shortcuts into system settings screens.
 * checkNetworkIfAvailable asks ConnectivityManager for the active network. getNetWorkType calls it
 * first and reads the network type only when a network exists, mapping Wi-Fi to one ConstUtil
 * constant and every other type to the mobile constant. The settings helpers take an Activity
 * because they apply a custom transition after starting the screen. ping runs the system ping
 * command and blocks until it exits.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.mirotro.chuxing.R;

/**
 * 网络Util
 * 
 */
public class NetUtil {

	/**
	 * 检查网络是否可用
	 */
	public static boolean checkNetworkIfAvailable(Context context) {
		boolean flag = false;
		// 检查网络
		ConnectivityManager manger = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manger != null) {
			NetworkInfo netWorkInfo = manger.getActiveNetworkInfo();
			// No active network gives null here, which leaves the result false.
			if (netWorkInfo != null) {
				// 网络是否可用
				if (netWorkInfo.isAvailable()) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 判断连接上的网络是wifi或流量 0：无 1：wifi 2：net
	 */
	public static int getNetWorkType(Context context) {
		int flag = ConstUtil.NETWORK_TYPE_DISCONNECTED;
		if (checkNetworkIfAvailable(context)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取当前连接的网络类型
			int netType = connectivityManager.getActiveNetworkInfo().getType();
			// Any non-Wi-Fi connection, such as Ethernet, is also reported as mobile.
			flag = netType == ConnectivityManager.TYPE_WIFI ? ConstUtil.NETWORK_TYPE_WIFI : ConstUtil.NETWORK_TYPE_MOBILE;
		}
		return flag;
	}

	/**
	 * 打开系统设置接口
	 */
	public static void openSystemSettings(Activity context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
		// overridePendingTransition must come right after startActivity to apply to that
		// transition.
		context.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	/**
	 * 判断Gps是否打开
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 打开Gps设置接口
	 */
	public static void setGps(Activity context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	/**
	 * 网络检查ping 百度一下，测试网络
	 */
	public static final boolean ping() {
		String ip = "www.baidu.com";// ping 的地址
		try {
			// Sends one echo request with -c 1. waitFor blocks the calling thread until the
			// command exits, and exit status 0 means a reply came back.
			Process p = Runtime.getRuntime().exec("ping -c 1 " + ip);
			int status = p.waitFor();
			p.destroy();
			if (status == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// If the command cannot start or the wait is interrupted, the method returns false.
			e.printStackTrace();
		}
		return false;
	}

}
