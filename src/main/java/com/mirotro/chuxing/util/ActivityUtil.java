/*
 * Collects static helpers for activities: starting and finishing screens with shared transition
 * animations, screen size and dp conversion, call, dial, SMS and market intents, keyboard hiding,
 * a background check, and fixing a ListView's height. Help recording keeps one MediaRecorder and
 * its output path in static fields shared by every caller. recordSound() first stops any running
 * recording, and stopRecord() releases it. getFilePath() still returns the last path afterwards,
 * so a caller can stop the recording and then read the file.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.LocationEntity;

import java.io.File;
import java.util.List;

public class ActivityUtil {

	/**
	 * At most one recorder exists at a time; null means nothing is recording.
	 */
	private static MediaRecorder recorder;
	private static String filePath;// 求助录音文件

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity ac) {
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		View view = ac.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 屏幕宽度，像素
	 */
	public static int getScreenWidthMetrics(Activity ac) {
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度，像素
	 */
	public static int getScreenHeightMetrics(Activity ac) {
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel before the int cast: 33 dp at density 1.5 is
		// 49.5, giving 50 rather than 49.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void startActivity(Activity ac, Class<?> cls) {
		ac.startActivity(new Intent(ac, cls));
		// overridePendingTransition only applies to a transition when it directly follows
		// startActivity or finish, which is why every helper calls it last.
		ac.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	public static void startActivityWithData(Activity ac, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(ac, cls);
		intent.putExtras(bundle);
		ac.startActivity(intent);
		ac.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	public static void startActivityForResult(Activity ac, Class<?> cls, int requestCode) {
		ac.startActivityForResult(new Intent(ac, cls), requestCode);
		ac.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	public static void startActivityWithDataForResult(Activity ac, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(ac, cls);
		intent.putExtras(bundle);
		ac.startActivityForResult(intent, requestCode);
		ac.overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
	}

	/**
	 * 回到已有的页面（首页），关闭其上的所有页面，由onNewIntent接收数据
	 */
	public static void startActivityFor100(Activity ac, Class<?> cls) {
		Intent intent = new Intent(ac, cls);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of cls, closes everything above it
		// and delivers the intent to its onNewIntent. The request code is always 100, and the
		// backward animations are used.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ac.startActivityForResult(intent, 100);
		ac.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
	}

	public static void startActivityWithDataFor100(Activity ac, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(ac, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(bundle);
		ac.startActivityForResult(intent, 100);
		ac.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
	}

	public static void startActivityWithNoAnimator(Activity ac, Class<?> cls) {
		ac.startActivity(new Intent(ac, cls));
	}

	public static void startActivityWithNoAnimatorWithData(Activity ac, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(ac, cls);
		intent.putExtras(bundle);
		ac.startActivity(intent);
	}

	public static void finishWithAnimator(Activity ac) {
		ac.finish();
		ac.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
	}

	/**
	 * 选好地址后关闭页面，地址以"location"返回
	 */
	public static void finishWithAnimatorWithLocationEntity(Activity ac, LocationEntity loc) {
		// The result has to be set before finish(), otherwise the calling activity would not
		// receive the location.
		ac.setResult(Activity.RESULT_OK, new Intent().putExtra("location", loc));
		finishWithAnimator(ac);
	}

	/**
	 * 版本名称
	 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns "" when the package lookup fails.
			return "";
		}
	}

	/**
	 * 直接拨打电话
	 */
	public static void makeCallPhone(Activity ac, String phone) {
		// ACTION_CALL dials immediately and needs the CALL_PHONE permission, whereas openDial
		// below only opens the dialer with the number filled in.
		ac.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 打开拨号界面
	 */
	public static void openDial(Activity ac, String phone) {
		ac.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 直接发送短信
	 */
	public static void sendSMS(Context context, String phone, String content) {
		// Sent with no sent or delivery intents, so the outcome is not reported back.
		SmsManager.getDefault().sendTextMessage(phone, null, content, null, null);
	}

	/**
	 * 求助时开始录音
	 */
	public static void recordSound(Activity ac, String mobile) {
		stopRecord();
		// The file name depends only on the mobile number, so a new recording for the same number
		// overwrites the previous one.
		filePath = getCachePath(ac, "help_" + mobile + ".amr");
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: source, output format, encoder, output file, then
		// prepare() and start().
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the recorder is released and cleared, but filePath keeps the new path.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 停止录音（没有在录音时什么都不做）
	 */
	public static void stopRecord() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就停止时还没有录到数据
				e.printStackTrace();
			}
			// Release runs even when stop() threw, so the recorder is freed in either case.
			recorder.release();
			recorder = null;
		}
	}

	public static String getFilePath() {
		return filePath;
	}

	/**
	 * 缓存目录下的文件路径
	 */
	public static String getCachePath(Context context, String name) {
		return new File(context.getExternalCacheDir(), name).getAbsolutePath();
	}

	/**
	 * 程序是否在后台
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is inspected. The app counts as in the background when that task's top
		// activity belongs to another package; an empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			return !topActivity.getPackageName().equals(context.getPackageName());
		}
		return false;
	}

	/**
	 * 打开应用市场的本应用页面
	 */
	public static void startMarket(Activity ac) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ac.getPackageName()));
		ac.startActivity(intent);
	}

	/**
	 * 按子项高度设置ListView的高度（ListView放在ScrollView中时使用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, lv);
			// measure(0, 0) is UNSPECIFIED in both directions, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Example: three rows of 50 px with a 1 px divider give 150 + 1 * 2 = 152 px.
		params.height = totalHeight + lv.getDividerHeight() * (adapter.getCount() - 1);
		lv.setLayoutParams(params);
	}
}
