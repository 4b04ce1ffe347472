/*
 * Shows the change-password layout only; no views are looked up and no listeners or requests are
 * set here.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;

/**
 * 修改密码
 * 
 *
 */
public class ChangePwdActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
	}
	
}
