/* Stand-in for EaseUI's EaseUser (not the real library): a user name and an avatar URL. */
package com.easemob.easeui.domain;

public class EaseUser {

	private final String username;
	private String avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
