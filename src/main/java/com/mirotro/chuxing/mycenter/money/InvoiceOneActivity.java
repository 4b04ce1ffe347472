/*
 * Entry screen for invoice requests. Three buttons open InvoiceTwoActivity for driving, car or
 * truck orders, and the title's right text opens the invoice history list.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.TitleUtils;

public class InvoiceOneActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_one);
        findViews();
    }
    
    private void findViews() {
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.place_order), getResources().getString(R.string.history_invoice), this);
        findViewById(R.id.tv_invoice_for_daijia).setOnClickListener(this);
        findViewById(R.id.tv_invoice_all_zhuanche).setOnClickListener(this);
        findViewById(R.id.tv_invoice_all_huoche).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click; only the ids below add behaviour
        // here.
        super.onClick(v);
        Bundle bundle = new Bundle();
        switch(v.getId()) {
        case R.id.title_tv_right:
            ActivityUtil.startActivity(this, InvoiceListActivity.class);
            break;
            
        case R.id.tv_invoice_for_daijia:// 代驾
            // Every line sends invoice_type 1. invoice_driver_type carries the line (2 driving, 1
            // car, 3 truck), the same codes InvoiceMakeActivity uses to pick its title.
            bundle.putInt("invoice_type", 1);
            bundle.putInt("invoice_driver_type", 2);
            ActivityUtil.startActivityWithData(this, InvoiceTwoActivity.class, bundle);
            break;
        case R.id.tv_invoice_all_zhuanche:// 专车
            bundle.putInt("invoice_type", 1);
            bundle.putInt("invoice_driver_type", 1);
            ActivityUtil.startActivityWithData(this, InvoiceTwoActivity.class, bundle);
            break;
        case R.id.tv_invoice_all_huoche:// 货车
            bundle.putInt("invoice_type", 1);
            bundle.putInt("invoice_driver_type", 3);
            ActivityUtil.startActivityWithData(this, InvoiceTwoActivity.class, bundle);
            break;
        }
    }
}
