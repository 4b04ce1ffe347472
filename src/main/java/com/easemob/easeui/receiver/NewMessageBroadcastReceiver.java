/*
 * Handles a new-message broadcast. It looks up the chat message named by the "msgid" extra and
 * drops it when the sender is null or contains "yonghu". Otherwise it may play an alert, then
 * relays the id in one broadcast and sends a sticky broadcast with no extras.
 */
package com.easemob.easeui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;

/**
 * 消息广播接收者
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgId=intent.getStringExtra("msgid");
		SharedPreferences sp=context.getSharedPreferences("benbenhuoche_client", Context.MODE_PRIVATE);
		// The flag defaults to true, so the vibration and tone play unless the preference was
		// saved as false.
		boolean voiceFlag=sp.getBoolean("voiceFlag", true);
		EMMessage msg=EMChatManager.getInstance().getMessage(msgId);
		String from=msg.getFrom();
		if(from==null||from.contains("yonghu")){
			return;
		}
		if(voiceFlag){
			EaseUI.getInstance().getNotifier().viberateAndPlayTone(EMChatManager.getInstance().getMessage(msgId));
		}
		context.sendBroadcast(new Intent("new_message_action_com.joyskim_benben_client").putExtra("msgid", msgId));
		context.sendStickyBroadcast(new Intent("new_driver_message_com_joyskim_benben_client"));
	}

}
