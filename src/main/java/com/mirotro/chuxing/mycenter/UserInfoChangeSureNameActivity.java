/*
 * Collects a name and an ID number and submits them as a profile change. The submit button stays
 * grey and unclickable until both fields hold text. A tap posts both trimmed values. On a success
 * response they are saved locally, RESULT_OK is returned and the screen closes; on a failure
 * response the server's message is shown as a toast and the form stays open.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.listener.BaseTextWatcher;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 实名认证：提交姓名和身份证号，等待审核
 */
public class UserInfoChangeSureNameActivity extends BaseActivity {

	private EditText etName;
	private EditText etIdNumber;
	private Button btSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_change_sure_name);
		findViews();
		setListeners();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.sure_name), "", null);
		etName = (EditText) findViewById(R.id.et_name);
		etIdNumber = (EditText) findViewById(R.id.et_id_number);
		btSure = (Button) findViewById(R.id.bt_sure);
	}

	private void setListeners() {
		// One watcher is attached to both fields, so the button state always reflects the two
		// fields together, whichever one was edited.
		BaseTextWatcher watcher = new BaseTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean flag = !TextUtils.isEmpty(etName.getText()) && !TextUtils.isEmpty(etIdNumber.getText());
				btSure.setClickable(flag);
				btSure.setBackgroundResource(flag ? R.drawable.selector_code_bt : R.drawable.shape_un_code);
			}
		};
		etName.addTextChangedListener(watcher);
		etIdNumber.addTextChangedListener(watcher);
		btSure.setOnClickListener(this);
		// Must come after setOnClickListener, because on Android that call makes the view
		// clickable again; the button starts disabled until the watcher sees text in both fields.
		btSure.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_sure:
			uploadSureName();
			break;
		}
	}

	private void uploadSureName() {
		// These are final locals so the callback stores exactly the trimmed values that were sent,
		// even if the fields are edited while the request is running.
		final String name = etName.getText().toString().trim();
		final String idNumber = etIdNumber.getText().toString().trim();
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.commite_data));
		RequestParams ps = new RequestParams();
		ps.put("user_name", name);
		ps.put("user_cityzen_id", idNumber);
		HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The dialog is dismissed before the result is checked, so it closes on both the
				// success and the error branch.
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						// The local profile copy is updated only after the server confirms, which
						// keeps it in step with the server.
						SharedPrefUtil.setUserName(name);
						SharedPrefUtil.setUserCityzen_id(idNumber);
						setResult(RESULT_OK);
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
