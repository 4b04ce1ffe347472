/* Stand-in for the WeChat SDK's BaseResp (not the real SDK): WeChat's answer to a request; errCode 0 paid,
 * -1 error, -2 cancelled by the user. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
