/*
 * Handles a broadcast that names a chat message by its msgid extra. It loads that message and
 * keeps it only when the sender contains "yonghu" and the body is not empty. It then parses the
 * JSON inside the text body and posts a LoveContactEvent. Status 0 also marks the sender's
 * conversation read, and status 1 carries the driver field.
 */
package com.mirotro.chuxing.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.LoveContactEvent;

import org.json.JSONObject;

public class ContactLocationReceiver extends BroadcastReceiver {

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String msgId = intent.getStringExtra("msgid");
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        // 发起者username
        String fromMobile = message.getFrom();
        String msg = message.getBody().toString();
        if (fromMobile != null && fromMobile.contains("yonghu") && !TextUtils.isEmpty(msg)) {
            try {
                // strip the text body wrapper to get the JSON payload
                JSONObject obj = new JSONObject(msg.substring(5, msg.length() - 1));
                handleMsgAsType(fromMobile, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void handleMsgAsType(String from, JSONObject obj) throws Exception {
        int status = obj.getInt("status");
        String driver = "";
        switch (status) {
            case 0:
                EaseUtil.clearUnReadMsg(from);
                break;
            case 1:
                driver = obj.getString("driver");
                break;
        }
        // Posted for every status that parses, with driver left empty except for status 1.
        sendEvent(status, driver, from);
    }

    private void sendEvent(int status, String driver, String from) {
        EventBusUtil.postEvent(new LoveContactEvent(status, driver, null, from));
    }
}
