/*
 * Displays a static balance FAQ page, made of a layout and the common title bar, with no data
 * loading or input handling of its own.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 余额常见问题
 */
public class MyBalanceFAQActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance_faq);
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.balance_faq), "", null);
	}
}
