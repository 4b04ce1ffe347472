/* Stand-in for the WeChat SDK's IWXAPI (not the real SDK): there is no WeChat app. A pay request is kept
 * (a test can read it) and answered at once, as WeChat answers an app: it starts the app's
 * <package>.wxapi.WXPayEntryActivity, whose handleIntent hands the answer to the app. The answer is "cancelled"
 * (errCode -2) unless a test has called setPaidForTest(true). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static volatile PayReq lastReq;
	private static volatile boolean paid;

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	/** Test-only: the last pay request sent to WeChat, or null. */
	public static PayReq getLastReqForTest() {
		return lastReq;
	}

	/** Test-only: make WeChat answer paid (true) or cancelled (false, the default). */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(PayReq req) {
		lastReq = req;
		context.startActivity(new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, paid ? 0 : -2));
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra(ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(ERR_CODE, -1);
		handler.onResp(resp);
		return true;
	}
}
