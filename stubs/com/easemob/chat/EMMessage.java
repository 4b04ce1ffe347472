/* Stand-in for the Easemob IM SDK 2.x's EMMessage (not the real SDK): a text or location message from the logged-in user. */
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

	public enum Type {
		TXT, LOCATION
	}

	private final String msgId = UUID.randomUUID().toString();
	private final long msgTime = System.currentTimeMillis();
	private final String from;
	private String to;
	private MessageBody body;

	EMMessage(String from) {
		this.from = from;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(EMChatManager.getInstance().currentUser);
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
