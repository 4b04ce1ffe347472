/* Stand-in for the Easemob IM SDK 2.x's EMChat (not the real SDK): init keeps the application context
 * that EMChatManager sends its new-message broadcast with. */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
