/*
 * Gives every screen of the app shared behavior: each instance pushes itself onto
 * BaseApplication's activity stack in onCreate and removes itself in onDestroy, so the application
 * can finish all screens at once. Touches hide the soft keyboard, and onResume and onPause forward
 * to the analytics and push SDKs. The back key finishes the screen with a custom animation and
 * returns RESULT_OK only after setSetResultOk(true).
 */
package com.mirotro.chuxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.PrintUtil;

public class BaseActivity extends FragmentActivity implements View.OnClickListener{
	protected Activity activityContext;
	private boolean isSetResultOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		BaseApplication.getInstance().addActivity(this);
		PrintUtil.logI(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed arrive here, so touches on inputs and buttons
		// do not hide the keyboard.
		ActivityUtil.hideSoftInput(this);
		return super.onTouchEvent(event);
	}
	
	/**
	 * A ScrollView consumes its touches, so onTouchEvent never sees them. Call this after
	 * setContentView with a layout that holds sv_content. Returning false lets the ScrollView
	 * still scroll.
	 */
	protected void touchToHideSoftInputWhenScrollView(){
		((ScrollView)findViewById(R.id.sv_content)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {					
				ActivityUtil.hideSoftInput(activityContext);
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);					//umeng
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ActivityUtil.hideSoftInput(this);
		MobclickAgent.onPause(this);					//umeng
		JPushInterface.onPause(this);
		super.onPause();
	}

	public void setSetResultOk(boolean isSetResultOk) {
		this.isSetResultOk = isSetResultOk;
	}

	@Override
	public void onBackPressed() {
		if (isSetResultOk) {
			setResult(RESULT_OK);
		}
		finish();
		overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.activityStack.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_left:
			DialogUtil.cancleDialog2();
			break;
		default:
			break;
		}
	}

}
