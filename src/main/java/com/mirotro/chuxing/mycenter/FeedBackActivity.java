/*
 * Collects feedback text and sends it to the server. The activity watches its own input field: the
 * submit button is clickable and styled active only while the text is non-empty. A tap uploads the
 * trimmed text behind a loading dialog; a successful reply toasts and finishes the screen, and any
 * other reply shows the server's message.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 意见反馈
 * 
 *
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher{

	private EditText etInput;
	private Button btSure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_to_me);
		findViews();
		setViews();
		setListeners();
	}
	private void findViews() {
		TitleUtils.setCommonTitle(this,getResources().getString(R.string.feedback),"",null);
		etInput=(EditText)findViewById(R.id.et_input);
		btSure=(Button)findViewById(R.id.bt_sure);
	}
	private void setViews() {
	}
	/**
	 * setOnClickListener makes a view clickable, so setClickable(false) must come after it for the
	 * button to start disabled until onTextChanged sees text.
	 */
	private void setListeners() {
		etInput.addTextChangedListener(this);
		btSure.setOnClickListener(this);
		btSure.setClickable(false);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_sure:
			uploadSuggestions();
			break;

		default:
			break;
		}
	}
	private void uploadSuggestions() {
		DialogUtil.showLoadingDialog(this,getResources().getString(R.string.commit_feedback));
		HttpUtil.feedback(etInput.getText().toString().trim(),new BaseJsonHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				// The dialog is closed before the response is read, so an exception while parsing
				// is only printed and does not leave the dialog showing.
				try {
					if (JsonUtil.isSuccess(response)) {
						PrintUtil.toast(activityContext,getResources().getString(R.string.feedback_success));
						ActivityUtil.finishWithAnimator(activityContext);
					}else{
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit; for example, deleting the last character gives an empty s, so the
		// button becomes unclickable and takes the inactive shape again.
		if (TextUtils.isEmpty(s)) {
			btSure.setClickable(false);
			btSure.setBackgroundResource(R.drawable.shape_un_code);
		}else{
			btSure.setClickable(true);
			btSure.setBackgroundResource(R.drawable.selector_code_bt);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	
}
