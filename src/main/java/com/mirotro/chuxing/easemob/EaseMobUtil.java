package com.mirotro.chuxing.easemob;

import android.app.Activity;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.util.PrintUtil;

public class EaseMobUtil {

	/**
	 * 环信用户注册
	 * 
	 * @throws EaseMobException
	 */
	public static void ceateAccount(final String name, final String pwd)
			throws EaseMobException {
		new Thread() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(name,
							pwd);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 在线登录
	 * @param userName
	 * @param callBack
	 */
	public static void loginEasemob(String userName, final EMCallBack callBack) {
		EMChatManager.getInstance().login(userName, "123456", callBack);
	}
	
	/**
	 * 注销
	 * @param callBack
	 */
	public static void logoutEasemob(final EMCallBack callBack){
		EMChatManager.getInstance().logout(callBack);
	}
	
	/**
	 * 添加监听
	 * @param ac
	 */
	public static void addConnectionListener(final Activity ac) {
		EMChatManager.getInstance().addConnectionListener(
				new EMConnectionListener() {

					@Override
					public void onDisconnected(int error) {
						// 被强制下线
						if (error != -1023 && error == -1014) {
							ac.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									BaseApplication.getInstance().loggoutBeForced();
								}
							});
						}
					}

					@Override
					public void onConnected() {
						PrintUtil.logI("onConnected");
					}
				});
	}

	public static void sendMessage(String toName, String content) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(toName);
		// 创建一条文本消息
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// 设置消息body
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		// 设置接收人
		message.setReceipt(toName);
		// 把消息加入到此会话对象中
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
				PrintUtil.logI("发送成功");
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}
}
