/*
 * Shows the amount due for an in-progress order, lets the user choose balance, Alipay or WeChat,
 * and starts the payment. onCreateView registers for events, binds views and requests pay info.
 * When that succeeds, the total is shown and a Timer begins posting messages to a Handler, which
 * polls the order status. Once the status is no longer 6, polling stops and MainActivity is
 * opened. A balance payment settles over HTTP. Alipay and WeChat take server data and hand off to
 * their wrappers, and the WeChat result comes back as a WeinxinPayEvent. onDestroy cancels the
 * timer and unregisters.
 */
package com.mirotro.chuxing.makeorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.contact.EaseUtil;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.entity.PayDetail;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.WeinxinPayEvent;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.mycenter.money.alipay.AlipayUtil;
import com.mirotro.chuxing.mycenter.money.weixinpay.WeixinPay;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.PropertiesParser;
import com.mirotro.chuxing.util.SharedPrefUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单待支付
 */
@SuppressLint("ValidFragment")
public class OrderPayFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	private View view;
	private View llMoneyDetail;
	private Button btPay;
	private TextView tvMoney;
	private TextView tvInteger;
	private OrderRealEntity order;
	/**
	 * Cleared when WeChat reports code 0. After that, the polling path skips navigation and the
	 * result dialog's button handles it.
	 */
	private boolean isSeekToMain = true;
	private PayDetail pay;
	/**
	 * Payment codes: 3 is balance, 1 is Alipay, 2 is WeChat. onCheckedChanged sets them from the
	 * radio button's position.
	 */
	private int pay_type = 3;//基本都默认使用余额支付
	/**
	 * Read as a string property and parsed when the fragment is constructed. A non-numeric value
	 * throws there. It is used as both the first delay and the period, in milliseconds.
	 */
	private int interval = Integer.parseInt((String)PropertiesParser.get("AFTER_ORDER_ON_PAYING_INTERVAL"));
	/**
	 * Created only after pay info arrives, so it can still be null in onDestroy.
	 */
	private Timer timer;
	
	/**
	 * order must be non-null, because updateView and the requests read it without checks.
	 */
	public OrderPayFragment(OrderRealEntity order) {
		this.order = order;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		view = inflater.inflate(R.layout.fragment_order_pay, null);
		// Must be paired with the unregister call in onDestroy. Registration is what delivers
		// WeinxinPayEvent to onEventMainThread.
		EventBusUtil.registerEventBus(this);
		findViews(view);
		updateView(view);
		getData();
		return view;
	}

	private void findViews(View view) {
		btPay = (Button) view.findViewById(R.id.bt_pay);
		btPay.setOnClickListener(this);
		llMoneyDetail = view.findViewById(R.id.ll_money_detail);
		llMoneyDetail.setOnClickListener(this);
		tvMoney = (TextView) view.findViewById(R.id.tv_money);
		tvInteger = (TextView) view.findViewById(R.id.tv_integer_instructions);
		//支付方式
		RadioGroup rgPay = (RadioGroup) view.findViewById(R.id.radioGroup1);
		rgPay.setOnCheckedChangeListener(this);
	}

	private void updateView(View view) {
		llMoneyDetail.setVisibility(View.VISIBLE);
		// Order type 3 hides the right hint and makes the detail row unclickable. The same value
		// is passed as driver_type, which hides the objection action on the detail screen.
		if(order.getOrder_type()==3){
			view.findViewById(R.id.tv_right).setVisibility(View.GONE);
			llMoneyDetail.setClickable(false);
		}
	}

	private void getData() {
		DialogUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.get_order_cost));
		HttpUtil.payInfo(Integer.parseInt(order.getOrder_id()), new BaseJsonHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						DialogUtil.cancleLoadingDialog();
						try {
							if(JsonUtil.isSuccess(response)){
								pay = new Gson().fromJson(response.getJSONObject("data").toString(),PayDetail.class);
									// The detail is marked with is_obj 1 before it can be handed
									// to OrderMoneyDetailActivity.
									pay.setIs_obj(1);
								updateViewShow();
								// Polling starts only after this first successful response, so pay
								// and timer are set whenever checkOrderStatus runs.
								startPulling();
							}else{
								JsonUtil.toastWrongMsg(getActivity(), response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void updateViewShow() {
		updateMoneyShow(pay.getTotal_fee());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_money_detail:
			if(pay!=null&&order!=null){
				Bundle bundle = new Bundle();
				// Passing pay lets the detail screen skip its own request and database lookup.
				bundle.putSerializable("paydetail", pay);//正在进行中的订单
				bundle.putInt("driver_type", order.getOrder_type());
				bundle.putString("order_id", order.getOrder_id());
				ActivityUtil.startActivityWithData(getActivity(),OrderMoneyDetailActivity.class, bundle);
			}
			break;
		case R.id.bt_pay:
			if(pay!=null&&order!=null){
				orderSettlement();
			}
			break;
		default:
			break;
		}
	}
	
	private void orderSettlement() {
		// A balance payment sends the total fee string as-is. On success it stops location
		// sharing, sets the market flag and opens MainActivity.
		if(pay_type==3){
			DialogUtil.showLoadingDialog(getActivity(),getResources().getString(R.string.paying));
			HttpUtil.payByBalance(Integer.parseInt(order.getOrder_id()),pay.getTotal_fee(),new BaseJsonHttpResponseHandler(getActivity()) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							DialogUtil.cancleLoadingDialog();
							try {
								if (JsonUtil.isSuccess(response)) {
									PrintUtil.toast(getActivity(),getResources().getString(R.string.balance_pay_success));
									EaseUtil.stopShareLocation();
									SharedPrefUtil.setGotoMarketFlag(true);
									ActivityUtil.startActivityFor100(getActivity(), MainActivity.class);
								} else {
									JsonUtil.toastWrongMsg(getActivity(), response);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}else{
			DialogUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.ready_pay));
			// The other types parse the total to a double. The response is then handed to
			// onGetPayDataOk with the current pay_type.
			HttpUtil.orderPay(Integer.parseInt(order.getOrder_id()),Double.parseDouble(pay.getTotal_fee()), pay_type,new BaseJsonHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						DialogUtil.cancleLoadingDialog();
						try {
							if(JsonUtil.isSuccess(response)){
								onGetPayDataOk(response,pay_type);
							}else{
								JsonUtil.toastWrongMsg(getActivity(), response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		}
	}
	
	private void onGetPayDataOk(JSONObject response, int pay_type) throws Exception{
		if(pay_type==1){
			AlipayUtil alipayUtil = new AlipayUtil(getActivity(),1);
			// The Alipay trade id is seconds since the epoch, a hyphen, then order_sn. For
			// example, 1234567890 and "A1" give "1234567890-A1".
			alipayUtil.pay(getResources().getString(R.string.user_pay), SharedPrefUtil.getMobile(), System.currentTimeMillis()/1000+"-"+response.getString("order_sn"),pay.getTotal_fee());
		}else if(pay_type==2){
			WeixinPay weixinPay = new WeixinPay();
			weixinPay.init(getActivity());
			JSONObject obj = response.getJSONObject("data");
			// Reads prepay_id, nonceStr and timeStamp from "data". The outcome comes back later as
			// a WeinxinPayEvent.
			weixinPay.genPayReq(obj.getString("prepay_id"),obj.getString("nonceStr"),obj.getString("timeStamp"));
		}
	}
	
	/**
	 * Code 0 means success, and -2 and -1 map to failure messages. Any other code leaves the
	 * message empty. The dialog title is always the WeChat string.
	 */
	public void onEventMainThread(WeinxinPayEvent event) {
		final int code = event.getCode();
		String message = "";
		if(code==0)
		{
			message = getResources().getString(R.string.pay_wechat);
			isSeekToMain = false;
			EaseUtil.stopShareLocation();
		}
		else if(code==-2)
			message = getResources().getString(R.string.pay_faile_cancle);
		else if(code==-1)
			message = getResources().getString(R.string.pay_faile_qianming);
		
		// If the fragment is detached, no dialog is shown. The code-0 state changes above have
		// already happened by then.
		if(getActivity()==null||getActivity().getWindow()==null)
			return;
		DialogUtil.moneyPayResultDialog(getActivity(),getResources().getString(R.string.pay_wechat),message,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.cancleMoneyPayResultDialog();
						if(code==0){
							// Only code 0 clears the going-order id, marks the local order status
							// 7 and opens MainActivity.
							SharedPrefUtil.setGoingOrderId(-1);
							if(getActivity()!=null&&getActivity().getWindow()!=null)
								GreenDaoUtil.getInstance(getActivity()).updateGoingOrderStatus(Integer.parseInt(order.getOrder_id()),7);
							SharedPrefUtil.setGotoMarketFlag(true);
							ActivityUtil.startActivityFor100(getActivity(), MainActivity.class);
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The mapping uses the button's position in the group, not its id. Reordering the buttons
		// in the layout changes which payment type each one selects.
		int index = group.indexOfChild(group.findViewById(checkedId));
		switch (index) {
		case 0:
			pay_type = 3;
			break;
		case 1:
			pay_type = 1;
			break;
		case 2:
			pay_type = 2;
			break;
		default:
			break;
		}
	}
	
	private void startPulling(){
		timer = new Timer();
		// Task runs on the Timer's thread and only posts a message. checkOrderStatus therefore
		// runs on the handler's looper thread, which can touch views.
		timer.schedule(new Task(), interval, interval);
	}
	
	class Task extends TimerTask {
		@Override
		public void run() {
			Message.obtain(handler, ConstUtil.MESSAGE_WHAT_TO_GET_ORDER_STATUS_ON_PAYING).sendToTarget();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstUtil.MESSAGE_WHAT_TO_GET_ORDER_STATUS_ON_PAYING:
				checkOrderStatus();
				break;
			}
		}
	};
	
	private void checkOrderStatus(){
		HttpUtil.orderStatus(getActivity(), 4,Integer.parseInt(order.getOrder_id()), new BaseJsonHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						try {
							if(JsonUtil.isSuccess(response)){
								// Each poll refreshes the shown total. Any status other than 6
								// ends polling.
								int status = Integer.parseInt(response.getJSONObject("data").getString("order_status"));
								updateMoneyShow(response.getJSONObject("data").getString("total_fee"));
								if(status!=6){
									timer.cancel();
									HttpUtil.cancleAllRequests();
									SharedPrefUtil.setGoingOrderId(-1);
									HttpUtil.cancleAllRequests();
									Bundle bundle = new Bundle();
									bundle.putInt(ConstUtil.INTENT_KEY_PAYED_BY_BALANCE_OR_CASH,ConstUtil.INTENT_KEY_PAYED_BY_BALANCE_OR_CASH_CODE);
									// Navigation happens only while isSeekToMain is still true and
									// the fragment is attached. After a WeChat success, the dialog
									// handles it instead.
									if(isSeekToMain&&getActivity()!=null&&getActivity().getWindow()!=null){
										GreenDaoUtil.getInstance(getActivity()).updateGoingOrderStatus(Integer.parseInt(order.getOrder_id()),status);
										EaseUtil.stopShareLocation();
										SharedPrefUtil.setGotoMarketFlag(true);
										ActivityUtil.startActivityWithDataFor100(getActivity(), MainActivity.class,bundle);
									}
								}
							}else{
								JsonUtil.toastWrongMsg(getActivity(), response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void updateMoneyShow(String total_fee) {
		// A fee containing a dot is rebuilt unchanged, so "12.5" stays "12.5". A fee without one
		// gets ".0" appended, so "12" becomes "12.0". The raw value is stored in pay, so
		// settlement uses the latest fee.
		if(total_fee.contains(".")){
			tvMoney.setText(total_fee.substring(0,total_fee.indexOf("."))+"."+total_fee.substring(total_fee.indexOf(".")+1));
		}else{
			tvMoney.setText(total_fee+".0");
		}
		pay.setTotal_fee(total_fee);
		tvInteger.setText(getResources().getString(R.string.details));
		//余额大于当前支付订单金额的时候显示余额
		if(pay.getBalance()>=Double.parseDouble(pay.getTotal_fee())){
			if (view.findViewById(R.id.rb_yue).getVisibility()!=View.VISIBLE){
				view.findViewById(R.id.rb_yue).setVisibility(View.VISIBLE);
				((RadioButton) view.findViewById(R.id.rb_yue)).setChecked(true);
				((RadioButton) view.findViewById(R.id.rb_yue)).setText(getResources().getString(R.string.balance_pay_to)+pay.getBalance());
				pay_type = 3;
			}
		}else{
			view.findViewById(R.id.rb_yue).setVisibility(View.GONE);
			if(pay_type==3){
				pay_type = 1;
				((RadioButton) view.findViewById(R.id.rb_alipay)).setChecked(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The timer is null if pay info never arrived.
		if(timer!=null)
			timer.cancel();
		EventBusUtil.unregisterEventBus(this);
		super.onDestroy();
	}

}
