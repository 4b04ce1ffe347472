/* Stand-in for the Umeng analytics SDK's MobclickAgent (not the real SDK): no statistics are collected. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignOff() {
	}
}
