/* Stand-in for the Alipay SDK's PayTask (not the real SDK): no Alipay app or account; every payment answers
 * "cancelled" (resultStatus 6001) unless a test has called setPaidForTest(true). The last signed order string
 * is kept for tests. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;
	private static volatile String lastPayInfo;

	public PayTask(Activity activity) {
	}

	/** Test-only: make pay() answer paid (true) or cancelled (false, the default). */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	/** Test-only: the last order string handed to pay(), or null. */
	public static String getLastPayInfoForTest() {
		return lastPayInfo;
	}

	public String pay(String payInfo) {
		lastPayInfo = payInfo;
		if (paid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
