/* Stand-in for EaseUI's EaseChatFragment (not the real library): a plain chat over the Easemob IM replacement
 * with the user of the arguments' "userId" ("chatType" 1, one to one): the conversation's text messages, one a
 * line, an input field and a send button that sends a text message. Opening it marks the conversation read. */
package com.easemob.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class EaseChatFragment extends Fragment {

	private String toChatUsername;
	private TextView messages;
	private EditText input;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		toChatUsername = getArguments().getString("userId");
		Context context = inflater.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messages = new TextView(context);
		input = new EditText(context);
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		root.addView(messages);
		root.addView(input);
		root.addView(send);
		EMChatManager.getInstance().getConversation(toChatUsername).markAllMessagesAsRead();
		showMessages();
		return root;
	}

	private void send() {
		if (input.getText().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(input.getText().toString()));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		input.setText("");
		showMessages();
	}

	/** 文字消息的内容（TextMessageBody 为 txt:"内容"） */
	private void showMessages() {
		StringBuilder sb = new StringBuilder();
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			String body = message.getBody().toString();
			sb.append(body.substring(5, body.length() - 1)).append('\n');
		}
		messages.setText(sb.toString().trim());
	}
}
