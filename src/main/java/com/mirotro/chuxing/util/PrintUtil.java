/*
 * Logging and toast helpers. The logI overloads log under tag "TAG" or under the given tag,
 * writing a fixed text for null. toastLong also handles a lost login: when the message equals the
 * no_login string, it marks the user logged out and shows a dialog whose button clears the open
 * activities and opens LoginActivity; any other message becomes a long toast. The cancellable
 * variants keep the latest toast in a static field so cancleToast can dismiss it.
 */
package com.mirotro.chuxing.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.start.LoginActivity;

public class PrintUtil {
	/**
	 * Holds only the latest toast made by the toastForCancle methods; an earlier one is replaced
	 * and can no longer be cancelled.
	 */
	private static Toast toast;

	public static void logI(Object o){
		if(o==null)
			Log.i("TAG", "值为null");
		else
			Log.i("TAG", o.toString());
	}
	
	public static void logI(String tag,Object o){
		if(o==null)
			Log.i(tag, "值为null");
		else
			Log.i(tag, o.toString());
	}
	
	/**
	 * 普通Toast
	 */
	public static void toast(Context context,String value){
		Toast.makeText(context,value, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 加长时间
	 */
	public static void toastLong(final Context context,String value){
		// Matched by exact text, so only a message identical to the no_login string resource
		// triggers the logout flow.
		if(context.getResources().getString(R.string.no_login).equals(value)){
			SharedPrefUtil.setLogined(false);
			DialogUtil.alertDialog2(context, "", context.getResources().getString(R.string.sure), context.getResources().getString(R.string.sorry_other_login), true, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtil.cancleAlertDialog2();
					BaseApplication.getInstance().clearActivities();
					// The cast requires context to be an Activity; any other Context throws
					// ClassCastException when the button is clicked.
					ActivityUtil.startActivity((Activity) context, LoginActivity.class);
				}
			});
		}
		else
			Toast.makeText(context,value, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 
	 * 长时间toast
	 */
	public static void toastForCancleLong(Context context,String value){
		toast = Toast.makeText(context,value, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * 取消toast
	 */
	public static void cancleToast(){
		if(toast != null){
			toast.cancel();
		}
	}
	
	/**
	 * 短时间Toast
	 */
	public static void toastForCancleShort(Context context,String value){
		toast = Toast.makeText(context,value, Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
