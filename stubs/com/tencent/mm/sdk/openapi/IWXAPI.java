/* Stand-in for the WeChat SDK's IWXAPI (not the real SDK): there is no WeChat app. A pay request is kept
 * (a test can read it) and never answered, so nothing is paid; WeChat's answer would reach the app through
 * its wxapi.WXPayEntryActivity. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

	private static volatile PayReq lastReq;

	/** Test-only: the last pay request sent to WeChat, or null. */
	public static PayReq getLastReqForTest() {
		return lastReq;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(PayReq req) {
		lastReq = req;
		return true;
	}
}
