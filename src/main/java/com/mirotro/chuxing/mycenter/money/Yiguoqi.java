/*
 * Shows the coupon list from MyCouponsInActiveFragment under a title whose right-hand text opens
 * Yishiyong.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.view.View;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.TitleUtils;

public class Yiguoqi extends BaseActivity implements View.OnClickListener {
    //    域
    // 无效
    private MyCouponsInActiveFragment inActiveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiguoqi);
        findView();
        setview();
    }

    private void setview() {
        // replace, not add, so the container holds only this fragment after each call.
        inActiveFragment = new MyCouponsInActiveFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_coupons_content, inActiveFragment).commit();

    }

    private void findView() {
        // The activity itself is passed as the title's listener, and its onClick handles
        // title_tv_right.
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.review_timeout_coupon), getResources().getString(R.string.review_has_use_coupon), this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base activity's own click handling comes before this
        // switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_tv_right:
                //                 已使用的优惠券
                ActivityUtil.startActivity(this,Yishiyong.class);
                break;
            default:
                break;
        }
    }
}
