/*
 * Shows a static screen from its layout with a fixed title text and an empty right-hand title,
 * passing null as the title listener; nothing is loaded or refreshed.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

public class MyIntegerListActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integer_list);
		findViews();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, "积分兑换记录", "", null);
	}
}
