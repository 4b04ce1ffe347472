/*
 * Helpers for the money tests. call runs an app HttpUtil request and returns its JSON answer, and
 * wxpayNotify posts a WeChat pay notification to the server. next opens the screen the app just
 * started. footers, footerTexts and rows read a pull-to-refresh list through its
 * HeaderViewListAdapter. call and next pump before they return, so the server's answers have been
 * handled.
 */
package com.mirotro.chuxing.mycenter.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.Phone;

import org.apache.http.Header;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包测试用：以登录的用户调用接口、扮演微信服务器的支付通知、打开应用要启动的下一屏、读列表的行
 */
class Wallets {

	/**
	 * One HttpUtil request, given the handler that will receive its answer.
	 */
	interface Call {
		void send(JsonHttpResponseHandler handler);
	}

	/** 以登录的用户调用接口（应用的 HttpUtil），返回应答 */
	static JSONObject call(Call call) {
		// A one-element array lets the anonymous handler store the answer, since inner classes can
		// only capture effectively final locals.
		final JSONObject[] answer = new JSONObject[1];
		call.send(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer[0] = response;
			}
		});
		// The handler runs during the pump; if the request fails or the answer is not a JSON
		// object, onSuccess(JSONObject) never runs and null is returned.
		Phone.pump();
		return answer[0];
	}

	/** 微信服务器通知后台：该 prepay_id 的充值已支付（服务器的 PayNotify/wxpay_notify） */
	static JSONObject wxpayNotify(String prepayId) throws Exception {
		return Phone.post("https://www.rideapi.example/ceshi/api.php/PayNotify/wxpay_notify", "prepay_id", prepayId);
	}

	/** 应用从 from 启动的下一屏（须为 type），打开它并等服务器应答 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the app started a different screen; getNextStartedActivity removes the
		// intent, so each call sees the next one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Phone.pump();
		return activity;
	}

	/** 列表的页脚（应用加的，不含下拉刷新库自带的），没有则为空 */
	static List<View> footers(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		List<View> footers = new ArrayList<View>();
		// Footers come after the headers and data rows, so with 1 header, 0 rows and 3 items in
		// all, only indexes 1 and 2 are read. Only footers with some text are kept.
		for (int i = adapter.getHeadersCount() + adapter.getWrappedAdapter().getCount(); i < adapter.getCount(); i++) {
			View footer = adapter.getView(i, null, list);
			if (Phone.texts(footer).length() > 0) {
				footers.add(footer);
			}
		}
		return footers;
	}

	/** 页脚的文字 */
	static String footerTexts(ListView list) {
		StringBuilder texts = new StringBuilder();
		for (View footer : footers(list)) {
			texts.append(Phone.texts(footer));
		}
		return texts.toString();
	}

	/** 列表的数据行（不含页脚），每行的文字 */
	static List<String> rows(ListView list) {
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row's text is trimmed and its line breaks become |, so a three-line row reads
			// a|b|c.
			rows.add(Phone.texts(adapter.getView(i, null, list)).trim().replace('\n', '|'));
		}
		return rows;
	}
}
