/*
 * Shows a finished order's details and lets the rider rate the driver, file a complaint or request
 * an invoice. getData reads order_id and driver_type from the intent extras and asks the server
 * for the pay type. It fills the screen from the cached OrderDetail row, or, when no row exists,
 * from a network order-detail request whose result is then cached. Every fill runs initData,
 * updateTitleShow, findViews, updateViewShowForEvaluate and setViews in that order, because the
 * view methods read the flags initData parses and the views findViews binds. Rating, complaint and
 * invoice results each set a flag, write it into the cached row and refresh the affected views.
 */
package com.mirotro.chuxing.mycenter.myorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.entity.PayDetail;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.greendao.OrderDetail;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.makeorder.OrderComplainActivity;
import com.mirotro.chuxing.makeorder.OrderMoneyDetailActivity;
import com.mirotro.chuxing.mycenter.money.InvoiceMakeActivity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.BitmapUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;
import com.mirotro.chuxing.wxapi.UmengShareUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单已完成，未完成的显示和评价
 */
public class OrderDetailActivity extends BaseActivity implements
		RatingBar.OnRatingBarChangeListener {

	private int order_id;
	private ImageView ivDriverPhoto;
	private TextView tvDriverName;
	private TextView tvDriverNumber;
	private TextView tvDriverComp;
	private TextView tvServiceNum;
	private RatingBar rbDriverRating;
	private TextView tvDriverOrders;
	private TextView tvEvaluateStatus;
	private TextView tvEvaluateInstruction;
	private EditText etInput;
	private Button btCommit;
	private RatingBar rb;
	private RatingBar rbIndicator;
	private TextView tvTotalFee;
	private TextView tvInvoice;
	/**
	 * Order type taken from the intent; type 3 hides the invoice entry and the fee breakdown link.
	 */
	private int driver_type = 1;
	/**
	 * Flag of 0 or 1 parsed in initData; together with is_complain it picks the title text and
	 * whether the complaint action is offered.
	 */
	private int is_evaluate=0;
	private int is_complain=0;
	/**
	 * Whole-star rating, read from the cached order or cut down from the RatingBar in
	 * onRatingChanged, and sent with the evaluation.
	 */
	private int star;
	private String content;
	private OrderRealEntity order;
	private TextView pay_type;
	private PayDetail pay;
	private int is_invoice = 0;
	/**
	 * Cached row behind this screen; each state change (evaluation, complaint, invoice) is written
	 * back to it through GreenDaoUtil.
	 */
	private OrderDetail od;

	/**
	 * Until is_evaluate is 1 the title prompts for an evaluation, then it shows trip info; the
	 * right-hand complaint action appears only while is_complain is 0. A flag value other than 0
	 * or 1 leaves the title as it was.
	 */
	private void updateTitleShow() {
		if (is_evaluate == 0 && is_complain == 0) {
			TitleUtils.setTitleShow(this,
					getResources().getString(R.string.evaluate_driver),
					getResources().getString(R.string.complaint), true);
		} else if (is_evaluate == 0 && is_complain == 1) {
			TitleUtils.setTitleShow(this,
					getResources().getString(R.string.evaluate_driver), "", true);
		} else if (is_evaluate == 1 && is_complain == 0) {
			TitleUtils.setTitleShow(this,
					getResources().getString(R.string.trip_info),
					getResources().getString(R.string.complaint), true);
		} else if (is_evaluate == 1 && is_complain == 1) {
			TitleUtils.setTitleShow(this,
					getResources().getString(R.string.trip_info), "", true);
		}
	}

	/**
	 * With is_evaluate 0 the input box and editable rating bar show; with 1 they are hidden and
	 * the read-only indicator shows the saved star. The views must already be bound by findViews.
	 */
	private void updateViewShowForEvaluate() {
		if (is_evaluate == 0) {
			tvEvaluateStatus.setText(R.string.evaluate_driver);
			btCommit.setVisibility(View.VISIBLE);
			etInput.setVisibility(View.VISIBLE);
			rbIndicator.setVisibility(View.GONE);
			rb.setVisibility(View.VISIBLE);
			tvEvaluateInstruction.setVisibility(View.GONE);
			tvEvaluateInstruction.setTextColor(Color.parseColor("#33aaa6"));
			tvEvaluateInstruction.setText(R.string.anonymous_complaint);
		} else if (is_evaluate == 1) {
			// 已经评价过了
			// 显示已经评价的内容，不能再次点击评价按钮了
			tvEvaluateStatus.setText(R.string.has_complaint);
			btCommit.setVisibility(View.GONE);
			etInput.setVisibility(View.GONE);
			rbIndicator.setVisibility(View.VISIBLE);
			rbIndicator.setRating(star);
			rb.setVisibility(View.GONE);
			if (TextUtils.isEmpty(content)) {
				tvEvaluateInstruction.setVisibility(View.GONE);
			} else {
				tvEvaluateInstruction.setVisibility(View.GONE);
				tvEvaluateInstruction.setTextColor(Color.parseColor("#999999"));
				tvEvaluateInstruction.setText(content);
			}
		}

		// The invoice entry shows only while no invoice has been made and the order is not type 3.
		if (is_invoice == 0 && driver_type != 3) {
			tvInvoice.setVisibility(View.VISIBLE);
		} else {
			tvInvoice.setVisibility(View.GONE);
		}
		if(driver_type == 3){
			this.findViewById(R.id.minxi).setVisibility(View.GONE);
			this.findViewById(R.id.tv_money_detail).setClickable(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		TitleUtils.setCommonTitle(this, "", "", this);
		touchToHideSoftInputWhenScrollView();

		getData();
	}

	private void getData() {
		// The Integer casts unbox the extras, so both order_id and driver_type must be present as
		// Integer values or this throws.
		order_id = (Integer) getIntent().getExtras().get("order_id");
		// 用来区分类型
		driver_type = (Integer) getIntent().getExtras().get("driver_type");

		// A non-null row means the order is cached locally, so no detail request is needed.
		od = GreenDaoUtil.getInstance(activityContext).getAOrderDetail(order_id);
		// 请求支付信息
		HttpUtil.payInfo(order_id, new BaseJsonHttpResponseHandler(this) {

			// Runs independently of the detail fill; it looks up the pay-type label itself, so it
			// does not depend on findViews having run.
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						pay = new Gson().fromJson(response.getJSONObject("data")
								.toString(), PayDetail.class);
						((TextView) findViewById(R.id.detail_pay_type)).setText(pay.getPayTypeStr());
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 获取相关数据
		if (od != null) {
			try {
				// Converts the cached row into the entity the view code reads; the steps after it
				// must keep this order because the update methods read initData's flags and the
				// views bound by findViews.
				order = OrderDetail.orderDetail2OrderRealEntity(od);
				initData();
				updateTitleShow();
				findViews();
				updateViewShowForEvaluate();
				// The content area stays hidden until order data has been applied.
				findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
				setViews();
			} catch (Exception e) {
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
									// The same data object is parsed twice: once as the display
									// entity and once as the cache row, which is saved so that the
									// next visit skips this request.
									od = new Gson().fromJson(
											response.getJSONObject("data")
													.toString(),
											OrderDetail.class);
									GreenDaoUtil
											.getInstance(activityContext)
											.saveOrUpdateAOrderDetail(od);
									initData();
									updateTitleShow();
									findViews();
									updateViewShowForEvaluate();
									findViewById(R.id.ll_content).setVisibility(
											View.VISIBLE);
									setViews();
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
	 * A missing is_evaluate or is_complain counts as 1, so that action is treated as already done;
	 * for example, an empty is_complain gives 1 and no complaint action. Non-numeric text throws
	 * NumberFormatException, which the callers' catch blocks absorb.
	 */
	private void initData() {
		is_evaluate = TextUtils.isEmpty(order.getIs_evaluate()) ? 1 : Integer
				.parseInt(order.getIs_evaluate());
		is_complain = TextUtils.isEmpty(order.getIs_complain()) ? 1 : Integer
				.parseInt(order.getIs_complain());
		// The saved star and text are read only for evaluated orders; a missing star becomes 1 and
		// missing text becomes an empty string.
		if (is_evaluate == 1) {
			// 解析评分以及评价内容
			star = TextUtils.isEmpty(order.getEvaluate_star()) ? 1 : Integer
					.parseInt(order.getEvaluate_star());
			content = TextUtils.isEmpty(order.getEvaluate_content()) ? "" : order
					.getEvaluate_content();
		}

		is_invoice = TextUtils.isEmpty(order.getIs_invoice()) ? 0 : Integer
				.parseInt(order.getIs_invoice());

	}

	/**
	 * Binds the views and their click listeners, and hides the call and contact controls on this
	 * screen. The commit button starts unclickable until onRatingChanged enables it.
	 */
	private void findViews() {
		ivDriverPhoto = (ImageView) findViewById(R.id.iv_driver_photo);
		tvDriverName = (TextView) findViewById(R.id.tv_drvier_name);
		tvDriverNumber = (TextView) findViewById(R.id.tv_carnum);
		tvDriverComp = (TextView) findViewById(R.id.tv_company);
		tvServiceNum = (TextView) findViewById(R.id.tv_service_num);
		rbDriverRating = (RatingBar) findViewById(R.id.rb_driver_stars);
		pay_type = (TextView) findViewById(R.id.detail_pay_type);
		tvDriverOrders = (TextView) findViewById(R.id.tv_driver_orders_number);
		findViewById(R.id.iv_contact_driver).setVisibility(View.GONE);
		findViewById(R.id.ib_love_contact).setVisibility(View.GONE);
		findViewById(R.id.iv_call_driver).setOnClickListener(this);
		findViewById(R.id.iv_call_driver).setVisibility(View.GONE);

		tvEvaluateStatus = (TextView) findViewById(R.id.tv_evaluate);
		tvEvaluateInstruction = (TextView) findViewById(R.id.tv_evaluate_instruction);
		etInput = (EditText) findViewById(R.id.et_user_input);
		btCommit = (Button) findViewById(R.id.bt_commit);
		btCommit.setOnClickListener(this);
		btCommit.setClickable(false);
		rb = (RatingBar) findViewById(R.id.ratingBar1);
		rb.setOnRatingBarChangeListener(this);
		rbIndicator = (RatingBar) findViewById(R.id.ratingBarIndicator);

		tvTotalFee = (TextView) findViewById(R.id.tv_money);
		findViewById(R.id.tv_money_detail).setOnClickListener(this);
		tvInvoice = (TextView) findViewById(R.id.tv_money_invoice);
		tvInvoice.setOnClickListener(this);
		findViewById(R.id.bt_order_share).setOnClickListener(this);
	}

	/**
	 * An empty plate, company or service number hides that view instead of showing it blank; an
	 * empty driver_star shows 0 stars and an empty pay_fee shows "0".
	 */
	private void setViews() {
		// 填充数据
		tvDriverName
				.setText(StringUtil.handleDriverNameShow(order.getDriver_name()));
		if (!TextUtils.isEmpty(order.getPlate())) {
			this.findViewById(R.id.tv_black_point).setVisibility(View.GONE);
			tvDriverNumber.setText(order.getPlate());
		} else {
			tvDriverNumber.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(order.getCompany_name())) {
			tvDriverComp.setText(order.getCompany_name());
		} else {
			tvDriverComp.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(order.getService_num())) {
			tvServiceNum.setText(order.getService_num());
		} else {
			tvServiceNum.setVisibility(View.GONE);
		}

		rbDriverRating.setRating(TextUtils.isEmpty(order.getDriver_star()) ? 0 : Float.parseFloat(order.getDriver_star()));

		tvDriverOrders.setText(order.getOrder_num()
				+ getResources().getString(R.string.dan));
		tvTotalFee.setText(TextUtils.isEmpty(order.getPay_fee()) ? "0" : order
				.getPay_fee());

		// 加载司机头像信息
		if (!TextUtils.isEmpty(order.getDriver_img())){
			// The driver's image path is appended to a fixed base address before it is loaded into
			// the photo view.
			BitmapUtil.showImgForNetPath("https://www.photo-host.example/ceshi" + order.getDriver_img(), ivDriverPhoto);
		}
	}

	/**
	 * Only a user-made, nonzero rating enables commit. For example, 3.5 stars becomes star 3
	 * through the int cast, while the indicator keeps 3.5, so it already shows the rating once the
	 * evaluation succeeds.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (fromUser && rating != 0) {
			btCommit.setBackgroundColor(Color.parseColor("#ffffff"));
			btCommit.setTextColor(Color.parseColor("#73bd24"));
			btCommit.setClickable(true);
		} else {
			btCommit.setBackgroundResource(R.drawable.shape_un_code);
			btCommit.setClickable(false);
		}
		star = (int) rating;
		rbIndicator.setRating(rating);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {

		case R.id.bt_order_share:
			new UmengShareUtil(this).init().share();
			break;
		case R.id.title_tv_right:
			bundle = new Bundle();
			// The order id text must be numeric here, or parseInt throws.
			bundle.putInt("order_id", Integer.parseInt(order.getOrder_id()));
			bundle.putInt("driver_type", driver_type);
			// The outcome returns through onActivityResult under REQUEST_CODE_OF_TO_COMPLAIN.
			ActivityUtil.startActivityWithDataForResult(this,
					OrderComplainActivity.class, bundle, ConstUtil.REQUEST_CODE_OF_TO_COMPLAIN);
			break;
		case R.id.tv_money_detail:
			bundle = new Bundle();
			bundle.putString("order_id", order.getOrder_id());
			bundle.putInt("driver_type", driver_type);
			ActivityUtil.startActivityWithData(this,
					OrderMoneyDetailActivity.class, bundle);
			break;
		case R.id.tv_money_invoice:
			bundle = new Bundle();
			bundle.putInt("invoice_type", 2);
			int invoice_driver_type = 1;
			// Every driver_type branch here gives invoice_driver_type 1, the same as the default.
			if (driver_type == 1) {
				invoice_driver_type = 1;
			} else if (driver_type == 2) {
				invoice_driver_type = 1;
			} else if (driver_type == 3) {
				invoice_driver_type = 1;
			} else if (driver_type == 4) {
				invoice_driver_type = 1;
			}
			bundle.putInt("invoice_driver_type", invoice_driver_type);
			bundle.putString("order_id", order.getOrder_id());
			// An empty pay_fee is sent to the invoice screen as "10".
			bundle.putString("order_fee",
					TextUtils.isEmpty(order.getPay_fee()) ? "10" : order
							.getPay_fee());
			ActivityUtil.startActivityWithDataForResult(this,
					InvoiceMakeActivity.class, bundle, ConstUtil.REQUEST_CODE_OF_FROM_ORDER_DETAIL_TO_INVOICE);
			break;
		case R.id.bt_commit:
			evaluateOrder();
			break;
		case R.id.tv_wenjuan:
			bundle = new Bundle();
			bundle.putInt("order_id", Integer.parseInt(order.getOrder_id()));
			ActivityUtil.startActivityWithData(this, OrderwenjuanActivity.class, bundle);
			break;
		case R.id.iv_call_driver:
			// 拨打电话
			ActivityUtil.openDial(this, order.getDriver_mobile());
			break;

		default:
			break;

		}
	}

	/**
	 * Sends star together with the trimmed text, and keeps content so that the saved row holds
	 * exactly what was sent.
	 */
	private void evaluateOrder() {
		// 先获取输入的数据么，然后获取rbInidicator里面的数据，然后执行评论的逻辑即可
		content = etInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			content = "";
		}
		DialogUtil.showLoadingDialog(this,
				getResources().getString(R.string.commit_complaint));
		HttpUtil.orderEvaluate(order_id, star, content,
				new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DialogUtil.cancleLoadingDialog();
						try {
							// Only a successful reply marks the order as evaluated, persists it
							// and swaps the form for the read-only view; a failure leaves the form
							// editable.
							if (JsonUtil.isSuccess(response)) {
								is_evaluate = 1;
								od.setIs_evaluate(1);
								od.setEvaluate_content(content);
								// The star is stored as text, for example 4 becomes "4".
								od.setEvaluate_star("" + star);
								GreenDaoUtil.getInstance(activityContext).saveOrUpdateAOrderDetail(od);
								
								updateTitleShow();
								updateViewShowForEvaluate();
							} else {
								JsonUtil.toastWrongMsg(activityContext, response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Any touch that reaches the activity hides the soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ActivityUtil.hideSoftInput(this);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed return from the complaint or invoice screen changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case ConstUtil.REQUEST_CODE_OF_TO_COMPLAIN:
			// 之前没有投诉过，更新投诉状态
			is_complain = 1;
			od.setIs_complain(1);
			GreenDaoUtil.getInstance(activityContext).saveOrUpdateAOrderDetail(od);
			updateTitleShow();

			// After a complaint, the title is set to trip info with no right-hand action, whatever
			// is_evaluate holds.
			TitleUtils.setTitleShow(this,
					getResources().getString(R.string.trip_info), "", true);
			break;
		case ConstUtil.REQUEST_CODE_OF_FROM_ORDER_DETAIL_TO_INVOICE:
			// 设置UI显示
			is_invoice = 1;
			od.setIs_invoice(1);
			GreenDaoUtil.getInstance(activityContext).saveOrUpdateAOrderDetail(od);
			tvInvoice.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
