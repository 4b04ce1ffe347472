/*
 * Logs the user in with a mobile number and an SMS code. MoblieAndCodeTimer is handed the mobile,
 * code, get-code and login views and calls back into onBtCodeClick and onBtSubmitClick, which this
 * activity turns into requests. The agreement checkbox passes its state to the timer, and tapping
 * the agreement text opens the agreement screen. A successful login hands the response to
 * SharedPrefUtil, which stores the user and opens the main screen.
 */
package com.mirotro.chuxing.start;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.loginutil.MoblieAndCodeTimer;
import com.mirotro.chuxing.loginutil.OnBtCodeClickListener;
import com.mirotro.chuxing.loginutil.OnBtSubmitClickListener;
import com.mirotro.chuxing.mycenter.USER_ARGEEMENT;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录：手机号+短信验证码
 */
public class LoginActivity extends BaseActivity implements OnBtCodeClickListener, OnBtSubmitClickListener,
		CompoundButton.OnCheckedChangeListener {

	private MoblieAndCodeTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
	}

	private void findViews() {
		TitleUtils.setCommonTitleNoLeftBack(this, getResources().getString(R.string.login), "", null);
		EditText etMobile = (EditText) findViewById(R.id.et_mobile);
		EditText etCode = (EditText) findViewById(R.id.et_code);
		Button btCode = (Button) findViewById(R.id.bt_code);
		Button btLogin = (Button) findViewById(R.id.bt_login);
		// The two drawables are the same disabled and enabled backgrounds the other forms in this
		// app switch between.
		timer = new MoblieAndCodeTimer(etMobile, etCode, btCode, btLogin, R.drawable.shape_un_code, R.drawable.selector_code_bt, 6);
		timer.setListeners();
		timer.setOnBtCodeClickListener(this);
		// Both click callbacks point at this activity, which implements the two listener
		// interfaces.
		timer.setOnBtSubmitClickListener(this);
		((CheckBox) findViewById(R.id.cb_agree)).setOnCheckedChangeListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_agreement:
			ActivityUtil.startActivity(this, USER_ARGEEMENT.class);
			break;
		}
	}

	// 是否同意协议
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every checkbox change is forwarded, so the timer always holds the current agreement
		// state.
		timer.setAgreeFlag(isChecked);
	}

	// 获取验证码，服务器以短信发送
	@Override
	public void onBtCodeClick(String mobile) {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.get_code_1));
		HttpUtil.getLoginCode(mobile, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Only a failure response gives feedback here; on success the screen is left as it
				// is.
				DialogUtil.cancleLoadingDialog();
				try {
					if (!JsonUtil.isSuccess(response)) {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 登录，sign为验证码，sign_type=1为验证码登录
	@Override
	public void onBtSubmitClick(String mobile, String code) {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.logining));
		// The city id is read at submit time, so the most recently saved city is the one sent.
		HttpUtil.login(mobile, code, 1, SharedPrefUtil.getCityId(), "", new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Unlike the other callbacks, the success branch does not dismiss the loading
				// dialog. It stays up while the user is stored and the main screen starts, and it
				// is closed only in the failure branch.
				try {
					if (JsonUtil.isSuccess(response)) {
						SharedPrefUtil.setUserEntityAndGoToMainActivity(activityContext, response);
					} else {
						DialogUtil.cancleLoadingDialog();
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
