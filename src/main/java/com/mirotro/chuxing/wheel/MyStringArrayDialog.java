/*
 * Shows a single-wheel dialog over a caller-supplied list of strings and reports the index the
 * user settled on. onCreate builds the views, attaches an adapter that reads the caller's list
 * directly, and registers a listener that records each wheel change in position. The sure button
 * then passes that index to the optional listener, and either button closes the dialog.
 */
package com.mirotro.chuxing.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mirotro.chuxing.R;

import java.util.ArrayList;

public class MyStringArrayDialog extends Dialog implements View.OnClickListener {
	private WheelView wvValue;
	private Context context;
	private OnValaueSureListener onValaueSureListener;
	private int maxTextSize = 16;
	private int minTextSize = 16;
	private CalendarTextAdapter valueAdapter;
	/**
	 * Starts at 0, so confirming without scrolling reports the first entry.
	 */
	private int position;
	private ArrayList<String> arry_values;

	public void setOnValaueSureListener(
			OnValaueSureListener onValaueSureListener) {
		this.onValaueSureListener = onValaueSureListener;
	}

	public interface OnValaueSureListener {
		public void onConfirm(int p);
	}

	/**
	 * The list is kept by reference, not copied, and must be non-null because the adapter calls
	 * size on it.
	 */
	public MyStringArrayDialog(Context context, ArrayList<String> data) {
		super(context, R.style.myDialog);
		this.context = context;
		this.arry_values = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_xiaofei);
		findViews();
		setViews();
		setAdapters();
		setListeners();
	}

	private void findViews() {
		wvValue = (WheelView) findViewById(R.id.wv_xiaofei);
		// 设置弹出框宽度
		LinearLayout llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
		// Here the width wraps its content instead of filling the screen.
		llDialog.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	private void setViews() {
		wvValue.setCyclic(false);
	}

	private void setAdapters() {
		valueAdapter = new CalendarTextAdapter(context, arry_values, 0,
				maxTextSize, minTextSize);
		wvValue.setViewAdapter(valueAdapter);
	}

	private void setListeners() {
		OnWheelChangedListener wheelListener_value = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the index is stored; the caller maps it back to its own list.
				position = newValue;
			}
		};
		wvValue.addChangingListener(wheelListener_value);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view, that is the sure button, reports position before the dialog is
		// cancelled.
		if (v.getId() == R.id.btn_myinfo_cancel) {
			cancel();
		} else {
			if (onValaueSureListener != null) {
				onValaueSureListener.onConfirm(position);
			}
			cancel();
		}
	}

	private class CalendarTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		protected CalendarTextAdapter(Context context,
				ArrayList<String> list, int currentItem, int maxsize,
				int minsize) {
			super(context, R.layout.item_date_picker, 0, currentItem,
					maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// A null entry shows as the text "null".
			return list.get(index) + "";
		}
	}

}
