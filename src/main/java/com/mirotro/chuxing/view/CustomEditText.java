/*
 * Draws a grey "×" in a strip reserved at the right edge while the field has text and clearing is
 * enabled, and clears the text when a touch in that strip ends. Drawing and touch handling share
 * the isClearShown test, so a hidden cross never intercepts touches.
 */
package com.mirotro.chuxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示“×”，点击清空输入
 */
public class CustomEditText extends EditText {
	private Paint paint;
	/** 清除按钮的宽度 */
	private int clearWidth;
	private boolean clearInputClickable = true;
	private boolean isShowSoftInputAfterClear;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		clearWidth = (int) (32 * density);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#AFAFAF"));
		paint.setStrokeWidth(2 * density);
		// The extra right padding keeps typed text from running under the cross. Example: at
		// density 2 the strip is 64 px wide.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + clearWidth, getPaddingBottom());
	}

	/**
	 * 清除按钮是否可用（如搜索时不可用），不可用时不显示
	 */
	public void setClearInputClickable(boolean clearInputClickable) {
		this.clearInputClickable = clearInputClickable;
	}

	/**
	 * 清空后是否弹出软键盘
	 */
	public void setIsShowSoftInputAfterClear(boolean isShowSoftInputAfterClear) {
		this.isShowSoftInputAfterClear = isShowSoftInputAfterClear;
	}

	private boolean isClearShown() {
		return clearInputClickable && length() > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isClearShown()) {
			// The scroll offsets are added because the canvas is in content coordinates; this
			// keeps the cross fixed on screen while the text scrolls.
			float cx = getScrollX() + getWidth() - clearWidth / 2f;
			float cy = getScrollY() + getHeight() / 2f;
			// Each arm reaches clearWidth/6 from the centre, so the cross spans a third of the
			// strip.
			float r = clearWidth / 6f;
			canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint);
			canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isClearShown() && event.getX() > getWidth() - clearWidth) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
				if (isShowSoftInputAfterClear) {
					requestFocus();
					((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(this, 0);
				}
			}
			// DOWN and MOVE events in the strip are consumed too, so the cursor does not move;
			// only UP clears the text.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
