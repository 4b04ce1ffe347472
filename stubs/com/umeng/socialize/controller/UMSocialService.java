/* Stand-in for the Umeng social share SDK's UMSocialService (not the real SDK): no share panel opens. */
package com.umeng.socialize.controller;

import android.app.Activity;

public class UMSocialService {

	public void setShareContent(String content) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
	}
}
