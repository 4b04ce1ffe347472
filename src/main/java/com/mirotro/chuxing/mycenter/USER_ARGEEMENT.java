/*
 * Shows the user agreement layout under a fixed Chinese title, passing no right-hand title text
 * and no click listener to the title helper.
 */
package com.mirotro.chuxing.mycenter;

import android.os.Bundle;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

public class USER_ARGEEMENT extends BaseActivity{



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        TitleUtils.setCommonTitle(this,"法律条例",null,null);
    }


}
