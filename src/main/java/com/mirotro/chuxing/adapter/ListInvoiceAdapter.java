/*
 * Binds invoice entities to rows that show creation time, invoice number, amount and title, and
 * reuses recycled rows through a tagged view holder. Callers fill the backing list with add, which
 * refreshes the list, and can empty it with clear.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.InvoiceEntity;

import java.util.List;

public class ListInvoiceAdapter extends BaseAdapter {
	private List<InvoiceEntity> data;
	private Context context;

	public ListInvoiceAdapter(List<InvoiceEntity> data, Context context) {
		super();
		this.data = data;
		this.context = context;
	}

	/**
	 * Empties the shared list without notifying the view, so the list refreshes only on the next
	 * add or on another redraw.
	 */
	public void clear() {
		data.clear();
	}

	public void add(List<InvoiceEntity> data) {
		// Appends rather than replaces, so paged results build up until clear is called.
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
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.list_item_invoice_list,null);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_invoice_date);
			holder.tvSn = (TextView) convertView.findViewById(R.id.tv_invoice_sn);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_invoice_money);
			holder.tvTaitou = (TextView) convertView.findViewById(R.id.tv_invoice_taitou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		InvoiceEntity invoice = data.get(position);

		holder.tvDate.setText(invoice.getCreate_time());
		holder.tvSn.setText(invoice.getInvoices_sn());
		// The currency mark from resources is put directly before the balance, e.g. a mark M and a
		// balance of 25 give M25.
		holder.tvMoney.setText(context.getResources().getString(R.string.money_mark) + invoice.getBalance());
		holder.tvTaitou.setText(invoice.getInvoices_title());

		return convertView;
	}

	class ViewHolder {
		TextView tvDate;
		TextView tvSn;
		TextView tvMoney;
		TextView tvTaitou;
	}

}
