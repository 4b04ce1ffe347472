/*
 * Wraps a social sharing service: init creates the controller and sets a share message containing
 * the app name, and share opens the share panel for the activity. init must run before share,
 * since share uses the controller that init creates.
 */
package com.mirotro.chuxing.wxapi;

import android.app.Activity;

import com.mirotro.chuxing.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享
 */
public class UmengShareUtil {
	private Activity ac;
	private UMSocialService controller;

	public UmengShareUtil(Activity ac) {
		this.ac = ac;
	}

	/**
	 * 设置分享内容
	 */
	public UmengShareUtil init() {
		controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		controller.setShareContent("我正在使用" + ac.getResources().getString(R.string.app_name) + "，随叫随到，快来试试吧！");
		return this;
	}

	/**
	 * 打开分享面板
	 */
	public void share() {
		controller.openShare(ac, false);
	}
}
