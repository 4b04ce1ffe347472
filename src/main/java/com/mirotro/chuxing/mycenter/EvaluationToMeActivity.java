/*
 * Shows the evaluations layout only; no views are bound and no data is loaded here.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;

/**
 * 给我的评价
 * 
 */
public class EvaluationToMeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_to_me);
	}
	
}
