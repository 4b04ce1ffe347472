/*
 * Shows the about-us menu and routes each tapped row to its screen: two rows open H5CommonActivity
 * with a page type in a bundle, and three open native activities directly.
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
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		findViews();
	}
	
	private void findViews() {
		// The title gets an empty right text and no listener; the five rows below register this
		// activity as their click handler, so onClick dispatches by view id.
		TitleUtils.setCommonTitle(this,getResources().getString(R.string.about_us),"",null);
		findViewById(R.id.tv_version_instruction).setOnClickListener(this);
		findViewById(R.id.tv_contact_us).setOnClickListener(this);
		findViewById(R.id.tv_about_us_us).setOnClickListener(this);
		findViewById(R.id.tv_about_us_yijian).setOnClickListener(this);
		findViewById(R.id.tv_about_us_falv).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.tv_version_instruction:
			bundle=new Bundle();
			// The key must match the one H5CommonActivity reads in findViews, where the int picks
			// the page URL and the title.
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_VERSION_INTRODUCE);
			ActivityUtil.startActivityWithData(this,H5CommonActivity.class,bundle);
			break;
			
		case R.id.tv_contact_us:
			bundle=new Bundle();
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_CONTACT_US);
			ActivityUtil.startActivityWithData(this,H5CommonActivity.class,bundle);
			break;
			
		case R.id.tv_about_us_us:
			ActivityUtil.startActivity(this, CompanyProfile.class);
			break;
			
		case R.id.tv_about_us_yijian:
			ActivityUtil.startActivity(this, FeedBackActivity.class);
			break;
			
		case R.id.tv_about_us_falv:
			ActivityUtil.startActivity(this, USER_ARGEEMENT.class);
			break;
			
		default:
			break;
		}
	}
	
}
