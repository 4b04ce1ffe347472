/*
 * Immutable notice about the emergency contact. The type code selects one of the meanings listed
 * on the field, and LoveContactActivity always posts it with null content.
 */
package com.mirotro.chuxing.eventbus;

public class LoveContactEvent {// 紧急联系人

	/**
	 * 0--停止共享位置/没有未读消息 1--收到位置消息 2--修改名字或者手机号 3--删除紧急联系人 4--修改紧急联系人
	 */
	private int type;
	private String content;
	private String name;
	private String mobile;

	public LoveContactEvent(int type, String content, String name, String mobile) {
		this.type = type;
		this.content = content;
		this.name = name;
		this.mobile = mobile;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
