/*
 * Logs a user into the Easemob chat service, and when the account is missing it creates the
 * account and logs in again. The instance passes itself as the callback, so onError, onSuccess and
 * the retry all flow back through the same object. Every outcome closes the loading dialog on the
 * UI thread.
 */
package com.mirotro.chuxing.easemob;

import android.app.Activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

public class EaseLoginUtil implements EMCallBack {

	/** 注册/登录成功之后的处理 **/
	private OnEasemobLoginSuccessListener easemobLoginSuccessListener;

	public void setOnEasemobLoginSuccessListener(
			OnEasemobLoginSuccessListener easemobLoginSuccessListener) {
		this.easemobLoginSuccessListener = easemobLoginSuccessListener;
	}

	private Activity ac;
	private String username;

	public EaseLoginUtil(Activity ac, String username) {
		super();
		this.ac = ac;
		this.username = username;
	}

	public void loginEasemob() {
		EaseMobUtil.loginEasemob(username, this);
	}

	@Override
	public void onError(int code, String error) {
		// 用户不存在时先注册
		if (code == -1005) { 
			goToRegisterEasemob();
		} else {
			loginFailed();
		}
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		// Conversations are loaded on the callback thread before the switch to the UI thread that
		// notifies the listener.
		EMChatManager.getInstance().loadAllConversations();
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.cancleLoadingDialog();
				if (easemobLoginSuccessListener != null) {
					easemobLoginSuccessListener.onEasemobLoginSuccess();
				}
			}
		});
	}

	/**
	 * 去注册环信
	 */
	private void goToRegisterEasemob() {
		// Account creation runs on a new thread. On success loginEasemob is called from that
		// thread, so the new login reports back to this same callback.
		new Thread() {
			public void run() {
				try {
					// The password is the same stored token that loginEasemob sends, so the newly
					// created account accepts the retried login.
					EMChatManager.getInstance().createAccountOnServer(username,
							SharedPrefUtil.getToken());
					loginEasemob();
				} catch (EaseMobException e) {
					e.printStackTrace();
					e.getErrorCode();
					loginFailed();
				}
			}
		}.start();
	}

	/**
	 * 登录/注册环信失败：关闭加载框并提示
	 */
	private void loginFailed() {
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.cancleLoadingDialog();
				PrintUtil.toast(ac, ac.getResources().getString(R.string.login_faile));
			}
		});
	}

	public interface OnEasemobLoginSuccessListener {
		public void onEasemobLoginSuccess();
	}
}
