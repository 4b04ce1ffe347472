/*
 * Shows saved or searched places as rows with the building name over the address, and converts map
 * search results into LocationEntity objects for it. The converter copies title, address,
 * coordinates and district name from each PoiItem, then fills in region codes by position in a
 * second pass. The no-data label passed in is hidden whenever results are added.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.util.RegionParser;

import java.util.ArrayList;
import java.util.List;

public class ListPoiAddressAdapter extends BaseAdapter {
	private Context context;
	private List<LocationEntity> addrs;

	private TextView tvNoData;

	public ListPoiAddressAdapter(Context context,
			List<LocationEntity> addrs, TextView tvNoData) {
		super();
		this.context = context;
		this.addrs = addrs;
		this.tvNoData = tvNoData;
	}

	@Override
	public int getCount() {
		return addrs.size();
	}

	public void clear() {
		addrs.clear();
		notifyDataSetChanged();
	}

	public void add(List<LocationEntity> data) {
		addrs.addAll(data);
		// The label is hidden even when the added list is empty, and clear does not show it again.
		tvNoData.setVisibility(View.GONE);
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
			convertView = View.inflate(context,
					R.layout.list_item_select_addr_as_input, null);
			h = new ViewHolder();

			h.tvBuilding = (TextView) convertView
					.findViewById(R.id.tv_addr_name);
			h.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_addr_addr);

			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		LocationEntity one = addrs.get(position);
		h.tvBuilding.setText(one.getBuilding());
		h.tvAddress.setText(one.getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView tvBuilding;
		TextView tvAddress;
	}

	
	public static List<LocationEntity> getLocationEntityListAsPoiItemList(
			List<PoiItem> data) {
		List<LocationEntity> locations = new ArrayList<LocationEntity>();
		for (int i = 0; i < data.size(); i++) {
			PoiItem poi = data.get(i);
			LocationEntity item = new LocationEntity();
			item.setBuilding(poi.getTitle());
			// A POI with no snippet gets a province, city and district string built by getPCDStr
			// instead.
			item.setAddress(TextUtils.isEmpty(poi.getSnippet()) ? getPCDStr(poi)
					: poi.getSnippet());
			item.setLongitude(poi.getLatLonPoint().getLongitude());
			item.setLatitude(poi.getLatLonPoint().getLatitude());
			item.setRegion_name(poi.getAdName());
			locations.add(item);
		}
		// Region codes for the whole batch are looked up in one call after the loop, not item by
		// item.
		ListPoiAddressAdapter.setRegionCodes(locations, data);
		return locations;
	}

	public static void setRegionCodes(List<LocationEntity> locations,
			List<PoiItem> data) {
		List<Integer> codes = RegionParser.getRegionCodes(
				BaseApplication.getInstance(), data);
		// Codes are matched to locations by index, so the parser must return at least one code per
		// POI in the same order. A shorter list makes codes.get throw.
		for (int i = 0; i < locations.size(); i++) {
			locations.get(i).setRegion_code(codes.get(i));
		}

	}

	public static String getPCDStr(PoiItem poi) {
		String result;
		// When the city and province names are equal the city is left out, e.g. province P, city P
		// and district D give PD rather than PPD. Otherwise all three names are joined with no
		// separator.
		if (poi.getCityName().equals(poi.getProvinceName())) {
			result = poi.getProvinceName() + poi.getAdName();
		} else {
			result = poi.getProvinceName() + poi.getCityName()
					+ poi.getAdName();
		}

		return result;
	}
}
