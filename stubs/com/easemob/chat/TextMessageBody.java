/* Stand-in for the Easemob IM SDK 2.x's TextMessageBody (not the real SDK). The app reads the text back
 * from toString(), which is txt:"<message>" as in the SDK. */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
