/* Stand-in for the Umeng update SDK's UmengUpdateAgent (not the real SDK): nothing is downloaded or installed. */
package com.umeng.update;

import android.content.Context;

import java.io.File;

public class UmengUpdateAgent {

	/** No update has been downloaded. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	public static void startInstall(Context context, File file) {
	}
}
