/* Stand-in for the 360 app-store update SDK's UpdateHelper (not the real SDK): there is never an update,
 * so nothing is shown, downloaded or installed. */
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;

public class UpdateHelper {

	private static final UpdateHelper instance = new UpdateHelper();

	public static UpdateHelper getInstance() {
		return instance;
	}

	public void init(Context context, int themeColor) {
	}

	public void autoUpdate(String packageName, boolean isForce, long intervalMillis) {
	}

	public void manualUpdate(String packageName) {
	}
}
