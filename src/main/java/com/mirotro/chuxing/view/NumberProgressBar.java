/*
 * Draws a horizontal progress bar as three pieces on one line: a reached segment, the whole-number
 * percentage text right after it, and a grey unreached segment filling the rest. setMax and
 * setProgress store values and call invalidate, so onDraw recomputes the whole layout from max,
 * progress, padding and the measured text width on every draw. onMeasure asks for the text height
 * plus vertical padding.
 */
package com.mirotro.chuxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条：已完成部分、百分比文字、未完成部分
 */
public class NumberProgressBar extends View {
	private int max = 100;
	private int progress;
	private Paint reachedPaint, unreachedPaint, textPaint;
	private float barHeight;
	/** 文字与进度条的间距 */
	private float textOffset;
	private OnProgressBarListener onProgressBarListener;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are given in dp and converted to pixels with the screen density, so 2 becomes 4 px
		// at density 2.
		barHeight = 2 * density;
		textOffset = 3 * density;
		reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		reachedPaint.setColor(Color.parseColor("#FF3D7F"));
		unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#FF3D7F"));
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnProgressBarListener(OnProgressBarListener onProgressBarListener) {
		this.onProgressBarListener = onProgressBarListener;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		// Only the upper end is clamped: a value above max is stored as max, and the clamped value
		// is what the listener receives.
		this.progress = Math.min(progress, max);
		if (onProgressBarListener != null) {
			onProgressBarListener.onProgressChange(this.progress, max);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textHeight = (int) (textPaint.descent() - textPaint.ascent());
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(textHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer arithmetic truncates the percentage: progress 37 of max 200 gives 3700 / 200 =
		// 18, shown as "18%".
		String text = progress * 100 / max + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// The reached segment can only use the width left after the text and its two gaps. With
		// left 0, right 300, text width 30 and offset 6, 258 px remain, so progress 50 of 100 ends
		// the segment at 129.
		float reachedEnd = left + (right - left - textWidth - 2 * textOffset) * progress / max;
		if (progress > 0) {
			canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
		}
		// Ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
		// centerY.
		canvas.drawText(text, reachedEnd + textOffset,
				centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		// Continuing the example, the unreached part starts at 129 + 30 + 12 = 171. At full
		// progress it starts exactly at right, so nothing grey is drawn.
		float unreachedStart = reachedEnd + textWidth + 2 * textOffset;
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
		}
	}
}
