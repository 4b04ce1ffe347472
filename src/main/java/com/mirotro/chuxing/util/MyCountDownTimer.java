/*
 * Counts down on a button, showing the whole seconds left and switching to a resource text when
 * time runs out. The constructor disables clicks at once. Each onTick rewrites the label, and
 * onFinish re-enables clicks unless setFinishShowFlag(false) was called. flagTimer is kept for
 * callers: the class sets it only to false, in onFinish.
 */
package com.mirotro.chuxing.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;

/**
 * 倒计时按钮
 */
public class MyCountDownTimer extends CountDownTimer {
	
	private boolean flagFinishShow=true;//结束时是否可点击
	private Button button;
	private int over;
	
	private boolean flagTimer;

	public boolean getFlagTimer() {
		return flagTimer;
	}

	public void setFlagTimer(boolean flagTimer) {
		this.flagTimer = flagTimer;
	}

	/**
	 * @param millisInFuture 总计时时间
	 * @param countDownInterval 间隔时间
	 * @param over 结束文本的资源id
	 */
	public MyCountDownTimer(long millisInFuture, long countDownInterval,Button button,int over) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.over = over;
		// Clicks stay off from construction, but counting starts only when the caller calls
		// start().
		button.setClickable(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 9500 ms remaining shows "9" followed by the localized
		// seconds suffix.
		button.setText(millisUntilFinished / 1000 + BaseApplication.getInstance().getResources().getString(R.string.second));
	}

	@Override
	public void onFinish() {
		if(flagFinishShow)
			button.setClickable(true);
		else
			button.setClickable(false);
		// over is a string resource id, so the final label is the localized text, not the number
		// itself.
		button.setText(over);
		flagTimer = false;
	}
	
	/**
	 * @param flag
	 * true默认结束后可点击，false默认结束后不可点击
	 */
	public void setFinishShowFlag(boolean flag){
		this.flagFinishShow=flag;
	}

}
