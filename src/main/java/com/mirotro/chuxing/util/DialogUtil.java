/*
 * Builds, shows and closes the app's dialogs through static methods: loading overlays, confirm and
 * alert boxes, a GPS prompt, appointment prompts, an emergency-help countdown, bottom-anchored
 * choosers, wheel pickers, a payment result box and an update prompt. Most show methods inflate a
 * layout into a Dialog styled myDialog, size its ll_dialog container with setDialogWidth or
 * setDialogWidth1, fill texts, wire click listeners and show it. The dialog is then stored in a
 * static field so the matching cancle method can close it later; a second show call overwrites the
 * field, so cancel reaches only the newest dialog of that kind. The help countdown is the one
 * place with a background thread, and it posts every UI change back through runOnUiThread.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.wheel.MyDatePickerDialog;
import com.mirotro.chuxing.wheel.MyPCDDialog;
import com.mirotro.chuxing.wheel.MyStringArrayDialog;
import com.mirotro.chuxing.wheel.MyTimePickerDialog;
import com.mirotro.chuxing.wheel.MyXiaoFeiDialog;
import com.mirotro.chuxing.wheel.OnTimeConfirmListener;
import com.mirotro.chuxing.wheel.SelectLoveContactDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * dialog
 *
 */
public class DialogUtil {
	/**
	 * Each field holds the dialog most recently built by its show method and is read by the
	 * matching cancel method; selectPicFromExternalDialog and selectSexDialog both write
	 * dialogSelectPic.
	 */
	private static Dialog dialogSelectPic,dialogAlert,dialogAlert1,dialogAlert2, dialog2, appointDialog,appointDialog1,dialog400;
	private static Dialog loadingDialog,loadingDialog1,loadingDialog2,loadingDialog3,loadingDialog4;
	private static Dialog payResultDialog;
	private static Dialog updateDialog;
	/**
	 * Timer of the running help countdown, shared between helpDialog's click handlers and its
	 * timer task so that any of them can stop it.
	 */
	private static Timer mTimer;
	/**
	 * Seconds left in the help countdown; helpDialog resets it to 10 before each run and the timer
	 * task decrements it on the UI thread.
	 */
	private static int count = 10;

	/**
	 * 设置dialog 长宽（宽高均为自适应，参数不起作用）
	 * 
	 * @param percent
	 * @param total
	 */
	public static void setDialogWidth(Context context, Dialog dialog, int percent, int total) {
		// The ll_dialog view in the dialog's content must be a LinearLayout or the cast throws
		// ClassCastException; a missing id gives null and a NullPointerException at
		// setLayoutParams.
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
		LinearLayout.LayoutParams para;


		para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		layout.setLayoutParams(para);
	}
	/**
	 * 设置dialog 宽度为屏幕宽度的 percent/total
	 *
	 * @param percent
	 * @param total
	 */
	public static void setDialogWidth1(Context context, Dialog dialog, int percent, int total) {
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
		LinearLayout.LayoutParams para;


		// Integer math multiplies before dividing, so on a 1080 px wide screen 11/13 gives
		// 11880/13 = 913 px, the fraction truncated. The context must be an Activity for the cast
		// to succeed.
		para = new LinearLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics((Activity)context)*percent/total, LayoutParams.WRAP_CONTENT);

