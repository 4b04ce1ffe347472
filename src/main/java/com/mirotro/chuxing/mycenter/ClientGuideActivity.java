/*
 * Shows the client guide menu with three rows: one opens the per-service guide list, one opens the
 * legal provisions page in H5CommonActivity, and one opens feedback.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 客户端指南
 * 
 */
public class ClientGuideActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_guide);
		findViews();
		setListeners();
	}
	private void findViews() {
		TitleUtils.setCommonTitle(this,getResources().getString(R.string.guide_use),"",null);
	}
	private void setListeners() {
		findViewById(R.id.tv_user_guide).setOnClickListener(this);
		findViewById(R.id.tv_about_laws).setOnClickListener(this);
		findViewById(R.id.tv_feedback).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch routes by id; ids not listed
		// fall to the empty default.
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		case R.id.tv_user_guide:
			ActivityUtil.startActivity(this, ClientGuideInfoActivity.class);
			break;
		case R.id.tv_about_laws:
			bundle=new Bundle();
			// This is the same bundle key H5CommonActivity reads, and this type selects the legal
			// provisions URL and title there.
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_LEGAL_LAWS);
			ActivityUtil.startActivityWithData(this,H5CommonActivity.class,bundle);
			break;
		case R.id.tv_feedback:
			ActivityUtil.startActivity(this, FeedBackActivity.class);
			break;

		default:
			break;
		}
	}
	
}
