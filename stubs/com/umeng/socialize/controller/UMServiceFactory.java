/* Stand-in for the Umeng social share SDK's UMServiceFactory (not the real SDK). */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
