/*
 * Activity opened after a WeChat payment. handleIntent passes the payment response to onResp,
 * which posts the error code as a WeinxinPayEvent on the app's event bus and closes the activity.
 */
package com.mirotro.chuxing.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.WeinxinPayEvent;
import com.mirotro.chuxing.mycenter.money.weixinpay.WeixinPay;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信支付后由微信打开，把结果（0 成功，-1 错误，-2 取消）以WeinxinPayEvent通知支付和充值页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity registers itself as the handler, so a payment response in the intent
		// reaches onResp.
		WXAPIFactory.createWXAPI(this, WeixinPay.APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		EventBusUtil.postEvent(new WeinxinPayEvent(resp.errCode));
		// Finishes at once so that no empty screen remains after the result is posted.
		finish();
	}
}
