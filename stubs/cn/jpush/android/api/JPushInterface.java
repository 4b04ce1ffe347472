/* Stand-in for the JPush SDK's JPushInterface (not the real SDK): no push service; stopPush/resumePush keep
 * the flag that isPushStopped reports. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean pushStopped;

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
