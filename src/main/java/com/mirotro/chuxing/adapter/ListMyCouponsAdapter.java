/*
 * Shows a user's coupons with name, start and end time and amount. One of two row layouts is
 * chosen by the type passed to the constructor. Because all rows of one adapter use the same
 * layout, recycled rows are reused without a type check.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.CouponEntity;

import java.util.List;

public class ListMyCouponsAdapter extends BaseAdapter {
	public static final int COUPON_TYPE_INACTIVE = 0;
	public static final int COUPON_TYPE_ACTIVE = 1;
	private Context context;
	private List<CouponEntity> data;
	/**
	 * Chooses the row layout. It is set once in the constructor and is expected to be
	 * COUPON_TYPE_ACTIVE or COUPON_TYPE_INACTIVE.
	 */
	private int type;

	public ListMyCouponsAdapter(List<CouponEntity> data, Context context,
			int type) {
		super();
		this.data = data;
		this.context = context;
		this.type = type;
	}

	/**
	 * Clears without notifying; the view refreshes on the next add.
	 */
	public void clear() {
		this.data.clear();
	}

	public void add(List<CouponEntity> data) {
		// Appends to the list given to the constructor, which is shared with the caller.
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
		ViewHolder h;
		if (null == convertView) {
			h = new ViewHolder();
			if (type == COUPON_TYPE_ACTIVE) {
				convertView = View.inflate(context,R.layout.list_item_my_coupons, null);
			} else if (type == COUPON_TYPE_INACTIVE) {
				convertView = View.inflate(context,R.layout.list_item_my_coupons_inactive,null);
			}
			h.tvName = (TextView) convertView.findViewById(R.id.tv_coupons_name);
			h.tvEndDate = (TextView) convertView.findViewById(R.id.tv_coupons_end_date);
			h.tvStartDate = (TextView) convertView.findViewById(R.id.tv_coupons_start_date);
			h.tvMoney = (TextView) convertView.findViewById(R.id.tv_coupons_money);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}

		
		CouponEntity coupon = data.get(position);

		h.tvName.setText(coupon.getCouponTypeStr());
		// The label from resources is joined directly to the raw time string from the entity, with
		// no separator added here.
		h.tvStartDate.setText(context.getResources().getString(R.string.start_time)+ coupon.getStart_time());
		h.tvEndDate.setText(context.getResources().getString(R.string.end_time)+ coupon.getEnd_time());
		h.tvMoney.setText(coupon.getCoupon());

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvStartDate;
		TextView tvEndDate;
		TextView tvMoney;
	}
}
