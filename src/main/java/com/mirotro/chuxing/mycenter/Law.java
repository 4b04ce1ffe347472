/*
 * Shows the legal provisions layout under a fixed literal title, passing this activity as the
 * title's listener.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 法律条例
 * 
 * 
 */
public class Law extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law);
		findview();
	}
	private void findview() {
		TitleUtils.setCommonTitle(this,"法律条例","",this);
		
	}

}
