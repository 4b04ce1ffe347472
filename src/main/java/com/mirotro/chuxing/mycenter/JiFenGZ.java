/*
 * Shows the points rules layout under a title from string resources, with a null title listener.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 积分规则
 * 
 * 
 */
public class JiFenGZ extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifengz);
		
		TitleUtils.setCommonTitle(this,getResources().getString(R.string.integrationrule),"",null);
		
	}
	
}
