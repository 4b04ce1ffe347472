/*
 * Screen for entering a passenger's phone number; it only sets the layout and a common title whose
 * right-hand confirm text sends clicks to this activity.
 */
package com.mirotro.chuxing.makeorder;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

/**
 * FileName: Moblie_User<br/>
 * Description:填写乘客手机号<br/>
 */
public class Moblie_User extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moblie__user);
        findView();
    }
    private  void  findView(){
        TitleUtils.setCommonTitle(this,"更换联系人","确定",this);

    }
}
