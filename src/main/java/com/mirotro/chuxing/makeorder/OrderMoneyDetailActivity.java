/*
 * Shows the fare breakdown for one order. If the intent extras carry a PayDetail, it is shown
 * directly. Otherwise the breakdown is requested with HttpUtil.payInfo; on success the wait fee
 * goes to shared preferences, a copy is saved through GreenDaoUtil, and the views are filled.
 * setViews fills the title and fee rows. The title's right action, when shown, opens feiyongyiyi
 * for the same order.
 */
package com.mirotro.chuxing.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.PayDetail;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.greendao.OrderMoneyDetail;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderMoneyDetailActivity extends BaseActivity{
	
	/**
	 * Must be assigned before setViews runs. It comes either from the extras or from the payInfo
	 * response.
	 */
	private PayDetail pay;
	/**
	 * When this is 3, setViews shows a title with no right text and no listener, so the objection
	 * screen cannot be opened.
	 */
	private int driver_type = 0;//默认时客户司机
	/**
	 * Parsed from the "order_id" string extra. It is used for the payInfo request and passed on to
	 * the objection screen as an int.
	 */
	private int order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_money_detail);
		findViews();
		getData();
	}

	private void findViews() {
		// Precondition: the extras must hold "driver_type" as an Integer. If it is absent,
		// unboxing the null value throws.
		driver_type = (Integer) getIntent().getExtras().get("driver_type");
	}

	private void getData() {
		//先查看是不是从已支付账单界面进入
		PayDetail pay = (PayDetail) getIntent().getExtras().getSerializable("paydetail");
		// When a PayDetail was passed in, no request is made and the views are filled at once.
		if(pay!=null){
			// Integer.parseInt throws NumberFormatException if the extra is missing or not
			// numeric.
			order_id = Integer.parseInt(getIntent().getExtras().getString("order_id"));
			this.pay = pay;
			setViews();
		}else{
			order_id = Integer.parseInt(getIntent().getExtras().getString("order_id"));
			//先查看数据库有没有
			GreenDaoUtil.getInstance(activityContext).getAMoneyDetail(order_id);
			OrderMoneyDetail omd = null;
			if(omd!=null){
				this.pay = OrderMoneyDetail.moneyDetail2PayDetail(omd);
				setViews();
			}else{
				DialogUtil.showLoadingDialog(this, getResources().getString(R.string.cost_detailed));
				// The loading dialog is dismissed first in onSuccess, whatever the response says.
				HttpUtil.payInfo(order_id, new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						DialogUtil.cancleLoadingDialog();
						try {
							if(JsonUtil.isSuccess(response)){
								// The same "data" object is parsed twice: into PayDetail for
								// display, and into OrderMoneyDetail for storage, with the order
								// id attached before saving.
								OrderMoneyDetailActivity.this.pay = new Gson().fromJson(response.getJSONObject("data").toString(),PayDetail.class);
								SharedPrefUtil.setWaitFee(OrderMoneyDetailActivity.this.pay.getWait_fee());
								OrderMoneyDetail odm = new Gson().fromJson(response.getJSONObject("data").toString(),OrderMoneyDetail.class);
								odm.setOrder_id((long) order_id);
								GreenDaoUtil.getInstance(activityContext).saveOrUpdateAMoneyDetail(odm);
								// If any parse or lookup above throws, the exception is only
								// printed and the views stay unfilled.
								setViews();
							}else{
								JsonUtil.toastWrongMsg(activityContext, response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
	
	private void setViews() {
		// Every type except 3 gets the cost-objection right text with this activity as listener,
		// so clicks reach onClick.
		if(driver_type!=3){
			if(pay.getIs_obj()==0){
				TitleUtils.setCommonTitle(this, getResources().getString(R.string.check_detail),getResources().getString(R.string.cost_objection), this);
			}else{
				TitleUtils.setCommonTitle(this, getResources().getString(R.string.check_detail), getResources().getString(R.string.cost_objection),this);
			}
		}else{
			TitleUtils.setCommonTitle(this, getResources().getString(R.string.check_detail), "",null);
		}
		// Any exception while filling is swallowed. That includes a null field or a coupon price
		// that is not numeric. Rows after the failing one keep their layout defaults.
		try {
			((TextView) findViewById(R.id.tv_total)).setText(pay.getTotal_fee());
			// The value is compared as a double, so "0" and "0.00" both show unsigned. A non-zero
			// value such as "5" shows as "-5" plus the unit.
			if(Double.parseDouble(pay.getCoupon_price())==0.0)
				((TextView) findViewById(R.id.tv_coupon)).setText(pay.getCoupon_price()+getResources().getString(R.string.yuan));
			else
				((TextView) findViewById(R.id.tv_coupon)).setText("-"+pay.getCoupon_price()+getResources().getString(R.string.yuan));
			((TextView) findViewById(R.id.tv_start_fee)).setText(pay.getStart_price()+ getResources().getString(R.string.yuan));
			((TextView) findViewById(R.id.tv_fee)).setText(pay.getFee()+ getResources().getString(R.string.yuan));
			((TextView) findViewById(R.id.tv_pontage)).setText(pay.getPontage()+ getResources().getString(R.string.yuan));
			((TextView) findViewById(R.id.tv_expy)).setText(pay.getExpy()+ getResources().getString(R.string.yuan));
			((TextView) findViewById(R.id.tv_parking)).setText(pay.getParking_fee()+ getResources().getString(R.string.yuan));
			((TextView) findViewById(R.id.tv_other)).setText(pay.getOther_fee()+ getResources().getString(R.string.yuan));
			// A null or empty wait fee shows as "0" plus the unit.
			if(TextUtils.isEmpty(pay.getWait_fee())){
				((TextView) findViewById(R.id.tv_wait_fee)).setText("0"+ getResources().getString(R.string.yuan));
			}else{
				((TextView) findViewById(R.id.tv_wait_fee)).setText(pay.getWait_fee()+ getResources().getString(R.string.yuan));
			}
			// The empty check comes first, so parseInt is never reached with an empty string.
			if(TextUtils.isEmpty(pay.getPay_type())||Integer.parseInt(pay.getPay_type())==0){
				findViewById(R.id.ll_paytype).setVisibility(View.GONE);
			}else{
				findViewById(R.id.ll_paytype).setVisibility(View.GONE);
				((TextView) findViewById(R.id.tv_pay_type)).setText(pay.getPayTypeStr());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the title's right view is handled. It starts feiyongyiyi with order_id as an int
		// extra.
		switch (v.getId()) {
		case R.id.title_tv_right:
			Bundle bundle = new Bundle();
			bundle.putInt("order_id", order_id);
			ActivityUtil.startActivityWithData(this,feiyongyiyi.class, bundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a charge objection for order_id with null as the second argument. On success it toasts
	 * and resets the title so it has no right action.
	 */
	private void commit() {
		DialogUtil.showLoadingDialog(this,getResources().getString(R.string.commit_objection));
		HttpUtil.chargeObjection(order_id, null, new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						DialogUtil.cancleLoadingDialog();
						try {
							if(JsonUtil.isSuccess(response)){
								PrintUtil.toastLong(activityContext,getResources().getString(R.string.commit_success));
								TitleUtils.setCommonTitle(activityContext, getResources().getString(R.string.check_detail),"",null);
								JsonUtil.toastWrongMsg(activityContext, response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

}
