/*
 * Defines the custom permission string used for push messages.
 */
package com.mirotro.chuxing;

public final class Manifest {
    
	//极光推送消息的自定义权限
	public static final class permission {		
		public static final String JPUSH_MESSAGE = "com.mirotro.chuxing.permission.JPUSH_MESSAGE";
	}
}
