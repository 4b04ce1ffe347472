/*
 * Helpers for server JSON replies: isSuccess reports whether status is the text "1", and
 * toastWrongMsg shows the reply's msg text.
 */
package com.mirotro.chuxing.util;

import android.content.Context;

import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 状态为 1 时为成功
	 * @return 是否为成功状态
	 */
	public static boolean isSuccess(JSONObject json){
		try {
			// A missing status key throws, is caught and yields false; any other value also falls
			// through to false.
			if("1".equals(json.getString("status")))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 提示返回的消息
	 */
	public static void toastWrongMsg(Context context,JSONObject json)throws Exception{
		PrintUtil.toastLong(context,json.getString("msg"));
	}
}
