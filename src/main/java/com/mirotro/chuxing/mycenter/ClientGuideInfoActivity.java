/*
 * Lists four service guides; each row opens H5CommonActivity with its own guide type, which that
 * activity maps to a page URL and a title from string resources. Only the int in the bundle
 * differs between the cases.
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
public class ClientGuideInfoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_guide_info);
		findViews();
		setListeners();
	}
	private void findViews() {
		TitleUtils.setCommonTitle(this,getResources().getString(R.string.guide_use),"",null);
	}
	/**
	 * Registers this activity as the listener for the four rows, whose ids onClick switches on.
	 */
	private void setListeners() {
		findViewById(R.id.tv_daijia).setOnClickListener(this);
		findViewById(R.id.tv_zhuanche).setOnClickListener(this);
		findViewById(R.id.tv_chuzuche).setOnClickListener(this);
		findViewById(R.id.tv_huoche).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		// Each case builds a fresh bundle under the key H5CommonActivity reads; a new row needs a
		// matching case there too, because a type not handled there leaves its URL unset and its
		// title empty.
		switch (v.getId()) {
		case R.id.tv_daijia:
			bundle=new Bundle();
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_USER_GUIDE_DAIJIA);
			ActivityUtil.startActivityWithData(this,H5CommonActivity.class,bundle);
			break;
		case R.id.tv_zhuanche:
			bundle=new Bundle();
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_USER_GUIDE_ZHUANCHE);
			ActivityUtil.startActivityWithData(this,H5CommonActivity.class,bundle);
			break;
		case R.id.tv_chuzuche:
			bundle=new Bundle();
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_USER_GUIDE_CHUZUCHE);
			ActivityUtil.startActivityWithData(this,H5CommonActivity.class,bundle);
			break;
		case R.id.tv_huoche:
			bundle=new Bundle();
			bundle.putInt("INTENT_KEY_TO_H5", ConstUtil.TYPE_TO_H5_USER_GUIDE_HUOCHE);
			ActivityUtil.startActivityWithData(this,H5CommonActivity.class,bundle);
			break;

		default:
			break;
		}
	}
	
}
