/*
 * Shows the company profile layout under a fixed title, passing this activity as the title's
 * listener.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 联系我们
 * 
 */
public class CompanyProfile extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gongsijianjie);
		
		findview();
	}
	private void findview() {
		// The title text is a literal here, not a string resource.
		TitleUtils.setCommonTitle(this,"联系我们","",this);
		
	}

}
