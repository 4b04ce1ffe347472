/*
 * Lets the user type a coupon code and redeem it. The confirm button is disabled until the field
 * has text. A tap sends the trimmed code. On success a toast appears, a CouponToMonehySuccessEvent
 * is posted on the event bus for any subscribers, and the screen closes. An error response is
 * shown as a toast and the screen stays open.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.eventbus.CouponToMonehySuccessEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.listener.BaseTextWatcher;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 兑换优惠券：输入兑换码
 */
public class CouponToMoneyActivity extends BaseActivity {

	private EditText etInput;
	private Button btSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_to_money);
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.coupon_exchange), "", null);
		etInput = (EditText) findViewById(R.id.et_input);
		btSure = (Button) findViewById(R.id.bt_sure);
		btSure.setOnClickListener(this);
		// Disabled after setOnClickListener, because that call makes the view clickable again.
		btSure.setClickable(false);
		etInput.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the live text s, untrimmed; clickability and the background drawable are
				// switched together so the look matches the state.
				btSure.setClickable(!TextUtils.isEmpty(s));
				btSure.setBackgroundResource(TextUtils.isEmpty(s) ? R.drawable.shape_un_code : R.drawable.selector_code_bt);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_sure:
			exchangeCoupon();
			break;
		}
	}

	private void exchangeCoupon() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.commite_data));
		// The code is trimmed here, so spaces typed around it are not sent.
		HttpUtil.exchangeCoupon(etInput.getText().toString().trim(), new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						PrintUtil.toast(activityContext, getResources().getString(R.string.exchange_success));
						// Posted before finish(), so subscribers hear about the redemption while
						// this screen is closing.
						EventBusUtil.postEvent(new CouponToMonehySuccessEvent());
						finish();
						overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
