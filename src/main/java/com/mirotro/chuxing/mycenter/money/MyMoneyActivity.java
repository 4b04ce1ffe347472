/*
 * Shows the user's wallet, with points, coupon count and balance, and links out to the related
 * screens. On create it registers for EventBus events, wires the views, draws any cached wallet
 * JSON from shared preferences at once, and then asks the server for fresh data. A successful
 * reply is cached whole and drawn again. Two event handlers patch the shown balance and coupon
 * count in place, without fetching again. Registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.MyWalletEntity;
import com.mirotro.chuxing.eventbus.CouponToMonehySuccessEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.MoneyChangeEvent;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyMoneyActivity extends BaseActivity {
    // 域
    private MyWalletEntity wallet = new MyWalletEntity();                     // 数据接口返回的数据

    private TextView tvInteger;                                                // 积分
    private TextView tvCoupons;                                                // 优惠券
    private TextView tvBalance;                                                // 余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        // Needed for the onEventMainThread handlers below to receive MoneyChangeEvent and
        // CouponToMonehySuccessEvent.
        EventBusUtil.registerEventBus(this);
        findViews();
        // Must follow findViews, because the cached-data path in getData calls setDataShow, which
        // writes into the text views assigned there.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity while it is being
        // torn down.
        EventBusUtil.unregisterEventBus(this);
        super.onDestroy();
    }

    // 初始化控件
    private void findViews() {
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.my_wallet), "", null);
        // 监听
        findViewById(R.id.tv_coupon).setOnClickListener(this);
        findViewById(R.id.tv_invoice).setOnClickListener(this);
        findViewById(R.id.ll_my_integer).setOnClickListener(this);
        findViewById(R.id.ll_my_coupons).setOnClickListener(this);
        findViewById(R.id.ll_my_balance).setOnClickListener(this);

        // 设置值
        tvInteger = (TextView) findViewById(R.id.tv_my_integer);
        tvCoupons = (TextView) findViewById(R.id.tv_my_coupns);
        tvBalance = (TextView) findViewById(R.id.tv_my_balance);
    }

    // 获取数据
    private void getData() {
        try {
            // 先读取离线数据，以优化界面体验
            String json = SharedPrefUtil.getMyMoney();
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                JSONObject data = obj.getJSONObject("data");
                Gson gson = new Gson();
                wallet = gson.fromJson(data.toString(), MyWalletEntity.class);


                // 显示数据到界面
                setDataShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown even when cached data is already on screen; the first thing onSuccess does is
        // dismiss it.
        DialogUtil.showLoadingDialog(this, getResources().getString(R.string.data_getting));
        // 请求服务端
        HttpUtil.myWallet(new BaseJsonHttpResponseHandler(MyMoneyActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                try {
                    if (JsonUtil.isSuccess(response)) {
                        // 缓存数据到本地
                        SharedPrefUtil.setMyMoney(response.toString());

                        JSONObject data = response.getJSONObject("data");
                        Gson gson = new Gson();
                        wallet = gson.fromJson(data.toString(), MyWalletEntity.class);

                        // 显示数据到界面
                        setDataShow();
                    } else {
                        // On a server error the message is shown and any cached values stay on
                        // screen.
                        JsonUtil.toastWrongMsg(activityContext, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 显示数据到界面
    private void setDataShow() {
        // Both callers wrap this method in a try, so a null or non-numeric balance (parseDouble
        // throws) stops the display there. A balance of "12.5" reaches changeToNumberDecimal as
        // 12.5 with 2 as the decimal count.
        tvInteger.setText(wallet.getPoints());
        tvCoupons.setText(wallet.getCoupon_num());
        tvBalance.setText("" + StringUtil.changeToNumberDecimal(Double.parseDouble(wallet.getbalance()),2));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_coupon:                                                                        // 积分兑换优惠券
                ActivityUtil.startActivity(this, CouponToMoneyActivity.class);
                break;
            case R.id.ll_my_balance:                                                                    // 我的余额
                // 我的余额
                ActivityUtil.startActivity(this, MyBalanceActivity.class);
                break;
            case R.id.ll_my_integer:                                                                    // 我的积分
                // 我的积分
                Bundle bundle=new Bundle();
                if(wallet!=null&&wallet.getPoints()!=null) {
                    bundle.putString("integer", wallet.getPoints());
                }else
                {
                    bundle.putString("integer", "0");
                }
                ActivityUtil.startActivityWithData(this, MyIntegerActivity.class,bundle);
                break;
            case R.id.ll_my_coupons:                                                                    // 优惠券
                // 我的优惠券
                ActivityUtil.startActivity(this, MyCouponsActivity.class);
                break;
            case R.id.tv_invoice:
                //申请发票
                Bundle bundle1=new Bundle();
                // Both invoice extras are passed as 1 for InvoiceTwoActivity to read.
                bundle1.putInt("invoice_type",1);
                bundle1.putInt("invoice_driver_type",1);
                ActivityUtil.startActivityWithData(this,InvoiceTwoActivity.class,bundle1);
                break;
            default:
                break;
        }
    }

    // 账户余额发生变化事件
    public void onEventMainThread(MoneyChangeEvent changeEvent) {
        // The new balance comes from the text on screen, not from wallet, so it needs setDataShow
        // to have written a parseable number first. For example, "100" plus an event of 300 gives
        // changeToNumberDecimal(400.0, 2). Empty text makes parseDouble throw, and the view stays
        // unchanged.
        try {
            String balance = tvBalance.getText().toString().trim();
            tvBalance.setText("" + StringUtil.changeToNumberDecimal(Double.parseDouble(balance) + changeEvent.getMoney(), 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 积分兑换优惠券成功事件
     * @param changeEvent
     */
    public void onEventMainThread(CouponToMonehySuccessEvent changeEvent) {
        try {
            // Adds one to the stored count and shows it, so "3" becomes "4". A null or non-numeric
            // count throws inside the try and leaves the view as it was.
            wallet.setCoupon_num(""+(Integer.parseInt(wallet.getCoupon_num())+1));
            tvCoupons.setText(wallet.getCoupon_num());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
