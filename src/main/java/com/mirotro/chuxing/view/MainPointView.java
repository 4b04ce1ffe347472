/*
 * Draws a row of three grey dots centred in the view and, once started, pulses one dot at a time
 * by growing and shrinking its radius. A ValueAnimator feeds each animated radius into
 * currentRadius and requests a redraw, while its repeat callback moves animatorIndex on to the
 * next dot, so onDraw knows which dot gets the animated radius and which stay at startRadius.
 * Callers must set the radius before initAnimator, and call initAnimator before startAnimator. The
 * optional frame layout is only shown or hidden on request.
 */
package com.mirotro.chuxing.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mirotro.chuxing.listener.BaseAnimatorListener;

public class MainPointView extends View implements
		ValueAnimator.AnimatorUpdateListener {
	private float startRadius = 6;
	private float endRadius = 12;
	private float currentRadius = 7;
	/**
	 * -1 means not started, and onDraw then draws every dot at currentRadius; 0 to 2 picks the dot
	 * that pulses.
	 */
	private int animatorIndex = -1;
	private int number = 3;
	private int interval = 27;
	private long duration = 380;
	private ValueAnimator animator;
	private Paint paint;
	private FrameLayout flKuang;

	/**
	 * Each repeat hands the pulse to the next dot, wrapping with number, so the order is 0, 1, 2,
	 * 0 and so on.
	 */
	private BaseAnimatorListener listener = new BaseAnimatorListener() {

		@Override
		public void onAnimationEnd(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			animatorIndex++;
			animatorIndex = animatorIndex % number;
		}
	};

	public MainPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#AFAFAF"));

	}

	/**
	 * endRadius is derived as 1.6 times the start, so 6 gives 9.6; the animator takes these values
	 * when it is built, so call this before initAnimator.
	 */
	public void setStartRadius(float startRadius) {
		this.currentRadius = startRadius;
		this.startRadius = startRadius;
		this.endRadius = startRadius * 1.6f;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setFlKuang(FrameLayout flKuang) {
		this.flKuang = flKuang;
	}

	public void setFlKuangInvisible() {
		if (flKuang != null) {
			flKuang.setVisibility(View.INVISIBLE);
		}
	}

	public void setFlKuangVisible() {
		if (flKuang != null) {
			flKuang.setVisibility(View.VISIBLE);
		}
	}

	public void initAnimator() {
		// Each cycle runs from start to end and back to start over duration ms, so a dot returns
		// to rest before the next one takes over; the repeat count keeps it looping.
		animator = ValueAnimator.ofFloat(startRadius, endRadius, startRadius);
		animator.setRepeatCount(Integer.MAX_VALUE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setDuration(duration);
		animator.addUpdateListener(this);
		animator.addListener(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (animatorIndex == -1) {
			for (int i = 0; i < number; i++) {
				// Dots are spaced interval apart and centred: with width 100, number 3 and
				// interval 27 the centres are 50 - 27 + 27 * i, giving 23, 50 and 77; width / 2 is
				// integer division.
				canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
						+ interval * i, height / 2, currentRadius, paint);
			}
		} else if (animatorIndex == 0) {
			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 0, height / 2, currentRadius, paint);

			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 1, height / 2, startRadius, paint);

			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 2, height / 2, startRadius, paint);

		} else if (animatorIndex == 1) {
			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 0, height / 2, startRadius, paint);
			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 1, height / 2, currentRadius, paint);
			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 2, height / 2, startRadius, paint);

		} else if (animatorIndex == 2) {
			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 0, height / 2, startRadius, paint);
			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 1, height / 2, startRadius, paint);
			canvas.drawCircle(width / 2 - (number - 1) * 0.5f * interval
					+ interval * 2, height / 2, currentRadius, paint);
		}
	}

	public void startAnimator() {
		// initAnimator must have run first; setting the index before starting makes the first
		// cycle pulse the left dot.
		animatorIndex = 0;
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		currentRadius = (Float) animation.getAnimatedValue();
		invalidate();
	}

	/**
	 * Stops the pulse but leaves animatorIndex and currentRadius at their last values.
	 */
	public void cancleAnimator() {
		if (animator != null) {
			animator.cancel();
		}
	}

}
