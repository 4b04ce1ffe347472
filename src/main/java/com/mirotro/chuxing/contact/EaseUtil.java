/*
 * Static helpers over the Easemob chat manager, each looking up a conversation by user name. They
 * check and clear unread messages, find the latest status-1 message from another user, and send
 * text messages. They also send a status-0 stop message to the stored share-location contact and
 * then clear that setting.
 */
package com.mirotro.chuxing.contact;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import java.util.List;

import org.json.JSONObject;

public class EaseUtil {

    /**
     * check if have unread msg
     * @param name
     * @return
     */
    public static boolean checkIfHaveUnReadMsg(String name) {
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(name);
        if (conversation.getUnreadMsgCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void clearUnReadMsg(String username) {
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(username);
        conversation.markAllMessagesAsRead();
    }

    public static EMMessage getLastUseMsg(String username) {
        try {
            EMConversation conversation = EMChatManager.getInstance().getConversation(username);
            List<EMMessage> messages = conversation.getAllMessages();
            // An empty list passes this check; get(-1) below then throws, and the outer catch
            // returns null.
            if (messages == null) {
                return null;
            }
            // Asks the conversation to load from the database, starting at the id of the last
            // listed message, for as many messages as the total count exceeds those already
            // listed.
            conversation.loadMoreMsgFromDB(messages.get(messages.size() - 1).getMsgId(), conversation.getAllMsgCount() - messages.size());
            // find firstly from bottom.
            for (int i = messages.size() - 1; i >= 0; i--) {
                String body = messages.get(i).getBody().toString();
                // Strips the first five characters and the last one before JSON parsing, the same
                // cut the receiver makes; any body that fails to parse ends the whole scan with
                // null.
                String json = body.substring(5, body.length() - 1);
                JSONObject obj = new JSONObject(json);
                // Scanning from the end, returns the first message with status 1 whose sender does
                // not contain the locally stored mobile.
                if (obj.getInt("status") == 1 && !messages.get(i).getFrom().contains(SharedPrefUtil.getMobile())) {
                    return messages.get(i);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 发送消息
     *
     * @param toName  接收人名字
     * @param content 内容
     */
    public static void sendMsg(String toName, String content) {
        // 创建一条文本消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 设置消息body
        TextMessageBody txtBody = new TextMessageBody(content);
        message.addBody(txtBody);
        // 设置接收人
        message.setReceipt(toName);
        // The callbacks are empty, so callers never learn whether the send succeeded.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int arg0, String arg1) {
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }
        });
    }

    /**
     * get the shared mobile and send cancel msg.
     */
    public static void stopShareLocation() {
        // Nothing is sent when no share-location mobile is stored.
        if (!TextUtils.isEmpty(SharedPrefUtil.getShareLocationMobile())) {
            PrintUtil.logI(SharedPrefUtil.getShareLocationMobile());
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", 0);
                obj.put("msg", BaseApplication.getInstance().getResources().getString(R.string.stop_address_share));
                sendMsg(SharedPrefUtil.getShareLocationMobile(), obj.toString());
                // Cleared only after the send call returns; if building the JSON throws, the
                // stored mobile is kept.
                SharedPrefUtil.setShareLocationMobile("");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void clearConversation(String username) {
        EMChatManager.getInstance().clearConversation(username);
    }


}
