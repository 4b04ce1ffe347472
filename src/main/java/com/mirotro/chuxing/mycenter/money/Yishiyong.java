/*
 * Shows the coupon list from MyCouponsUsedFragment under a plain title.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.TitleUtils;

public class Yishiyong extends BaseActivity implements View.OnClickListener {
    //    域
    // 已使用
    private MyCouponsUsedFragment usedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yishiyong);
        findView();
        setview();
    }

    private void setview() {
        usedFragment = new MyCouponsUsedFragment();
        // replace keeps only this fragment in fl_coupons_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_coupons_content, usedFragment).commit();

    }

    private void findView() {
        // Gives no right-hand text and a null listener, so unlike Yiguoqi this screen has no
        // onward link.
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.review_has_use_coupon), null,null);
    }

}
