/*
 * Shows why an order was cancelled and which driver had it. getData picks a list of cancellation
 * reasons by driver_type, then fills the screen from the cached OrderDetail row or, if no row
 * exists, from a network order-detail request whose result is also cached. updateShow turns the
 * order's cancle_reason code into an index into that list, so data must be set before updateShow
 * runs. findViews must run first as well, because updateShow writes into the views it binds.
 */
package com.mirotro.chuxing.mycenter.myorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.greendao.OrderDetail;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.BitmapUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderDetailForCancelActivity extends BaseActivity {


	private ImageView ivDriverPhoto;
	private TextView tvDriverName;
	private TextView tvDriverNumber;
	private TextView tvDriverComp;
	private TextView tvServiceNum;
	private RatingBar rbDriverRating;
	private TextView tvDriverOrders;
	private TextView tvYou;
	private TextView tvDriver;
	protected OrderRealEntity order;
	/**
	 * Reason texts for this order type, looked up by the reason code minus one.
	 */
	private List<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_for_cancle);
		findViews();
		getData();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this,
				getResources().getString(R.string.cancle_order_1), "", null);    
		ivDriverPhoto = (ImageView) findViewById(R.id.iv_driver_photo);
		tvDriverName = (TextView) findViewById(R.id.tv_drvier_name);
		tvDriverNumber = (TextView) findViewById(R.id.tv_carnum);
		tvDriverComp = (TextView) findViewById(R.id.tv_company);
		tvServiceNum = (TextView) findViewById(R.id.tv_service_num);
		rbDriverRating = (RatingBar) findViewById(R.id.rb_driver_stars);
		tvDriverOrders = (TextView) findViewById(R.id.tv_driver_orders_number);
		
		findViewById(R.id.iv_call_driver).setOnClickListener(this);
	}

	private void getData() {
		// 获取订单的id，然后返回订单的详细信息,添加取消的原因
		
		int order_id = (Integer) getIntent().getExtras().get("order_id");
		// 用来区分类型
		int driver_type = (Integer) getIntent().getExtras().get("driver_type");
		// Starts empty, so a driver_type outside 1 to 4 gives an empty list; types 3 and 4 share
		// the same array.
		String[] stringArray = new String[0];
		if (driver_type == 1) {
			stringArray = getResources().getStringArray(
					R.array.order_cancle_reasons_daijia);
		} else if (driver_type == 2) {
			stringArray = getResources().getStringArray(
					R.array.order_cancle_reasons_zhuanche);
		} else if (driver_type == 3) {
			stringArray = getResources().getStringArray(
					R.array.order_cancle_reasons_chuzuche);
		} else if (driver_type == 4) {
			stringArray = getResources().getStringArray(
					R.array.order_cancle_reasons_chuzuche);
		}

		data = Arrays.asList(stringArray);

		// A cached row is shown directly; otherwise the detail is fetched and then cached for
		// later visits.
		OrderDetail od = GreenDaoUtil.getInstance(activityContext).getAOrderDetail(order_id);
		// 获取相关数据
		if (od != null) {
			try {
				order = OrderDetail.orderDetail2OrderRealEntity(od);
				updateShow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 请求网络，获取到相关详细信息
			DialogUtil.showLoadingDialog(this,
					getResources().getString(R.string.getting_order_info));
			HttpUtil.orderDetail(order_id,
					new BaseJsonHttpResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							DialogUtil.cancleLoadingDialog();
							try {
								if (JsonUtil.isSuccess(response)) {
									order = new Gson().fromJson(
											response.getJSONObject("data")
													.toString(),
											OrderRealEntity.class);
									
									OrderDetail od = new Gson().fromJson(
											response.getJSONObject("data")
													.toString(),
											OrderDetail.class);
									GreenDaoUtil.getInstance(activityContext).saveOrUpdateAOrderDetail(od);
									
									
									updateShow();
								} else {
									JsonUtil.toastWrongMsg(activityContext,
											response);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * An empty driver name means no driver was matched, so the driver block is hidden and a fixed
	 * timeout message is shown instead of a reason.
	 */
	private void updateShow() {
		tvYou = (TextView) findViewById(R.id.tv_reason_you);
		tvDriver = (TextView) findViewById(R.id.tv_reason_driver);
		
		if(TextUtils.isEmpty(order.getDriver_name())){
			// 设置相关的显示为匹配超时了
			findViewById(R.id.ll_driver_info).setVisibility(View.GONE);
			tvYou.setText("匹配超时，系统自动消单");
			tvDriver.setVisibility(View.GONE);
		}else{
			findViewById(R.id.ll_driver_info).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_contact_driver).setVisibility(View.GONE);
			findViewById(R.id.ib_love_contact).setVisibility(View.GONE);
			tvDriverName.setText(StringUtil.handleDriverNameShow(order.getDriver_name()));
			if(!TextUtils.isEmpty(order.getPlate())){
				this.findViewById(R.id.tv_black_point).setVisibility(View.VISIBLE);
				tvDriverNumber.setText(order.getPlate());
			}else{
				tvDriverNumber.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(order.getCompany_name())){
				tvDriverComp.setText(order.getCompany_name());
			}else{
				tvDriverComp.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(order.getService_num())){
				tvServiceNum.setText(order.getService_num());
			}else{
				tvServiceNum.setVisibility(View.GONE);
			}
			
			// There is no empty fallback for driver_star here; a missing or non-numeric value
			// throws, and getData's catch blocks absorb it.
			rbDriverRating.setRating(Float.parseFloat(order.getDriver_star()));
			
			tvDriverOrders.setText(order.getOrder_num()+getResources().getString(R.string.dan));
			
			if (!TextUtils.isEmpty(order.getDriver_img())){
				BitmapUtil.showImgForNetPath("https://www.photo-host.example/ceshi" + order.getDriver_img(), ivDriverPhoto);
			}
			String cancle_reason = order.getCancle_reason();
			
			// The reason number follows a two-character prefix; for example, text whose characters
			// after the first two are "3" gives index 3, which shows data.get(2). An index past
			// the list size throws.
			int index = Integer.parseInt(cancle_reason.substring(2));
			// Index 0 means the rider gave up because matching took too long, so no driver-side
			// reason is shown.
			if(index == 0){
				// 等待匹配时间太长
				tvYou.setText(R.string.your_reason_driver_slow);
				tvDriver.setVisibility(View.GONE);
			}else{
				tvDriver.setVisibility(View.VISIBLE);
				tvYou.setText(getResources().getString(R.string.your_reason_m)+data.get(index-1));
				tvDriver.setText(R.string.driver_renwei);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Dials the driver's mobile number; this needs order to be set by getData.
		case R.id.iv_call_driver:
			// 拨打电话
			ActivityUtil.openDial(this, order.getDriver_mobile());
			break;
		
		default:
			break;

		}
	}
}
