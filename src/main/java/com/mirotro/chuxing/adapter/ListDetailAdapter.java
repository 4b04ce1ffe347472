/*
 * Base list adapter for rows of title, time and amount. Subclasses only turn one item into those
 * three strings, and getView calls them on every bind. clear and add change the very list passed
 * to the constructor, which the caller still shares, and then refresh the view.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirotro.chuxing.R;

import java.util.List;

/**
 * 明细列表（余额、积分）：每行标题、时间、金额
 */
public abstract class ListDetailAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> data;

	public ListDetailAdapter(Context context, List<T> data) {
		super();
		this.context = context;
		this.data = data;
	}

	/**
	 * Empties the shared list in place, then notifies so the ListView redraws with zero rows.
	 */
	public void clear() {
		data.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Appends after the existing items, so repeated calls accumulate rows.
	 */
	public void add(List<T> data) {
		this.data.addAll(data);
		this.notifyDataSetChanged();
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
		// Inflates only when there is no recycled row; all three texts are overwritten on every
		// bind.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_money_detail, null);
		}
		T item = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_detail_title)).setText(getTitle(item));
		((TextView) convertView.findViewById(R.id.tv_detail_time)).setText(getTime(item));
		((TextView) convertView.findViewById(R.id.tv_detail_money)).setText(getMoney(item));
		return convertView;
	}

	protected abstract String getTitle(T item);

	protected abstract String getTime(T item);

	protected abstract String getMoney(T item);
}
