/* Stand-in for EaseUI's EaseChatFragment (not the real library): a plain chat over the Easemob IM replacement
 * with the user of the arguments' "userId" ("chatType" 1, one to one): the conversation's messages, one a
 * line, an input field and a send button that sends a text message, and a location entry that opens
 * EaseAMapMapActivity for a place and sends it; tapping a place opens EaseAMapMapActivity to show it.
 * Opening it marks the conversation read. */
package com.easemob.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;

/**
 * Builds its whole view in code from plain LinearLayout, EditText, Button and TextView widgets,
 * unlike EaseUI's EaseChatFragment, which inflates its own chat layout with a message list and
 * input menu; the rows here are only rebuilt when the view is created or after this fragment sends
 * a message.
 */
public class EaseChatFragment extends Fragment {

	private static final int REQUEST_CODE_MAP = 1;

	private String toChatUsername;
	private LinearLayout messages;
	private EditText input;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		toChatUsername = getArguments().getString("userId");
		Context context = inflater.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messages = new LinearLayout(context);
		messages.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		Button location = new Button(context);
		location.setText("位置");
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), EaseAMapMapActivity.class), REQUEST_CODE_MAP);
			}
		});
		root.addView(messages);
		root.addView(input);
		root.addView(send);
		root.addView(location);
		EMChatManager.getInstance().getConversation(toChatUsername).markAllMessagesAsRead();
		showMessages();
		return root;
	}

	private void sendText() {
		if (input.getText().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(input.getText().toString()));
		input.setText("");
		send(message);
	}

	/** 地图页选好的位置 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
			message.addBody(new LocationMessageBody(data.getStringExtra("address"),
					data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
			send(message);
		}
	}

	private void send(EMMessage message) {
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
		showMessages();
	}

	/** 一条消息一行：文字消息的内容（TextMessageBody 为 txt:"内容"），位置消息的地址（点击在地图上查看） */
	private void showMessages() {
		messages.removeAllViews();
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			TextView row = new TextView(getActivity());
			if (message.getBody() instanceof LocationMessageBody) {
				final LocationMessageBody place = (LocationMessageBody) message.getBody();
				row.setText(place.getAddress());
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), EaseAMapMapActivity.class)
								.putExtra("latitude", place.getLatitude()).putExtra("longitude", place.getLongitude())
								.putExtra("address", place.getAddress()));
					}
				});
			} else {
				String body = message.getBody().toString();
				row.setText(body.substring(5, body.length() - 1));
			}
			messages.addView(row);
		}
	}
}
