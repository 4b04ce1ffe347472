/*
 * Lets the user pick one of two ways to request an invoice, then opens InvoiceMakeActivity with a
 * bundle holding invoice_type 1 (the orders option) or 2 (the total-amount option). The bundle
 * also carries invoice_driver_type, read from the launching intent. The title's right action opens
 * InvoiceListActivity instead. findViews runs inside onCreate, so the field is set before any
 * click can arrive.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * 选择申请发票的类型
 *
 */
public class InvoiceTwoActivity extends BaseActivity {
	private int invoice_driver_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_two);
		findViews();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this,
				getResources().getString(R.string.place_order), getResources()
						.getString(R.string.history_invoice), this);
		findViewById(R.id.tv_invoice_for_orders).setOnClickListener(this);
		findViewById(R.id.tv_invoice_all_money).setOnClickListener(this);
		// The launching intent must carry an Integer extra named invoice_driver_type; if the
		// extras or the key are absent, the cast and unboxing throw here and the screen fails to
		// open.
		invoice_driver_type=(Integer) getIntent().getExtras().get("invoice_driver_type");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle=new Bundle();
		// Every branch builds the same bundle, so the driver type is forwarded unchanged to
		// whichever screen follows.
		bundle.putInt("invoice_driver_type", invoice_driver_type);
		switch (v.getId()) {
		case R.id.tv_invoice_for_orders:
			bundle.putInt("invoice_type", 1);
			ActivityUtil.startActivityWithData(this,
					InvoiceMakeActivity.class,bundle);
			break;
		case R.id.tv_invoice_all_money:
			bundle.putInt("invoice_type", 2);
			ActivityUtil.startActivityWithData(this,
					InvoiceMakeActivity.class,bundle);
			break;
		// This id is the title's right view; TitleUtils registered this activity as its click
		// listener.
		case R.id.title_tv_right:
			ActivityUtil.startActivity(this, InvoiceListActivity.class);
			break;
		default:
			break;
		}
	}
}
