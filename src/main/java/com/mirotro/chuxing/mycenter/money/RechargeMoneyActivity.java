/*
 * Recharges the wallet. The user picks a preset amount from two radio groups that act as one, or
 * types a custom amount, and then pays by Alipay or WeChat. The amount choice is kept in position
 * (0–4) and turned into money by getRechargeMoney. The payment method is the index of the checked
 * child of rgType. Alipay starts at once with an order id built on the device. WeChat first asks
 * the server for a prepay order, hands it to WeixinPay, and gets the outcome back as a
 * WeinxinPayEvent. On success that event handler posts a MoneyChangeEvent with the amount, and the
 * wallet screen adds it to its shown balance.
 */
package com.mirotro.chuxing.mycenter.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.MoneyChangeEvent;
import com.mirotro.chuxing.eventbus.WeinxinPayEvent;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.mycenter.RechargeRecord;
import com.mirotro.chuxing.mycenter.money.alipay.AlipayUtil;
import com.mirotro.chuxing.mycenter.money.weixinpay.WeixinPay;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class RechargeMoneyActivity extends BaseActivity {

    // 变量
    private double money;                                           // 充值金额
    /**
     * A child index, not a view id: 0 means Alipay and 1 means WeChat, so reordering the layout's
     * children changes the mapping. It defaults to 0 before any change event.
     */
    private int indexOfType;                                        // 支付方式
    private RadioGroup rgMoney1, rgMoney2;
    /**
     * 0–2 come from rgMoney1 and 3–4 from rgMoney2. The default 0 means 100 when nothing has been
     * picked.
     */
    private int position;                                           // 具体值
    private EditText etMoney;                                       // 输入的金额
    private RadioGroup rgType;                                        // 支付方式选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money);
        // Needed so onEventMainThread receives the WeChat payment result.
        EventBusUtil.registerEventBus(this);
        findViews();
        setViews();
        setListeners();
    }

    // 界面控件初始化
    private void findViews() {
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.recharge),
                getResources().getString(R.string.Prepaidphonerecords), this);
        rgMoney1 = (RadioGroup) findViewById(R.id.radioGroup1);
        rgMoney2 = (RadioGroup) findViewById(R.id.radioGroup3);
        etMoney = (EditText) findViewById(R.id.et_money);
        rgType = (RadioGroup) findViewById(R.id.radioGroup2);
        findViewById(R.id.title_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(RechargeMoneyActivity.this, RechargeRecord.class);
            }
        });
    }

    // 界面控件赋值
    private void setViews() {
        ((TextView) findViewById(R.id.tc_user_mobile)).setText(StringUtil.changeMobileShow(SharedPrefUtil.getMobile()));
        // Each check in one group clears the other, so across both groups only one amount stays
        // selected.
        for (int i = 0; i < rgMoney1.getChildCount(); i++) {
            ((RadioButton) rgMoney1.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // clearCheck fires the other group's listeners with isChecked false, and
                        // the isChecked guard makes them do nothing.
                        rgMoney2.clearCheck();
                        switch (buttonView.getId()) {
                            case R.id.radio1:
                                position = 1;
                                break;
                            case R.id.radio2:
                                position = 2;
                                break;
                            case R.id.radio0:
                                position = 0;
                                break;
                        }
                        // Any preset in the first group hides the custom entry field.
                        etMoney.setVisibility(View.GONE);
                    }
                }
            });
        }
        for (int i = 0; i < rgMoney2.getChildCount(); i++) {
            ((RadioButton) rgMoney2.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rgMoney1.clearCheck();
                        switch (buttonView.getId()) {
                            case R.id.radio3:
                                position = 3;
                                etMoney.setVisibility(View.GONE);
                                break;
                            case R.id.radio4:
                                position = 4;
                                // radio4 is the custom-amount option, and only it shows the entry
                                // field that getRechargeMoney reads for position 4.
                                etMoney.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            });
        }
    }

    // 设置监听
    private void setListeners() {
        findViewById(R.id.bt_recharge_submit).setOnClickListener(this);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                indexOfType = group.indexOfChild(group.findViewById(checkedId));         // 获取选中的按钮在RadioGroup中的位置
            }
        });
    }

    // 界面控件点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_recharge_submit:                                                  // 提交按钮
                // 0 launches Alipay and 1 launches WeChat; any other index does nothing.
                switch (indexOfType) {
                    case 0:
                        //                  支付宝支付
                        money = getRechargeMoney();
                        // -1 is the sentinel from getRechargeMoney for a custom amount that is
                        // empty or not a number.
                        if (money == -1) {
                            PrintUtil.toast(activityContext, getResources().getString(R.string.recharge_money_null));
                            return;
                        }
                        // The order id is built as epoch seconds, a dash, the user id, then "-2",
                        // giving the shape "<seconds>-<user id>-2".
                        String order_id = (System.currentTimeMillis() / 1000) + "-" + SharedPrefUtil.getUserInfo().getUser_id() + "-2";
                        AlipayUtil alipayUtil = new AlipayUtil(this, 2);
                        // The amount goes in through string concatenation of a double, so 300 is
                        // sent as "300.0".
                        alipayUtil.pay(getResources().getString(R.string.recharge_user), SharedPrefUtil.getMobile(), order_id, "" + money);
                        break;
                    case 1:
                        //                微信支付
                        goToRecharge();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    //    微信充值
    private void goToRecharge() {
        // Same validation as the Alipay branch before any request is made.
        money = getRechargeMoney();
        if (money == -1) {
            PrintUtil.toast(activityContext, getResources().getString(R.string.recharge_money_null));
            return;
        }
        DialogUtil.showLoadingDialog(this, getResources().getString(R.string.ready_wechat_recharge));
        // The server creates the WeChat order. On a non-success reply the dialog just closes, with
        // no message shown.
        HttpUtil.recharge(money, 2, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                try {
                    if (JsonUtil.isSuccess(response)) {
                        JSONObject obj = response.getJSONObject("data");
                        // The reply's data object must hold prepay_id, nonceStr and timeStamp; if
                        // any is missing, getString throws and the exception is only logged.
                        weixinPay(obj.getString("prepay_id"), obj.getString("nonceStr"), obj.getString("timeStamp"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    微信支付
    private void weixinPay(String prepay_id, String nonceStr, String timeStamp) {
        // A new WeixinPay is made for each payment, and init must run before genPayReq.
        WeixinPay weixinPay = new WeixinPay();
        weixinPay.init(this);
        weixinPay.genPayReq(prepay_id, nonceStr, timeStamp);
    }

    public void onEventMainThread(WeinxinPayEvent event) {
        int code = event.getCode();
        String content = "";
        // Code 0 and codes -2 and -1 map to different messages; any other code opens the dialog
        // with empty text.
        if (code == 0) {
            content = getResources().getString(R.string.wechat_recharge_success);
        } else if (code == -2) {
            content = getResources().getString(R.string.recharge_faile_1);
        } else if (code == -1) {
            content = getResources().getString(R.string.recharge_faile_2);
        }
        DialogUtil.moneyPayResultDialog(this, getResources().getString(R.string.wechat_recharge), content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.cancleMoneyPayResultDialog();
                // Only code 0 posts the balance change and closes the screen; for other codes
                // closing the dialog leaves the user here to retry.
                if (code == 0) {
                    //     支付成功
                    EventBusUtil.postEvent(new MoneyChangeEvent(money));
                    ActivityUtil.finishWithAnimator(activityContext);
                }
            }
        });
    }

    /**
     * Returns a boxed Double that callers compare with -1 after unboxing. The mapping is 0→100,
     * 1→300, 2→500, 3→1000, and 4→the typed text, so "50.5" gives 50.5.
     */
    private Double getRechargeMoney() {
        double money = 0.0;
        switch (position) {
            case 0:
                money = 100;
                break;
            case 1:
                money = 300;
                break;
            case 2:
                money = 500;
                break;
            case 3:
                money = 1000;
                break;
            case 4:
                if (!TextUtils.isEmpty(etMoney.getText().toString().trim())) {
                    try {
                        money = Double.parseDouble(etMoney.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Text such as "." fails parseDouble and is treated as empty, so the
                        // result is -1.
                        money = -1;                                 // 不是数字（如只输入了小数点），同未输入
                    }
                } else {
                    money = -1;
                }
                break;
        }
        return money;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBusUtil.unregisterEventBus(this);
        super.onDestroy();
    }
}
