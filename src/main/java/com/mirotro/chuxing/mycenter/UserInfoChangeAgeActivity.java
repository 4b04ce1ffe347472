/*
 * Lets the user type an age and return it to the calling screen. The confirm button is clickable
 * only while the field is non-empty, and pressing it finishes with RESULT_OK and the trimmed text
 * in the "age" extra.
 */
package com.mirotro.chuxing.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

public class UserInfoChangeAgeActivity extends BaseActivity implements
		TextWatcher {
	private EditText etInput;
	private Button btSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_change_age);
		findViews();
		setViews();
		setListeners();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.modify_age), "", null);
		etInput = (EditText) findViewById(R.id.et_input);
		btSure = (Button) findViewById(R.id.bt_sure);
	}

	private void setViews() {

	}

	private void setListeners() {
		etInput.addTextChangedListener(this);
		btSure.setOnClickListener(this);
		// Starts unclickable because the field is empty and onTextChanged has not run yet.
		btSure.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_sure:
			// The result is trimmed, but the enable check below looks at raw text, so a
			// whitespace-only entry enables the button and returns an empty string.
			setResult(RESULT_OK,
					new Intent().putExtra("age", etInput.getText().toString()
							.trim()));
			finish();
			overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, so the button's clickability and background always follow whether
		// the field currently has any text.
		if (TextUtils.isEmpty(s)) {
			btSure.setClickable(false);
			btSure.setBackgroundResource(R.drawable.shape_un_code);
		} else {
			btSure.setClickable(true);
			btSure.setBackgroundResource(R.drawable.selector_code_bt);
		}
	}
}
