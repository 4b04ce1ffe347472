/*
 * Static helpers around EMChatManager for Easemob registration, login, logout, connection
 * monitoring and sending text messages. Login uses the token from SharedPrefUtil as the password,
 * the same token EaseLoginUtil registers with. Callbacks are passed straight through to
 * EMChatManager, except in sendMessage, which supplies its own.
 */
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
import com.mirotro.chuxing.util.SharedPrefUtil;

public class EaseMobUtil {

	/**
	 * 环信用户注册
	 * 
	 * @throws EaseMobException
	 */
	public static void createAccount(final String name, final String pwd)
			throws EaseMobException {
		// A one-slot array lets the worker thread hand its exception back, because a local
		// captured by the anonymous class must be final.
		final EaseMobException[] failure = new EaseMobException[1];
		Thread register = new Thread() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(name,
							pwd);
				} catch (EaseMobException e) {
					e.printStackTrace();
					failure[0] = e;
				}
			}
		};
		register.start();
		// 等注册结束，失败时交给调用者
		try {
			// join makes this call wait for the registration to finish, so the caller still
			// blocks. An interrupt while waiting becomes an EaseMobException with code -1.
			register.join();
		} catch (InterruptedException e) {
			throw new EaseMobException(-1, "interrupted");
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * 在线登录，密码为登录时服务器发给本用户的token（服务器每次登录时同步为环信密码）
	 * @param userName
	 * @param callBack
	 */
	public static void loginEasemob(String userName, final EMCallBack callBack) {
		EMChatManager.getInstance().login(userName, SharedPrefUtil.getToken(), callBack);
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
									BaseApplication.getInstance().logoutBeForced();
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
		// The message is added to the conversation before sending, so it is stored locally. The
		// callback only logs success, and nothing is reported to the caller.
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
