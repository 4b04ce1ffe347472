/* Stand-in for ShareSDK's ShareSDK (not the real SDK): nothing to initialise. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
