/*
 * Runs a two-step invoice flow in one container: order selection in InvoiceMakeOneFragment, then
 * the recipient form in InvoiceMakeTwoFragment. The intent extras set the title and decide whether
 * the flow starts at step one or opens the form directly with a given order and fee. The first
 * fragment calls onNextButtonClick, which copies the selected order ids and total into the form
 * and swaps the visible fragment. Back presses and the title's left icon undo that swap before
 * leaving. Address picks started by the form come back here and are passed on to it.
 */
package com.mirotro.chuxing.mycenter.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.TitleUtils;

public class InvoiceMakeActivity extends BaseActivity implements InvoiceMakeOneFragment.OnNextButtonClickListener {

    private InvoiceMakeOneFragment oneFragment;
    private InvoiceMakeTwoFragment twoFragment;
    
    /**
     * 1 shows order selection first; 2 opens the form directly for the single order passed in the
     * extras.
     */
    private int typeFragment;// 定义 从哪个Activity过来的，有两个地方过来
    /**
     * 0 while the selection step is visible, 1 once onNextButtonClick has shown the form;
     * backForIndexFragment reads it to choose between swapping back and closing.
     */
    private int indexFragment;
    /**
     * Business line from invoice_driver_type: 1, 2 and 3 choose the car, driving and truck titles;
     * the fragments read it through getType.
     */
    private int type;
    private String order_id;
    
    public int getType() {
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_make);
        
        findViews();
        setViews();
        setListeners();
    }
    
    private void findViews() {
        typeFragment = (Integer) getIntent().getExtras().get("invoice_type");
        type = (Integer) getIntent().getExtras().get("invoice_driver_type");
        
        // Any other value leaves the title bar unset.
        if(type == 1)
            TitleUtils.setCommonTitleForBothListeners(this, getResources().getString(R.string.car_invoice), getResources().getString(R.string.invoice_instruction), this);
        else  if(type == 2) 
            TitleUtils.setCommonTitleForBothListeners(this, getResources().getString(R.string.driving_invoice), getResources().getString(R.string.invoice_instruction), this);
        else if(type == 3)
            TitleUtils.setCommonTitleForBothListeners(this, getResources().getString(R.string.truck_invoice), getResources().getString(R.string.invoice_instruction), this);
    }
    
    private void setViews() {
        oneFragment = new InvoiceMakeOneFragment();
        oneFragment.setOnButtonClickListener(this);
        
        twoFragment = new InvoiceMakeTwoFragment();
        
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        
        // Both fragments share fl_content, so the form is added hidden and later revealed with
        // show/hide rather than replace, which keeps step one's selections intact.
        if(typeFragment == 1) {
            ts.add(R.id.fl_content, oneFragment);
            ts.add(R.id.fl_content, twoFragment);
            ts.hide(twoFragment);
            ts.show(oneFragment);
        } else if(typeFragment == 2) {
            order_id = getIntent().getExtras().getString("order_id");
            twoFragment.setOrder_id(order_id);
            twoFragment.setBalance(getIntent().getExtras().getString("order_fee"));
            ts.add(R.id.fl_content, twoFragment);
        }
        
        ts.commit();
    }
    
    private void setListeners() {
    }
    
    @Override
    public void onNextButtonClick() {
        indexFragment = 1;
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.setCustomAnimations(R.anim.fragment_enter_right_to_left, R.anim.fragment_exit_left_to_none);
      
        if(twoFragment == null) 
            twoFragment = new InvoiceMakeTwoFragment();
        
        // Values are read at click time, so the form gets the current selection and the total
        // computed at the last check change.
        twoFragment.setOrder_id(oneFragment.getOrderIdStr());
        twoFragment.setBalance(oneFragment.getBalance()+"");
        
        ts.hide(oneFragment);
        ts.show(twoFragment);
        ts.commit();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_iv_left:
            backForIndexFragment();
            break;

        case R.id.title_tv_right:
            ActivityUtil.startActivity(this, InvoiceMakeInstructionActivity.class);
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        backForIndexFragment();
    }
    
    /**
     * Shared by the system back key and the title's left icon, so both behave the same.
     */
    private void backForIndexFragment() {
        if(indexFragment == 1) {
            indexFragment = 0;
            
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.setCustomAnimations(R.anim.fragment_enter_none_to_left, R.anim.fragment_exit_left_to_right);
        
            ts.hide(twoFragment);
            ts.show(oneFragment);
            ts.commit();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
            // Request code 5 matches the address picker that the form starts through this
            // activity, so the result arrives here rather than in the fragment.
            case 5:
                LocationEntity loc = (LocationEntity) data.getSerializableExtra("location");
                twoFragment.updateAddressShow(loc.getAddress());
                break;
            }
        }
    }
}
