/*
 * Base adapter for WheelView that turns item indexes into views. Each item is a layout inflated
 * once per view slot and reused; only its text view is refilled through getItemText. Subclasses
 * supply the count and the text. A data change reaches the wheel through the DataSetObservable:
 * the wheel registers itself, and notifyDataInvalidatedEvent tells it to redraw.
 */
package com.mirotro.chuxing.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：每一项由itemResource布局中的itemTextResource文字控件显示
 */
public abstract class AbstractWheelTextAdapter {
	private Context context;
	private int itemResourceId;
	private int itemTextResourceId;
	/**
	 * Fixed at construction and used only to choose the text size in getItem; it does not follow
	 * the wheel's selection.
	 */
	private int currentItem;
	private int maxsize;
	private int minsize;
	private DataSetObservable dataSetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context, int itemResource,
			int itemTextResource, int currentItem, int maxsize, int minsize) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentItem = currentItem;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * 第index项的视图，currentItem项用大字号
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A view passed back from the wheel's slot is reused, so inflation happens only the first
		// time a slot is filled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
		}
		TextView textView = (TextView) convertView
				.findViewById(itemTextResourceId);
		textView.setText(getItemText(index));
		// TextView.setTextSize(float) takes sp units, so the sizes passed to the constructor are
		// scaled-pixel sizes.
		textView.setTextSize(index == currentItem ? maxsize : minsize);
		return convertView;
	}

	/**
	 * Package-private so that only WheelView.setViewAdapter registers its observer.
	 */
	void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	/**
	 * 数据改变后通知滚轮重绘
	 */
	public void notifyDataInvalidatedEvent() {
		// Calls onInvalidated on each registered observer; WheelView stops any scroll, resets its
		// offset and relayouts. Call it after changing the backing data.
		dataSetObservable.notifyInvalidated();
	}
}
