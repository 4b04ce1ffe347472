/*
 * Lets the user recommend a driver by mobile number, or share the app. The submit button becomes
 * clickable only when StringUtil.isPhoneNumber accepts the current text. A tap posts the trimmed
 * number; a success response shows a toast and closes the screen, and a failure response is shown
 * as a toast. The share button creates a UmengShareUtil, initialises it and shares.
 */
package com.mirotro.chuxing.tuijian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.listener.BaseTextWatcher;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;
import com.mirotro.chuxing.wxapi.UmengShareUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 推荐司机：填写司机手机号；也可把应用分享给好友
 */
public class TuijianActivity extends BaseActivity {

	private EditText etMobile;
	private Button btSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.tuijian_driver), "", null);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		btSure = (Button) findViewById(R.id.bt_sure);
		btSure.setOnClickListener(this);
		// Must follow setOnClickListener, which makes the button clickable again; the button stays
		// off until a valid number is typed.
		btSure.setClickable(false);
		findViewById(R.id.bt_share).setOnClickListener(this);
		etMobile.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Validated on every edit, so deleting one digit from a valid number disables the
				// button again.
				boolean flag = StringUtil.isPhoneNumber(s.toString());
				btSure.setClickable(flag);
				btSure.setBackgroundResource(flag ? R.drawable.selector_code_bt : R.drawable.shape_un_code);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_sure:
			tuiJianDriver();
			break;
		case R.id.bt_share:
			// A new share helper is created for each tap, then initialised and shared in one
			// chain.
			new UmengShareUtil(this).init().share();
			break;
		}
	}

	private void tuiJianDriver() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.commite_data));
		// The button can only be clicked after the text passed isPhoneNumber on its last edit;
		// trimming removes spaces around the number before it is sent.
		HttpUtil.tuiJianDriver(etMobile.getText().toString().trim(), new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						PrintUtil.toast(activityContext, getResources().getString(R.string.tuijian_success));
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
