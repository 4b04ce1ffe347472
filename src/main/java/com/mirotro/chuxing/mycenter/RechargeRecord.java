/*
 * Displays the recharge record layout under a common title taken from a string resource; no click
 * listener is given to the title, and no records are loaded here.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

public class RechargeRecord extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        findview();

    }

    private void findview() {
        TitleUtils.setCommonTitle(this,getResources().getString(R.string.Prepaidphonerecords),"",null);

    }
}
