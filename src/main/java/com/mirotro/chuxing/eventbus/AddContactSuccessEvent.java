/*
 * Immutable name and mobile pair. LoveContactActivity shows it and passes it on as a type 2
 * LoveContactEvent.
 */
package com.mirotro.chuxing.eventbus;

public class AddContactSuccessEvent {// 添加紧急联系人成功

	private String name;
	private String mobile;

	public AddContactSuccessEvent(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
