/*
 * Shows the activity_my_balance_jf layout under a common title built by TitleUtils, with this
 * activity as the title's click listener. onClick first passes each click to BaseActivity's own
 * handling.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

public class MyBalanceJFActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance_jf);
		findview();
	}

	private void findview() {
		TitleUtils.setCommonTitle(this, "积分", "积分规则", this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_tv_right:
			break;

		default:
			break;
		}
	}

}
