/*
 * Shows a grid of phrases as CheckBoxes. Each box's checked state is read from a position-keyed
 * map that callers reach through getMap and may change.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mirotro.chuxing.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 捎话短语，选中状态记在map中（位置 -> 是否选中），CheckBox的tag为位置
 */
public class GridShaohuaAdapter extends BaseAdapter {
	private Context context;
	private List<String> data;
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public GridShaohuaAdapter(Context context, List<String> data) {
		super();
		this.context = context;
		this.data = data;
		// Every position starts unchecked. Entries exist only for positions present now, so
		// unboxing map.get in getView relies on the list not growing later.
		for (int i = 0; i < data.size(); i++) {
			map.put(i, false);
		}
	}

	public Map<Integer, Boolean> getMap() {
		return map;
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
			convertView = View.inflate(context, R.layout.item_grid_shaohua, null);
		}
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_shaohua);
		// The tag is reset on every bind because recycled views move between rows; it lets code
		// holding only the CheckBox find its map key.
		cb.setTag(position);
		cb.setText(data.get(position));
		// State comes from the map, not from the recycled view, so a reused box never keeps
		// another row's check.
		cb.setChecked(map.get(position));
		return convertView;
	}
}
