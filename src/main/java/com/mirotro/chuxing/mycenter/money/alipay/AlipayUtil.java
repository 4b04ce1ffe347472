/*
 * Drives an Alipay SDK payment or recharge for one Activity and reports the outcome. pay() builds
 * the quoted order string, has the server sign it through HttpUtil.alipaySign, then runs
 * PayTask.pay on a new thread, which hands the raw result back through mHandler. The handler maps
 * the result status to resultType and picks texts by alipayType. For recharges (alipayType 2) it
 * shows a dialog whose button posts a MoneyChangeEvent and closes the screen. check() follows the
 * same thread-then-handler route for the account query.
 */
package com.mirotro.chuxing.mycenter.money.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.mirotro.chuxing.eventbus.AlipayEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.MoneyChangeEvent;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.PropertiesParser;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayUtil
{
	/**
	 * Values of Message.what that tell mHandler whether msg.obj holds a pay result string or a
	 * Boolean from the account check.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Merchant settings are read once from PropertiesParser when the class loads; pay() refuses to
	 * start when PARTNER or SELLER is empty.
	 */
	public static final String PARTNER = (String) PropertiesParser.get("PARTNER");
	public static final String SELLER = (String) PropertiesParser.get("SELLER");
	public static final String RSA_PUBLIC = (String) PropertiesParser.get("RSA_PUBLIC");
	public static final String NOTIFY_URL_CHONGZHI = "https://www.pay-notify.example/ceshi/api.php/"
			+ (String) PropertiesParser.get("NOTIFY_URL_CHONGZHI");
	public static final String NOTIFY_URL_ZHIFU = "https://www.pay-notify.example/ceshi/api.php/"
			+ (String) PropertiesParser.get("NOTIFY_URL_ZHIFU");
	public static final String IT_B_PAY = (String) PropertiesParser.get("IT_B_PAY");

	private Activity activity;
	private String title, content;
	/**
	 * Set by pay() from its price argument and parsed to a double only when a successful recharge
	 * dialog is confirmed, so it must be numeric text.
	 */
	private String money;
	/**
	 * resultType is 1 for success, 3 for a pending result and 0 for any other status; alipayType 2
	 * selects the recharge texts and dialog, 1 the payment texts with no dialog.
	 */
	private int resultType, alipayType;

	public AlipayUtil(Activity activity, int alipayType)
	{
		this.activity = activity;
		this.alipayType = alipayType;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * AlipayUtil must be created on a thread with a Looper for the worker threads' results to
	 * arrive here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SDK_PAY_FLAG:
				{
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000"))
					{
						// Success is broadcast before any dialog, so listeners get an AlipayEvent
						// even when alipayType is 1 or the Activity has gone.
						resultType = 1;
						EventBusUtil.postEvent(new AlipayEvent());

					} else
					{
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000"))
							resultType = 3;
						else
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							resultType = 0;
					}
					setTitleAndContent();
					// Payments (alipayType 1) and a missing or window-less Activity stop here once
					// the texts are set.
					if (activity == null || activity.getWindow() == null || alipayType==1)
						return;
					DialogUtil.moneyPayResultDialog(activity, title, content, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.cancleMoneyPayResultDialog();
							if (resultType == 1) {
								if (alipayType == 2) {
									// Confirming a successful recharge reports the amount given to
									// pay(), e.g. price "50" gives MoneyChangeEvent(50.0), then
									// finishes the Activity.
									EventBusUtil.postEvent(new MoneyChangeEvent(Double.parseDouble(money)));//自定义充值事件
									ActivityUtil.finishWithAnimator(activity);//关闭当前页面

								}
							} else if (resultType == 0) {//支付失败，什么都不做
							}
						}
					});
					break;
				}
				case SDK_CHECK_FLAG:
				{
					PrintUtil.toastLong(activity, msg.obj.toString());
					// msg.obj is the Boolean from checkAccountIfExist; false adds the no-account
					// toast.
					if (!((Boolean) msg.obj))
						PrintUtil.toastLong(activity, "您未安装支付宝或者无有效的支付宝账号！");
					break;
				}
			}
		};
	};

	/**
	 * Any resultType other than 1 or 0, that is 3, gets the pending-confirmation text; for an
	 * alipayType other than 1 or 2 the fields keep their previous values.
	 */
	private void setTitleAndContent()
	{
		if (alipayType == 2)
		{
			if (resultType == 1)
			{
				title = "充值成功";
				content = "使用支付宝充值成功";

			} else if (resultType == 0)
			{
				title = "充值失败";
				content = "充值失败，用户取消";
			} else
			{
				title = "充值失败";
				content = "充值结果确认中。超过15分钟交易会自动关闭，交易金额会自动退还。";
			}
		} else if (alipayType == 1)
		{
			if (resultType == 1)
			{
				title = "支付成功";
				content = "使用支付宝支付成功";

			} else if (resultType == 0)
			{
				title = "支付失败";
				content = "支付失败，用户取消";
			} else
			{
				title = "支付失败";
				content = "支付结果确认中。超过15分钟交易会自动关闭，交易金额会自动退还。";
			}
		}
	}

	/**
	 * call alipay sdk pay
	 */
	public void pay(String subject, String body, String order_id, String price)
	{
		money = price;

		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER))
		{
			PrintUtil.toastLong(activity, "商户信息不全，无法进行支付");
			return;
		}
		// The same orderInfo is reused after signing, so the signed text and the text handed to
		// the SDK match exactly.
		final String orderInfo = getOrderInfo(subject, body, order_id, price);
		// 对订单做RSA 签名：由商户服务器用商户私钥签名，私钥不在客户端
		HttpUtil.alipaySign(orderInfo, new BaseJsonHttpResponseHandler(activity) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				String sign = response.optString("sign");
				// A failed signing response shows the server's msg and ends the attempt before the
				// SDK starts.
				if (!JsonUtil.isSuccess(response)) {
					PrintUtil.toastLong(activity, response.optString("msg"));
					return;
				}
				try {
					// 仅需对sign 做URL编码
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// 完整的符合支付宝参数规范的订单信息
				final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
						+ getSignType();


				// PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread
				// and returns its result string through mHandler.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(activity);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		});
	}

	/**
	 * check whether the device has authentication alipay account.
	 */
	public void check()
	{
		// The account query likewise runs off the calling thread and its Boolean reaches mHandler
		// as SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// 构造PayTask 对象
				PayTask payTask = new PayTask(activity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};


		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 */
	public void getSDKVersion()
	{
		PayTask payTask = new PayTask(activity);
		String version = payTask.getVersion();
		PrintUtil.toast(activity, version);
	}

	/**
	 * create the order info. 创建订单信息
	 */
	public String getOrderInfo(String subject, String body, String order_id,
                               String price)
	{
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + order_id + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面地址
		String notifyUrl = "";
		// alipayType 2 takes the recharge notify URL and 1 the payment one; any other value leaves
		// notify_url empty.
		if (alipayType == 2)
		{
			notifyUrl = NOTIFY_URL_CHONGZHI;
		}
		/*
		 * 支付宝回调
		 */
		else if(alipayType == 1)
		{
			notifyUrl = NOTIFY_URL_ZHIFU;
		}
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"" + IT_B_PAY + "\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each field is key="value" joined by &, e.g. order_id "A1" and price "0.01" add
		// &out_trade_no="A1" and &total_fee="0.01"; pay() then appends the sign and getSignType().
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType()
	{
		// Appended after the sign in payInfo, so the full string ends with &sign_type="RSA".
		return "sign_type=\"RSA\"";
	}
}
