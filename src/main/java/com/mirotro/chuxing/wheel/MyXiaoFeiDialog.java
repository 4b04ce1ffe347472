/*
 * Dialog that lets the user pick a tip from a fixed list of amounts. Confirm reports the amount
 * behind the selected wheel position, and either button closes the dialog.
 */
package com.mirotro.chuxing.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.R;

import java.util.ArrayList;

/**
 * 小费选择
 */
public class MyXiaoFeiDialog extends Dialog implements View.OnClickListener {
	/**
	 * The wheel labels are built from this array in the same order, so a wheel index is also an
	 * index into FEES.
	 */
	private static final int[] FEES = { 0, 5, 10, 15, 20, 30, 50 };
	private WheelView wvFee;
	private Context context;
	private OnFeeConfirmListener onFeeConfirmListener;

	public void setOnFeeConfirmListener(OnFeeConfirmListener onFeeConfirmListener) {
		this.onFeeConfirmListener = onFeeConfirmListener;
	}

	public interface OnFeeConfirmListener {
		public void onConfirm(int fee);
	}

	public MyXiaoFeiDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_xiaofei);
		wvFee = (WheelView) findViewById(R.id.wv_xiaofei);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);

		ArrayList<String> fees = new ArrayList<String>();
		for (int fee : FEES) {
			// Each label is the amount followed by the currency string resource.
			fees.add(fee + context.getString(R.string.yuan));
		}
		wvFee.setViewAdapter(new ListWheelAdapter(context, fees));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onFeeConfirmListener != null) {
			// Reports the amount itself, not the wheel position.
			onFeeConfirmListener.onConfirm(FEES[wvFee.getCurrentItem()]);
		}
		cancel();
	}
}
