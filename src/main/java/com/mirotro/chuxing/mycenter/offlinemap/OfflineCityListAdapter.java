/*
 * Supplies rows for a pinned-section list of cities that offer offline maps. Rows whose type is 1
 * are section headers: they get a section background, hide the download and size text, and stay
 * pinned while scrolling. Other rows show the name, the size in MB and a download label. Tapping
 * that label only reveals the row's progress bar.
 */
package com.mirotro.chuxing.mycenter.offlinemap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.start.city.CityEntity;
import com.mirotro.chuxing.view.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表适配器
 */
public class OfflineCityListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	private List<CityEntity> data = new ArrayList<CityEntity>();

	private Context context;

	private View.OnClickListener clickListener;

	public OfflineCityListAdapter(Context context, List<CityEntity> data, View.OnClickListener clickListener) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so changes made to it in place appear after
		// notifyDataSetChanged.
		this.data = data;
		this.clickListener = clickListener;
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, so each bind starts
		// from the layout's default state. Non-header rows therefore need no background reset.
		View view = View.inflate(context,
				R.layout.list_item_offline_city_list, null);
		TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
		TextView tvDl = (TextView) view.findViewById(R.id.tv_download);
		TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
		final NumberProgressBar pb = (NumberProgressBar) view
				.findViewById(R.id.numberProgressBar1);

		CityEntity cityEntity = data.get(position);
		if(cityEntity.getType() == 1){
			view.setBackgroundColor(context.getResources().getColor(R.color.black_city_section_bg));
			tvDl.setVisibility(View.GONE);
			tvSize.setVisibility(View.GONE);
		}else{
			tvDl.setVisibility(View.VISIBLE);
			tvSize.setVisibility(View.VISIBLE);
		}
		tvCity.setText(cityEntity.getName());
		// The size is set on header rows too, but it stays hidden there.
		tvSize.setText(cityEntity.getSize() + "MB");

		tvDl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the bar's visibility changes; no download starts here. A rebind inflates a
				// new row, so the shown bar does not survive scrolling.
				pb.setVisibility(View.VISIBLE);
				
			}
		});

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns getType directly, so every entry's type must be 0 or 1 to stay
		// within this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		CityEntity item = data.get(position);
		return item.getType();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// 类型1为分组标题
		return viewType == 1;
	}

}
