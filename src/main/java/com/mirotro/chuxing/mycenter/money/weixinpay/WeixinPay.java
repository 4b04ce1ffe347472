/*
 * Builds and signs a payment request from a server-issued prepay id and hands it to the WeChat
 * SDK. init must run first, because genPayReq sends through the api field that init creates and
 * registers.
 */
package com.mirotro.chuxing.mycenter.money.weixinpay;

import android.content.Context;

import com.mirotro.chuxing.util.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器下单返回的prepay_id生成支付请求并签名，交给微信；
 * 支付结果由微信回调wxapi.WXPayEntryActivity，以WeinxinPayEvent通知
 */
public class WeixinPay {
	/** 微信开放平台应用ID（占位值） */
	public static final String APP_ID = "wx0000000000000000";
	/** 商户号（占位值） */
	private static final String MCH_ID = "1000000000";
	/** 商户API密钥（占位值） */
	private static final String API_KEY = "00000000000000000000000000000000";

	private IWXAPI api;

	public void init(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	public void genPayReq(String prepayId, String nonceStr, String timeStamp) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		// This fixed package value is also part of the signed string, so changing it changes the
		// signature.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		// 参数按字典序拼接后加上API密钥做MD5，转大写
		String content = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + API_KEY;
		// Md5Util returns lowercase hex, so uppercasing here yields the 32 uppercase hex
		// characters used as the signature.
		req.sign = Md5Util.getTokenByToken(content).toUpperCase();
		api.sendReq(req);
	}
}
