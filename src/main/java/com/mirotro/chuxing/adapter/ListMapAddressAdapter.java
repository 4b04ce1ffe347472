/*
 * Lists map search results (PoiItem) as rows with a place name over an address line, and reuses
 * recycled rows through a tagged view holder. Both clear and add refresh the list at once.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mirotro.chuxing.R;

import java.util.List;

public class ListMapAddressAdapter extends BaseAdapter {
	private Context context;
	private List<PoiItem> addrs;

	public ListMapAddressAdapter(Context context, List<PoiItem> addrs) {
		super();
		this.context = context;
		this.addrs = addrs;
	}

	@Override
	public int getCount() {
		return addrs.size();
	}

	public void clear() {
		addrs.clear();
		notifyDataSetChanged();
	}

	/**
	 * The list passed to the constructor is the backing store, so add appends to it and earlier
	 * results stay until clear.
	 */
	public void add(List<PoiItem> data) {
		addrs.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return addrs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (null == convertView) {
			convertView = View.inflate(context,R.layout.list_item_select_addr_as_input, null);
			h = new ViewHolder();

			h.tvBuilding = (TextView) convertView.findViewById(R.id.tv_addr_name);
			h.tvAddress = (TextView) convertView.findViewById(R.id.tv_addr_addr);


			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}


		PoiItem one = addrs.get(position);
		h.tvBuilding.setText(one.getTitle());
		// TextUtils.isEmpty covers both null and empty, so for such a POI the second line repeats
		// the title instead of showing blank.
		if (TextUtils.isEmpty(one.getSnippet())) {
			h.tvAddress.setText(one.getTitle());
		}else {
			h.tvAddress.setText(one.getSnippet());

		}
		return convertView;
	}

	class ViewHolder {
		TextView tvBuilding;
		TextView tvAddress;
	}
}
