/* Stand-in for EaseUI's EaseUI controller (not the real library): keeps the user profile provider and hands out
 * the notifier. */
package com.easemob.easeui.controller;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {

	private static final EaseUI instance = new EaseUI();

	private final EaseNotifier notifier = new EaseNotifier();
	private EaseUserProfileProvider userProvider;

	public static EaseUI getInstance() {
		return instance;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}
}
