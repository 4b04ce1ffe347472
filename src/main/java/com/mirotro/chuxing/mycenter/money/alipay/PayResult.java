/*
 * Splits a payment result string on semicolons and keeps the resultStatus and result values. Each
 * value is taken from after "={" up to the last "}" of its segment; memo and unknown keys are
 * ignored, and a key that is absent leaves its field null.
 */
package com.mirotro.chuxing.mycenter.money.alipay;

/**
 * 解析支付宝返回的结果串：resultStatus={...};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus={")) {
				resultStatus = getValue(param);
			} else if (param.startsWith("result={")) {
				result = getValue(param);
			}
		}
	}

	private String getValue(String param) {
		return param.substring(param.indexOf("={") + 2, param.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
