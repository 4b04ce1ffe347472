/* Stand-in for EaseUI's EaseNotifier (not the real library): no vibration and no tone. */
package com.easemob.easeui.model;

import com.easemob.chat.EMMessage;

public class EaseNotifier {

	public void viberateAndPlayTone(EMMessage message) {
	}
}
