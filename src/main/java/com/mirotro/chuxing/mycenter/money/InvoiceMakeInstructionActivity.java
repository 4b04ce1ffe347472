/*
 * Displays a static invoice-instructions page, made of a layout and the common title bar, with no
 * input or data loading of its own.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 开票说明
 */
public class InvoiceMakeInstructionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_make_instruction);
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.invoice_instruction), "", null);
	}
}