		layout.setLayoutParams(para);
	}

	/**
	 * 显示loading
	 */
	public static void showLoadingDialog(Context context,String content) {
		// Any failure, including a non-Activity context or a missing view, is only printed, so the
		// caller gets no signal that nothing was shown.
		try {
			// Closing the previous loading dialog first means a repeat call replaces the overlay
			// instead of stacking a second one.
			cancleLoadingDialog();
			loadingDialog = new Dialog(context, R.style.myDialog);
			loadingDialog.setContentView(R.layout.loading_fullscreen);
			RelativeLayout.LayoutParams para;
			View v = loadingDialog.findViewById(R.id.ll_dialog);
			// Content box is two thirds of the screen width, e.g. 1080 * 2 / 3 = 720 px.
			para = new RelativeLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics((Activity)context)*2/3, LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(para);
			RelativeLayout layout = (RelativeLayout) loadingDialog
					.findViewById(R.id.dialog);
			TextView message = (TextView) loadingDialog
					.findViewById(R.id.message);
			message.setText(content);
			// Drawable alpha runs from 0 to 255, so 120 leaves the backdrop about 47 percent
			// opaque.
			layout.getBackground().setAlpha(120);
			// Back key cancels the overlay, but touches outside it do not.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消loading
	 */
	public static void cancleLoadingDialog() {
		// Cancel errors are swallowed here, so callers may invoke this even if the dialog's window
		// is already gone.
		try {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示loading
	 */
	public static void showLoadingDialog1(Context context,String content) {
		// Same steps as showLoadingDialog but on loadingDialog1, so this overlay is shown and
		// cancelled independently of the others.
		try {
			cancleLoadingDialog1();
			loadingDialog1 = new Dialog(context, R.style.myDialog);
			loadingDialog1.setContentView(R.layout.loading_fullscreen);
			RelativeLayout.LayoutParams para;
			View v = loadingDialog1.findViewById(R.id.ll_dialog);
			para = new RelativeLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics((Activity)context)*2/3, LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(para);
			RelativeLayout layout = (RelativeLayout) loadingDialog1
					.findViewById(R.id.dialog);
			TextView message = (TextView) loadingDialog1
					.findViewById(R.id.message);
			message.setText(content);
			layout.getBackground().setAlpha(120);
			loadingDialog1.setCancelable(true);
			loadingDialog1.setCanceledOnTouchOutside(false);
			loadingDialog1.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消loading
	 */
	public static void cancleLoadingDialog1() {
		// Unlike cancleLoadingDialog, no try/catch wraps this call, so an exception from cancel
		// reaches the caller.
		if (loadingDialog1 != null) {
			loadingDialog1.cancel();
		}
	}
	/**
	 * 显示loading
	 */
	public static void showLoadingDialog2(Context context,String content) {
		// Same steps as showLoadingDialog, kept in its own slot loadingDialog2.
		try {
			cancleLoadingDialog2();
			loadingDialog2 = new Dialog(context, R.style.myDialog);
			loadingDialog2.setContentView(R.layout.loading_fullscreen);
			RelativeLayout.LayoutParams para;
			View v = loadingDialog2.findViewById(R.id.ll_dialog);
			para = new RelativeLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics((Activity)context)*2/3, LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(para);
			RelativeLayout layout = (RelativeLayout) loadingDialog2
					.findViewById(R.id.dialog);
			TextView message = (TextView) loadingDialog2
					.findViewById(R.id.message);
			message.setText(content);
			layout.getBackground().setAlpha(120);
			loadingDialog2.setCancelable(true);
			loadingDialog2.setCanceledOnTouchOutside(false);
			loadingDialog2.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消loading
	 */
	public static void cancleLoadingDialog2() {
		if (loadingDialog2 != null) {
			loadingDialog2.cancel();
		}
	}
	/**
	 * 显示loading
	 */
	public static void showLoadingDialog3(Context context,String content) {
		// Same steps as showLoadingDialog, kept in its own slot loadingDialog3.
		try {
			cancleLoadingDialog3();
			loadingDialog3 = new Dialog(context, R.style.myDialog);
			loadingDialog3.setContentView(R.layout.loading_fullscreen);
			RelativeLayout.LayoutParams para;
			View v = loadingDialog3.findViewById(R.id.ll_dialog);
			para = new RelativeLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics((Activity)context)*2/3, LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(para);
			RelativeLayout layout = (RelativeLayout) loadingDialog3
					.findViewById(R.id.dialog);
			TextView message = (TextView) loadingDialog3
					.findViewById(R.id.message);
			message.setText(content);
			layout.getBackground().setAlpha(120);
			loadingDialog3.setCancelable(true);
			loadingDialog3.setCanceledOnTouchOutside(false);
			loadingDialog3.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消loading
	 */
	public static void cancleLoadingDialog3() {
		if (loadingDialog3 != null) {
			loadingDialog3.cancel();
		}
	}
	/**
	 * 显示loading
	 */
	public static void showLoadingDialog4(Context context,String content) {
		try {
			// Unlike the other loading variants, no cancel runs before the field is reassigned;
			// cancleLoadingDialog4 acts on the newest instance only.
			loadingDialog4 = new Dialog(context, R.style.myDialog);
			loadingDialog4.setContentView(R.layout.loading_fullscreen);
			RelativeLayout.LayoutParams para;
			View v = loadingDialog4.findViewById(R.id.ll_dialog);
			para = new RelativeLayout.LayoutParams(ActivityUtil.getScreenWidthMetrics((Activity)context)*2/3, LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(para);
			RelativeLayout layout = (RelativeLayout) loadingDialog4
					.findViewById(R.id.dialog);
			TextView message = (TextView) loadingDialog4
					.findViewById(R.id.message);
			message.setText(content);
			layout.getBackground().setAlpha(120);
			loadingDialog4.setCancelable(true);
			loadingDialog4.setCanceledOnTouchOutside(false);
			loadingDialog4.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消loading
	 */
	public static void cancleLoadingDialog4() {
		if (loadingDialog4 != null) {
			loadingDialog4.cancel();
		}
	}

	/**
	 * dialog2
	 * 
	 * @param title
	 */
	public static void dialog2(Context context, String title, String left, String right, String content, boolean isAlarm, View.OnClickListener listener) {

		// Built anew on every call; cancleDialog2 closes only the instance from the latest call.
		dialog2 = new Dialog(context, R.style.myDialog);
		dialog2.setContentView(R.layout.dialog_common2);
		// Sized to its content, whereas alertDialog and appointDialog use setDialogWidth1 for a
		// fixed fraction of the screen.
		setDialogWidth(context, dialog2, 11, 13);
		TextView dialog_title = (TextView) dialog2.findViewById(R.id.dialog_title);
		// A null or empty title hides the title row entirely instead of leaving a blank gap.
		if (TextUtils.isEmpty(title)) {
			dialog_title.setVisibility(View.GONE);
		} else {
			dialog_title.setVisibility(View.VISIBLE);
			dialog_title.setText(title);
		}
		TextView dialog_content = (TextView) dialog2.findViewById(R.id.dialog_content);
		dialog_content.setText(content);
		Button btn_left = (Button) dialog2.findViewById(R.id.dialog_btn_left);
		Button btn_right = (Button) dialog2.findViewById(R.id.dialog_btn_right);
		btn_left.setText(left);
		// A null or empty right label removes the right button, leaving a single-button dialog.
		if (TextUtils.isEmpty(right)) {
			btn_right.setVisibility(View.GONE);
		} else {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(right);
		}
		// isAlarm true paints the right button white on the highlighted background drawable; false
		// only sets black text and keeps the layout's own background.
		if (isAlarm) {
			btn_right.setTextColor(Color.WHITE);
			btn_right.setBackgroundResource(R.drawable.selector_code_bt_big_corners);
		}else{
			btn_right.setTextColor(Color.parseColor("#000000"));
		}
		// Both buttons share one listener, which receives the clicked view; nothing here closes
		// the dialog on a button press, so the listener must call cancleDialog2 if it should
		// close.
		btn_left.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.show();
	}

	public static void cancleDialog2() {
		if (dialog2 != null) {
			dialog2.cancel();
		}
	}

	
	/**
	 * GPS
	 * 
	 * @param ac
	 */
	public static void showGPSDialog(final Activity ac,
			int title,int content) {
		// Final so the anonymous listeners below can capture it; this dialog is not stored in a
		// field, so only its own buttons, back or an outside touch close it.
		final Dialog dialogGps = new Dialog(ac, R.style.myDialog);
		dialogGps.setContentView(R.layout.dialog_gps_alert);
		setDialogWidth(ac, dialogGps, 11, 13);
		TextView tv_gps_title = (TextView) dialogGps.findViewById(R.id.dialog_title);
		// title and content are string resource ids, resolved by TextView.setText(int).
		tv_gps_title.setText(title);
		TextView tv_gps_content = (TextView) dialogGps.findViewById(R.id.dialog_content);
		tv_gps_content.setText(content);
		
		final CheckBox cb = (CheckBox) dialogGps.findViewById(R.id.cb_not);
		View btn_cancle = dialogGps.findViewById(R.id.dialog_btn_left);
		View btn_ok = dialogGps.findViewById(R.id.dialog_btn_right);
		// Both buttons go through cancel, so the cancel listener below also runs for each of them.
		btn_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogGps.cancel();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling first records the checkbox choice before the GPS settings screen is
				// opened by NetUtil.setGps.
				dialogGps.cancel();
				NetUtil.setGps(ac);
			}
		});
		// Runs for every way of cancelling: either button, back or an outside touch. A ticked
		// checkbox turns the GPS alert flag off, presumably so callers skip this prompt later.
		dialogGps.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cb.isChecked()) {
					SharedPrefUtil.setGPSAlertFlag(false);
				}
			}
		});
		dialogGps.setCanceledOnTouchOutside(true);
		dialogGps.show();
	}
	/**
	 * appoint alert
	 *
	 * @param ac
	 */
	public static void appointDialog(final Activity ac,
								   String title,String content,String left,String right, View.OnClickListener listener) {
		appointDialog = new Dialog(ac, R.style.myDialog);
		appointDialog.setContentView(R.layout.dialog_appoint_alert);
		// 11/13 of the screen width, e.g. 1080 px gives 913 px.
		setDialogWidth1(ac, appointDialog, 11, 13);
		TextView tv_title = (TextView) appointDialog.findViewById(R.id.dialog_title);
		tv_title.setText(title);
		TextView tv_content = (TextView) appointDialog.findViewById(R.id.dialog_content);
		tv_content.setText(content);

		Button btn_cancle = (Button) appointDialog.findViewById(R.id.dialog_btn_left);
		btn_cancle.setText(left);
		Button btn_ok = (Button) appointDialog.findViewById(R.id.dialog_btn_right);
		btn_ok.setText(right);
		// These are the same views held in btn_cancle and btn_ok; the shared listener has to close
		// the dialog itself, e.g. through cancleAppointDialog.
		appointDialog.findViewById(R.id.dialog_btn_left).setOnClickListener(listener);
		appointDialog.findViewById(R.id.dialog_btn_right).setOnClickListener(listener);
		appointDialog.setCanceledOnTouchOutside(true);
		appointDialog.show();
	}

	public static void cancleAppointDialog() {
		if (appointDialog != null) {
			appointDialog.cancel();
		}
	}
	/**
	 * appoint alert
	 *
	 * @param ac
	 */
	public static void appointDialog1(final Activity ac,
									 String content,String left,String right, View.OnClickListener listener) {
		appointDialog1 = new Dialog(ac, R.style.myDialog);
		appointDialog1.setContentView(R.layout.dialog_appoint_alert1);
		// Width follows the content here, unlike appointDialog.
		setDialogWidth(ac, appointDialog1, 11, 13);
		TextView tv_content = (TextView) appointDialog1.findViewById(R.id.dialog_content);
		tv_content.setText(content);

		Button btn_cancle = (Button) appointDialog1.findViewById(R.id.dialog_btn_left);
		btn_cancle.setText(left);
		Button btn_ok = (Button) appointDialog1.findViewById(R.id.dialog_btn_right);
		btn_ok.setText(right);
		appointDialog1.findViewById(R.id.dialog_btn_left).setOnClickListener(listener);
		appointDialog1.findViewById(R.id.dialog_btn_right).setOnClickListener(listener);
		appointDialog1.setCanceledOnTouchOutside(true);
		appointDialog1.show();
		// Registered after show, which still works since cancellation happens later; any cancel,
		// by outside touch, back or cancleAppointDialog1, sets the market dialog flag to false.
		appointDialog1.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				SharedPrefUtil.setMarketDialogFlag(false);
			}
		});
	}

	public static void cancleAppointDialog1() {
		if (appointDialog1 != null) {
			appointDialog1.cancel();
		}
	}
	/**
	 * alert
	 */

	public static void alertDialog2(Context context, String left, String right, String content, boolean flag, View.OnClickListener listener) {
		dialogAlert2 = new Dialog(context, R.style.myDialog);
		dialogAlert2.setContentView(R.layout.dialog_alert);
		setDialogWidth(context, dialogAlert2, 11, 13);
		TextView dialog_content = (TextView) dialogAlert2.findViewById(R.id.dialog_content);
		dialog_content.setText(content);
		Button btn_left = (Button) dialogAlert2.findViewById(R.id.dialog_btn_left);
		Button btn_right = (Button) dialogAlert2.findViewById(R.id.dialog_btn_right);
		btn_left.setText(left);
		if (TextUtils.isEmpty(right)) {
			btn_right.setVisibility(View.GONE);
		} else {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(right);
		}
		btn_left.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);
		// flag true hides the left button, leaving only the right one when a right label is given.
		if(flag)
			btn_left.setVisibility(View.GONE);
		// Neither back nor outside touches close it, so the dialog stays until the listener calls
		// cancleAlertDialog2.
		dialogAlert2.setCanceledOnTouchOutside(false);
		dialogAlert2.setCancelable(false);
		dialogAlert2.show();
	}

	public static void cancleAlertDialog2() {
		if (dialogAlert2 != null) {
			dialogAlert2.cancel();
		}
	}

	/**
	 * help 110
	 * 
	 * @param contact_mobile
	 */
	public static void helpDialog(final Activity ac, final String contact_mobile) {
		final Dialog helpDialog = new Dialog(ac, R.style.myDialog);
		helpDialog.setContentView(R.layout.dialog_help);
		// 12/13 of the screen width, e.g. 1080 * 12 / 13 = 996 px.
		setDialogWidth1(ac, helpDialog, 12, 13);
			// Left button asks for help at once: it closes the dialog, stops the countdown and
			// runs gotoHelp without waiting for zero.
			helpDialog.findViewById(R.id.help_left).setOnClickListener(
					new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							helpDialog.cancel();
							if (mTimer != null) {
								mTimer.cancel();
							}
							gotoHelp(ac, contact_mobile);
						}
					});
			// Right button aborts: it stops the countdown, closes the dialog, stops the recording
			// and deletes the recorded file at ActivityUtil.getFilePath().
			helpDialog.findViewById(R.id.help_right).setOnClickListener(
					new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mTimer != null) {
								mTimer.cancel();
							}
							helpDialog.cancel();
							ActivityUtil.stopRecord();
							FileUtil.deleteOneFile(ActivityUtil.getFilePath());
						}
					});
			// Not cancelable by back or outside touch, so the only exits are the two buttons or
			// the countdown reaching zero.
			helpDialog.setCanceledOnTouchOutside(false);
			helpDialog.setCancelable(false);
			helpDialog.show();
			// Looked up after show and captured by the timer task, which rewrites its text each
			// second.
			final TextView tvSecond = (TextView) helpDialog.findViewById(R.id.dialog_second);
			// The new Timer replaces the field, so the click handlers stop this countdown; count
			// is reset so each dialog starts from 10.
			mTimer = new Timer();
			count = 10;
			// 每秒倒计时一次，归零时自动求助
			mTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// Timer tasks run on the Timer's own thread; posting to the UI thread keeps
					// the TextView update and the count change on one thread.
					ac.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							count--;
							tvSecond.setText(count + "");
							// First tick at 1 s shows 9, and the tenth tick at 10 s shows 0, stops
							// the timer, closes the dialog and calls gotoHelp.
							if(count==0){
								mTimer.cancel();
								helpDialog.cancel();
								gotoHelp(ac, contact_mobile);
							}
						}
					});
					
				}
			}, 1000, 1000);
			// Recording starts when the dialog appears and is stopped by gotoHelp or by the right
			// button.
			ActivityUtil.recordSound(ac, contact_mobile);
	}

	/**
	 * Stops the sound recording, then texts the given phone the sms_contact string, then dials
	 * 110; the context must be an Activity for the cast in the last call.
	 */
	private static void gotoHelp(Context context, String phone) {
		ActivityUtil.stopRecord();
		ActivityUtil.sendSMS(context, phone,
				context.getResources().getString(R.string.sms_contact));
		ActivityUtil.makeCallPhone((Activity) context, "110");
	}
	/**
	 * Same build as alertDialog2, stored in dialogAlert1 and closed by cancleAlertDialog1.
	 */
	public static void alertDialog1(Context context, String left, String right, String content, boolean flag, View.OnClickListener listener) {
		dialogAlert1 = new Dialog(context, R.style.myDialog);
		dialogAlert1.setContentView(R.layout.dialog_alert);
		setDialogWidth(context, dialogAlert1, 11, 13);
		TextView dialog_content = (TextView) dialogAlert1.findViewById(R.id.dialog_content);
		dialog_content.setText(content);
		Button btn_left = (Button) dialogAlert1.findViewById(R.id.dialog_btn_left);
		Button btn_right = (Button) dialogAlert1.findViewById(R.id.dialog_btn_right);
		btn_left.setText(left);
		if (TextUtils.isEmpty(right)) {
			btn_right.setVisibility(View.GONE);
		} else {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(right);
		}
		btn_left.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);
		if(flag)
			btn_left.setVisibility(View.GONE);
		dialogAlert1.setCanceledOnTouchOutside(false);
		dialogAlert1.setCancelable(false);
		dialogAlert1.show();
	}

	public static void cancleAlertDialog1() {
		if (dialogAlert1 != null) {
			dialogAlert1.cancel();
		}
	}
	/**
	 * alert
	 */

	public static void alertDialog(Context context, String left, String right, String content, boolean flag, View.OnClickListener listener) {
		dialogAlert = new Dialog(context, R.style.myDialog);
		dialogAlert.setContentView(R.layout.dialog_alert);
		// Unlike alertDialog1 and alertDialog2, this variant fixes the width to 11/13 of the
		// screen instead of wrapping its content.
		setDialogWidth1(context, dialogAlert, 11, 13);
		TextView dialog_content = (TextView) dialogAlert.findViewById(R.id.dialog_content);
		dialog_content.setText(content);
		Button btn_left = (Button) dialogAlert.findViewById(R.id.dialog_btn_left);
		Button btn_right = (Button) dialogAlert.findViewById(R.id.dialog_btn_right);
		btn_left.setText(left);
		if (TextUtils.isEmpty(right)) {
			btn_right.setVisibility(View.GONE);
		} else {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(right);
		}
		btn_left.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);
		// flag true hides the left button.
		if(flag)
			btn_left.setVisibility(View.GONE);
		// Only cancleAlertDialog closes this dialog, since back and outside touches are disabled.
		dialogAlert.setCanceledOnTouchOutside(false);
		dialogAlert.setCancelable(false);
		dialogAlert.show();
	}

	public static void cancleAlertDialog() {
		if (dialogAlert != null) {
			dialogAlert.cancel();
		}
	}
	/**
	 * 400
	 */

	public static void dialog400(final Context context, String left, String right, String content, final View.OnClickListener listener) {
		// Uses its own layout with button ids dialog_400_left and dialog_400_right, which the
		// shared listener can tell apart.
		dialog400 = new Dialog(context, R.style.myDialog);
		dialog400.setContentView(R.layout.dialog_400);
		setDialogWidth1(context, dialog400, 11, 13);
		final TextView dialog_content = (TextView) dialog400.findViewById(R.id.dialog_content);
		dialog_content.setText(content);
		Button btn_left = (Button) dialog400.findViewById(R.id.dialog_400_left);
		Button btn_right = (Button) dialog400.findViewById(R.id.dialog_400_right);
		btn_left.setText(left);
		if (TextUtils.isEmpty(right)) {
			btn_right.setVisibility(View.GONE);
		} else {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(right);
		}
		btn_left.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);
		// Back and outside touches are ignored, so the listener must call cancle400Dialog to close
		// it.
		dialog400.setCanceledOnTouchOutside(false);
		dialog400.setCancelable(false);
		dialog400.show();
	}

	public static void cancle400Dialog() {
		if (dialog400 != null) {
			dialog400.cancel();
		}
	}
	/**
	 * select pic from external dialog
	 * 
	 * @param activity
	 * @param listener
	 */
	public static void selectPicFromExternalDialog(Activity activity,
			View.OnClickListener listener) {

		// Stored in dialogSelectPic, a field shared with selectSexDialog, so cancleSelectPicDialog
		// closes whichever of the two was shown last.
		dialogSelectPic = new Dialog(activity, R.style.myDialog);
		dialogSelectPic.setContentView(R.layout.dialog_selectpic_from_external);
		// 30/31 of the screen width, nearly full width: 1080 px gives 1045 px.
		setDialogWidth1(activity, dialogSelectPic, 30, 31);
		Button btTop = (Button) dialogSelectPic.findViewById(R.id.dialog_bt_top);
		Button btBottom = (Button) dialogSelectPic
				.findViewById(R.id.dialog_bt_bottom);
		
		// The inner handler reads the static field at click time, so it cancels whichever dialog
		// the field holds at that moment.
		dialogSelectPic.findViewById(R.id.bt_cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogSelectPic.cancel();
					}
				});
		btTop.setOnClickListener(listener);
		btBottom.setOnClickListener(listener);
	
		dialogSelectPic.setCanceledOnTouchOutside(true);
		// Anchored to the bottom of the screen with the dialog_get_pic_style window animation, set
		// before show.
		Window window = dialogSelectPic.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_get_pic_style);
		

		dialogSelectPic.show();
	}

	
	public static void cancleSelectPicDialog() {
		if (dialogSelectPic != null) {
			dialogSelectPic.cancel();
		}

	}
	/**
	 * select sex dialog
	 *
	 * @param activity
	 * @param listener
	 */
	public static void selectSexDialog(Activity activity,
							  View.OnClickListener listener) {

		// Reuses the dialogSelectPic field and the same bottom-anchored setup as
		// selectPicFromExternalDialog, with the nan and nv buttons wired to the caller's listener.
		dialogSelectPic = new Dialog(activity, R.style.myDialog);
		dialogSelectPic.setContentView(R.layout.dialog_select_sex);
		setDialogWidth1(activity, dialogSelectPic, 30, 31);
		Button btTop = (Button) dialogSelectPic.findViewById(R.id.dialog_bt_nan);
		Button btBottom = (Button) dialogSelectPic
				.findViewById(R.id.dialog_bt_nv);

		dialogSelectPic.findViewById(R.id.bt_cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogSelectPic.cancel();
					}
				});
		btTop.setOnClickListener(listener);
		btBottom.setOnClickListener(listener);

		dialogSelectPic.setCanceledOnTouchOutside(true);
		Window window = dialogSelectPic.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_get_pic_style);


		dialogSelectPic.show();
	}
	/**
	 * 日期选择
	 * 
	 * @param context
	 * @param birthListener
	 */
	public static void myDatePickerDialog(Context context,
			final MyDatePickerDialog.OnBirthListener birthListener) {
		Calendar c = Calendar.getInstance();

		MyDatePickerDialog mChangeBirthDialog = new MyDatePickerDialog(context);

		// Calendar.MONTH is zero-based, so + 1 passes 1 to 12; the picker starts at today's date.
		mChangeBirthDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DATE));
		mChangeBirthDialog.getWindow().setGravity(Gravity.CENTER);
		mChangeBirthDialog.show();
		// The listener is attached after show, before the user can confirm.
		mChangeBirthDialog.setBirthdayListener(birthListener);
	}
	/**
	 * 时间选择
	 * 
	 * @param context
	 * @param listener
	 */
	public static void myTimePickerDialog(Context context, int minuteInterval, int minuteDelay,
			OnTimeConfirmListener listener) {
		// minuteInterval and minuteDelay are passed straight to MyTimePickerDialog; their meaning
		// lies in that class.
		MyTimePickerDialog timeDialog = new MyTimePickerDialog(context, minuteInterval, minuteDelay);
		timeDialog.setOnTimeConfirmListener(listener);

		Window window = timeDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialog_get_pic_style);
		timeDialog.show();

	}
	/**
	 * 选择地区
	 * 
	 * @param context
	 * @param listener
	 */
	public static void myPCDDialog(Context context,
			MyPCDDialog.OnRegisonConfirmListener listener) {
		// Region picker anchored to the bottom of the screen with the shared slide animation.
		MyPCDDialog pcsDialog = new MyPCDDialog(context);
		pcsDialog.setOnRegisonConfirmListener(listener);
		Window window = pcsDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_get_pic_style);
		pcsDialog.show();

	}
	/**
	 * 选择费用
	 *
	 * @param context
	 * @param listener
	 */
	public static void myFeeDialog(Context context,
			MyXiaoFeiDialog.OnFeeConfirmListener listener) {
		MyXiaoFeiDialog feeDialog = new MyXiaoFeiDialog(context);
		Window window = feeDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// show runs before the animation and the listener are set; both are applied to the already
		// visible dialog.
		feeDialog.show();
		window.setWindowAnimations(R.style.dialog_get_pic_style);
		feeDialog.setOnFeeConfirmListener(listener);
	}

	/**
	 * 字符串列表选择
	 *
	 * @param data
	 */
	public static void myStringArrayDialog(Context context,MyStringArrayDialog.OnValaueSureListener listener, ArrayList<String> data) {
		// List picker built from the caller's strings, centered on screen.
		MyStringArrayDialog stringArrayDialog = new MyStringArrayDialog(context, data);
		Window window = stringArrayDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		stringArrayDialog.show();
		window.setWindowAnimations(R.style.dialog_get_pic_style);
		stringArrayDialog.setOnValaueSureListener(listener);
	}

	public static void selectLoveContactDialog(Context context,SelectLoveContactDialog.OnValaueSureListener listener, ArrayList<String> data) {
		// Same setup as myStringArrayDialog but anchored to the bottom of the screen.
		SelectLoveContactDialog loveContactDialog = new SelectLoveContactDialog(context, data);
		Window window = loveContactDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		loveContactDialog.show();
		window.setWindowAnimations(R.style.dialog_get_pic_style);
		loveContactDialog.setOnValaueSureListener(listener);
	}

	/**
	 * dialog显示支付结果
	 * @param ac
	 * @param content
	 * @param clickListener
	 */
	public static void moneyPayResultDialog(final Activity ac,
			String title,String content, final View.OnClickListener clickListener) {
		try {
			// Exceptions, including a failed layout lookup, are only printed and no dialog
			// appears.
			payResultDialog = new Dialog(ac, R.style.myDialog);
			payResultDialog.setContentView(R.layout.dialog_pay_result);
			// Three quarters of the screen width, e.g. 1080 px gives 810 px.
			setDialogWidth1(ac, payResultDialog, 3, 4);
			TextView tv_title = (TextView) payResultDialog.findViewById(R.id.tv_title);
			tv_title.setText(title);
			TextView tv_content = (TextView) payResultDialog.findViewById(R.id.tv_content);
			tv_content.setText(content);
			payResultDialog.findViewById(R.id.tv_ok).setOnClickListener(
					clickListener);
			// Back and outside touches are disabled, so only the tv_ok click listener, via
			// cancleMoneyPayResultDialog, can close it.
			payResultDialog.setCancelable(false);
			payResultDialog.setCanceledOnTouchOutside(false);
			payResultDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void cancleMoneyPayResultDialog(){
		if (payResultDialog != null) {
			payResultDialog.cancel();
		}
	}
	/**
	 * The cancel button is hidden and the force-update note shown, so the dialog offers only the
	 * OK action, though back still closes it.
	 */
	public static void umengCustomUpdateDialog(final Activity ac, final UpdateResponse updateInfo) {
		updateDialog = new Dialog(ac, R.style.myDialog);
		updateDialog.setContentView(R.layout.umeng_update_dialog);
		((TextView) updateDialog.findViewById(R.id.tv_umeng_title)).setTextSize(20);
		updateDialog.findViewById(R.id.umeng_update_id_cancel).setVisibility(View.GONE);
		updateDialog.findViewById(R.id.umeng_force_update_instruction).setVisibility(View.VISIBLE);
		// A non-null file means a downloaded package exists; it switches both the message text and
		// what OK does.
		final File file = UmengUpdateAgent.downloadedFile(ac, updateInfo);
		StringBuilder sb = new StringBuilder();
		sb.append("最新版本：" + updateInfo.version+"\n");
		// Double.parseDouble throws on a null or non-numeric target_size, and nothing here catches
		// it.
		double size = Double.parseDouble(updateInfo.target_size);
		// Bytes to megabytes by dividing twice by 1024, e.g. "5242880" becomes 5.0, then formatted
		// with two decimals by StringUtil.changeToNumberDecimal.
		size = size/1024l/1024l;
		if(file != null){
			sb.append("最新版本已经下载，是否安装？" + "\n\n");
		}else{
			sb.append("新版本大小：" + StringUtil.changeToNumberDecimal(size,2) + "M\n\n");
		}
		sb.append("更新内容：\n" + updateInfo.updateLog+"\n");
		((TextView)updateDialog.findViewById(R.id.umeng_update_content)).setText(sb);
		
		
		// The indicator is hidden on Wi-Fi and shown on any other network type.
		if (NetUtil.getNetWorkType(ac) == ConstUtil.NETWORK_TYPE_WIFI){
			updateDialog.findViewById(R.id.umeng_update_wifi_indicator).setVisibility(View.GONE);
		} else {
			updateDialog.findViewById(R.id.umeng_update_wifi_indicator).setVisibility(View.VISIBLE);
		}
		// OK closes the dialog, then installs the downloaded file if one was found, otherwise
		// starts the download.
		updateDialog.findViewById(R.id.umeng_update_id_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateDialog.cancel();
				if (file != null) {
					UmengUpdateAgent.startInstall(ac, file);
				} else {
					UmengUpdateAgent.startDownload(ac, updateInfo);
				}
			}
		});
		updateDialog.getWindow().setWindowAnimations(R.style.dialog_update_style);
		// Back cancels the dialog, while touches outside it do not.
		updateDialog.setCancelable(true);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
	}
	
    /**
     * Closes the update dialog from the latest umengCustomUpdateDialog call; nothing happens if
     * none was shown.
     */
    public static void cancleUmengCustomUpdateDialog() {
		if (updateDialog != null) {
			updateDialog.cancel();
		}
		
	}
  
}
