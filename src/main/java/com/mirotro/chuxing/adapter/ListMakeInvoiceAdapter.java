/*
 * Shows orders as a multi-select list for invoicing and derives three results from the selection:
 * the count, the summed pay fee and a comma-joined id string. Selection lives in a
 * position-to-Boolean map kept beside the order list. Every total walks positions 0..size-1 and
 * asks that map, and rows read the same map when they are bound. Callers fill the list with add(),
 * change selection through selectAll(), clearAll() or the map from getMap(), and then read the
 * totals.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.OrderRealEntity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按订单开发票：可多选的订单列表，选中状态记在map中（位置 -> 是否选中）
 */
public class ListMakeInvoiceAdapter extends BaseAdapter {
	private List<OrderRealEntity> data;
	private Context context;
	/**
	 * Keys are list positions, and a missing key or false means unselected. add() appends, so
	 * earlier positions keep their selection, while clear() empties the list and the map together.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public ListMakeInvoiceAdapter(List<OrderRealEntity> data, Context context) {
		super();
		this.data = data;
		this.context = context;
	}

	public void clear() {
		data.clear();
		map.clear();
		this.notifyDataSetChanged();
	}

	public void add(List<OrderRealEntity> data) {
		this.data.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live map, so the caller's edits change the selection directly, but rows only
	 * redraw after notifyDataSetChanged().
	 */
	public Map<Integer, Boolean> getMap() {
		return map;
	}

	/** 全选 */
	public void selectAll() {
		for (int i = 0; i < data.size(); i++) {
			map.put(i, true);
		}
		this.notifyDataSetChanged();
	}

	/** 全不选 */
	public void clearAll() {
		map.clear();
		this.notifyDataSetChanged();
	}

	private boolean isSelected(int position) {
		// Boolean.TRUE.equals turns a missing entry (null) into false without unboxing it.
		return Boolean.TRUE.equals(map.get(position));
	}

	/** 选中的订单数 */
	public int getSelectNumber() {
		int number = 0;
		// Only positions inside the current list are scanned, so a key at or beyond size() is
		// never counted.
		for (int i = 0; i < data.size(); i++) {
			if (isSelected(i)) {
				number++;
			}
		}
		return number;
	}

	/** 选中订单的金额合计 */
	public double getSelectMoney() {
		// Fees are summed as BigDecimal and converted to double only once, at the end.
		BigDecimal money = BigDecimal.ZERO;
		for (int i = 0; i < data.size(); i++) {
			if (isSelected(i)) {
				money = money.add(new BigDecimal(data.get(i).getPay_fee()));
			}
		}
		return money.doubleValue();
	}

	/** 选中订单的编号，以逗号分隔 */
	public String getOrderIdStr() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			if (isSelected(i)) {
				// The comma is added only when something has already been appended: selecting
				// orders 11 and 12 gives "11,12", and selecting none gives "".
				sb.append(sb.length() == 0 ? "" : ",").append(data.get(i).getOrder_id());
			}
		}
		return sb.toString();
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
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_make_invoice, null);
			holder.cbInvoice = (CheckBox) convertView.findViewById(R.id.cb_invoice);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_invoice_time);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tv_invoice_start);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tv_invoice_end);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_invoice_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderRealEntity order = data.get(position);

		// Check state is set on every bind, because a recycled row would otherwise keep the
		// previous row's check.
		holder.cbInvoice.setChecked(isSelected(position));
		holder.tvTime.setText(order.getCreate_time());
		holder.tvStart.setText(order.getStartBuildingStr());
		holder.tvEnd.setText(order.getEndBuildingStr());
		holder.tvMoney.setText(context.getResources().getString(R.string.money_mark) + order.getPay_fee());

		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cbInvoice;
		TextView tvTime;
		TextView tvStart;
		TextView tvEnd;
		TextView tvMoney;
	}
}
