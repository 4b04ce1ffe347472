package com.mirotro.chuxing.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;

/**
 * setTextView must be called before start(). onTick and onFinish write to the view without a null
 * check.
 */
public class WaitDriverCountDownTimer extends CountDownTimer {

    private String over;
    private TextView textview;

    private OnCountDownFinishListener listener;

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }
    /**
     * 用户可能想知道秒表每次改变的情况，我们在这里设置一个观察者
     */
    private OnCountTickListener countTickListener;

    public void setOnCountTickListener(OnCountTickListener countTickListener) {
        this.countTickListener = countTickListener;
    }
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive onTick() callbacks.
     * @param over              The text to display when the countdown finishes.
     */
    public WaitDriverCountDownTimer(long millisInFuture, long countDownInterval, String over) {
        super(millisInFuture, countDownInterval);
        this.over = over;
    }

  /**
     * 此方法代表，内部的秒表，每次改变时的操作
     * @param millisUntilFinished 直到完成的时间
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 4999 ms shows as 4 seconds.
        textview.setText(millisUntilFinished/1000 + BaseApplication.getInstance().getResources().getString(R.string.second));
        if (countTickListener != null) {
            countTickListener.onCountTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        // The final text replaces the seconds display before the finish listener runs.
        textview.setText(over);
        if (listener != null) {
            listener.onCountDownFinish();
        }
    }

    public void setTextView(TextView textview) {
        this.textview = textview;
    }

    public interface OnCountTickListener {
        void onCountTick(long millisUntilFinished);
    }

    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }
}
