/*
 * Reduced chat message with sender, recipient, timestamp and text. The recipient can be set but
 * has no getter, so only sender, date and content can be read back.
 */
package com.mirotro.chuxing.entity;

public class MyEMMessageEntiry {// 环信消息的简化
	private String from;
	private String to;
	private long date;
	private String content;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
