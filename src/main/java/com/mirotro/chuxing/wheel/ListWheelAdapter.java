/*
 * Wheel adapter that shows a list of strings, one per item, with every item in the same 16 sp
 * text.
 */
package com.mirotro.chuxing.wheel;

import android.content.Context;

import com.mirotro.chuxing.R;

import java.util.List;

/**
 * 显示字符串列表的滚轮适配器
 */
class ListWheelAdapter extends AbstractWheelTextAdapter {
	private List<String> list;

	ListWheelAdapter(Context context, List<String> list) {
		super(context, R.layout.item_date_picker, R.id.tempValue, 0, 16, 16);
		// The list is held by reference, so callers may change it and then call
		// notifyDataInvalidatedEvent to refresh the wheel.
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index);
	}
}
