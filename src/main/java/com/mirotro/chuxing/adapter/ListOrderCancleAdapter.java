/*
 * Lists cancel or complaint reasons as check boxes, where only the row at selectPosition is shown
 * checked. setSelectPosition() moves the check and redraws the list.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mirotro.chuxing.R;

import java.util.List;

/**
 * 取消订单、投诉的原因，单选，默认选中第一条
 */
public class ListOrderCancleAdapter extends BaseAdapter {
	private Context context;
	private List<String> data;
	/**
	 * Starts at 0 by Java default, which is why the first reason is checked before any choice is
	 * made.
	 */
	private int selectPosition;

	public ListOrderCancleAdapter(Context context, List<String> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		this.notifyDataSetChanged();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_order_cancle, null);
		}
		// No holder is kept, so the CheckBox is looked up on each bind. Both its text and its
		// check state are reset, since the view may be recycled.
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_reason);
		cb.setText(data.get(position));
		cb.setChecked(position == selectPosition);
		return convertView;
	}
}
