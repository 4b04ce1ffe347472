/* Stand-in for the Easemob IM SDK 2.x's EMCallBack (not the real SDK): the callback of login, logout and send. */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
