/*
 * Lists the user's ride orders and lets pending ones be cancelled from their row. getView binds
 * each order and shows a cancel button only for the two cancellable statuses. Tapping the button
 * opens a confirmation dialog through cancleOrder, whose left button calls goToCancleOrder to send
 * the cancel request. On a successful reply the order's status changes both in the local GreenDao
 * store and in the shown entity, location sharing stops and the list is redrawn.
 */
package com.mirotro.chuxing.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirotro.chuxing.R;
import com.mirotro.chuxing.contact.EaseUtil;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ListMyOrderAdapter extends BaseAdapter {
	private List<OrderRealEntity> data;
	private Context context;

	public ListMyOrderAdapter(List<OrderRealEntity> data, Context context) {
		this.data = data;
		this.context = context;
	}

	/**
	 * Clears without notifying; add triggers the refresh.
	 */
	public void clear() {
		this.data.clear();
	}

	public void add(List<OrderRealEntity> data) {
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
			convertView = View.inflate(context,R.layout.list_item_my_order_list,null);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_order_date);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.tvAppoint = (TextView) convertView.findViewById(R.id.tv_order_appoint);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.tvFree = (TextView) convertView.findViewById(R.id.tv_free);
			holder.tvStartBuilding = (TextView) convertView.findViewById(R.id.tv_start_building);
			holder.tvEndBuilding = (TextView) convertView.findViewById(R.id.tv_end_building);
			holder.btCancle = (Button) convertView.findViewById(R.id.bt_cancle_order);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderRealEntity order = data.get(position);

		holder.tvDate.setText(order.getCreate_time());
		holder.tvType.setText(order.getOrderTypeStr());
		holder.tvStartBuilding.setText(order.getStartBuildingStr());
		holder.tvEndBuilding.setText(order.getEndBuildingStr());
		
		holder.tvStatus.setText(order.getOrderStatusStr());
		// 只有未接单和已接单的订单可以取消
		if (order.getOrder_status()==OrderRealEntity.ORDER_STATUS_TO_BE_GET ||order.getOrder_status()==OrderRealEntity.ORDER_STATUS_BE_GETTED) {
			holder.btCancle.setVisibility(View.VISIBLE);
			// A new listener is set on every bind because rows are recycled. It captures this
			// position's order and replaces any listener left from an earlier order.
			holder.btCancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancleOrder(order);
				}
			});
		}else {
			holder.btCancle.setVisibility(View.GONE);
		}
		
		
		// The real-time or appointment label is shown for these eight statuses and hidden for all
		// others.
		if (order.getOrder_status() == OrderRealEntity.ORDER_STATUS_TO_BE_GET
				|| order.getOrder_status() == OrderRealEntity.ORDER_STATUS_BE_GETTED
				|| order.getOrder_status() == OrderRealEntity.ORDER_STATUS_ARRIVED
				|| order.getOrder_status() == OrderRealEntity.ORDER_STATUS_START_CHARGING
				|| order.getOrder_status() == OrderRealEntity.ORDER_STATUS_END_CHARGING
				|| order.getOrder_status() == OrderRealEntity.ORDER_STATUS_TO_BE_PAYED
				|| order.getOrder_status() == OrderRealEntity.ORDER_STATUS_BE_REASSIGN
				|| order.getOrder_status() == OrderRealEntity.ORDER_STATUS_FROM_APPOINT) {
			holder.tvAppoint.setVisibility(View.VISIBLE);

			// Appoint values 1 and 2 both show as appointment, and 0 shows as real time.
			if (order.getOrder_appoint() == 1) {
				holder.tvAppoint.setText(R.string.appointment);
			} else if (order.getOrder_appoint() == 0) {
				holder.tvAppoint.setText(R.string.real_time);
			} else if (order.getOrder_appoint() == 2) {
				holder.tvAppoint.setText(R.string.appointment);
			}

		} else {
			holder.tvAppoint.setVisibility(View.GONE);
		}

		return convertView;
	}
	//取消订单按钮
	private void cancleOrder(final OrderRealEntity goingOrder) {
		// The context is cast to Activity, so the adapter must be built with an Activity context
		// for the dialog to open.
		DialogUtil.appointDialog(
				(Activity) context,
				context.getResources().getString(R.string.cancle_trip),
				context.getResources().getString(R.string.is_cancle_trip),
				context.getResources().getString(R.string.i_cancle_trip),
				context.getResources().getString(R.string.wait),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Either button closes the dialog; only the left one goes on to cancel the
						// order.
						DialogUtil.cancleAppointDialog();
						if (v.getId() == R.id.dialog_btn_left) {
							goToCancleOrder(goingOrder);
						}

					}
				});
	}
	//修改订单状态
	private void goToCancleOrder(final OrderRealEntity goingOrder) {

		DialogUtil.showLoadingDialog(context,context.getResources().getString(R.string.cancle_order));
		// The order id is stored as a string and parsed to int for the request; the two middle
		// arguments are passed as 0 and an empty string.
		HttpUtil.cancelOrder(Integer.parseInt(goingOrder.getOrder_id()),
				0, "", goingOrder.getOrder_type(),
				new BaseJsonHttpResponseHandler(context) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The loading dialog closes before the reply is checked, so it also goes
						// away for an error reply.
						DialogUtil.cancleLoadingDialog();

						try {
							if (JsonUtil.isSuccess(response)) {
								// The local record is updated first, then the in-memory entity, so
								// both hold the cancelled status before the row is redrawn.
								GreenDaoUtil.getInstance(context).updateGoingOrderStatus(Integer.parseInt(goingOrder.getOrder_id()), OrderRealEntity.ORDER_STATUS_CANCELED);
								goingOrder.setOrder_status(OrderRealEntity.ORDER_STATUS_CANCELED);
								EaseUtil.stopShareLocation();
								// The redraw re-evaluates the status text and the cancel button's
								// visibility for the changed entity.
								ListMyOrderAdapter.this.notifyDataSetChanged();
							} else {
								JsonUtil.toastWrongMsg(context, response);
							}
						} catch (Exception e) {
							// Any exception thrown while handling the reply is printed and
							// otherwise ignored.
							e.printStackTrace();
						}
					}
				});
	}

	class ViewHolder {
		TextView tvDate;
		TextView tvType;
		TextView tvStatus;
		TextView tvAppoint;
		
		TextView tvFree;
		TextView tvStartBuilding;
		TextView tvEndBuilding;
		Button btCancle;

	}
}
