/*
 * Dialog showing the caller's list of strings on one wheel, laid out full width. On confirm it
 * reports the selected position to the listener; either button closes the dialog.
 */
package com.mirotro.chuxing.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mirotro.chuxing.R;

import java.util.ArrayList;

/**
 * 紧急联系人选择，从底部弹出的字符串列表滚轮
 */
public class SelectLoveContactDialog extends Dialog implements View.OnClickListener {
	private WheelView wvContact;
	private Context context;
	private OnValaueSureListener onValaueSureListener;
	/**
	 * Shown as given and held by reference; the reported index refers to this list.
	 */
	private ArrayList<String> data;

	public void setOnValaueSureListener(OnValaueSureListener onValaueSureListener) {
		this.onValaueSureListener = onValaueSureListener;
	}

	public interface OnValaueSureListener {
		public void onConfirm(int p);
	}

	public SelectLoveContactDialog(Context context, ArrayList<String> data) {
		super(context, R.style.myDialog);
		this.context = context;
		this.data = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_love_contact);
		// 宽度铺满屏幕
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wvContact = (WheelView) findViewById(R.id.wv_love_contact);
		wvContact.setViewAdapter(new ListWheelAdapter(context, data));
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onValaueSureListener != null) {
			// Only the position is passed, so the caller maps it back to its own data.
			onValaueSureListener.onConfirm(wvContact.getCurrentItem());
		}
		cancel();
	}
}
