/*
 * Tests login by mobile number and SMS code, and logout, against the shared RideApiServer. A
 * successful login must store the server's user id and token, the mobile and the chat user. A
 * refused code must leave the server and preferences untouched. After logout the server must
 * answer a wallet request with NO_LOGIN. Each login must issue a new token, and only the newest
 * one works as the chat password. Mobile-field checks cover an invalid prefix and a typed space.
 */
package com.mirotro.chuxing.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.mycenter.SettingsActivity;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import example.rideapi.RideApiServer;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录（手机号+短信验证码）与退出登录
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final RideApiServer server = Phone.server();

	/**
	 * Fills the mobile, asks for a code and pumps so the request is answered. It then stops the
	 * activity's countdown and returns the screen with a code issued but not yet entered.
	 */
	private LoginActivity askCode(String mobile) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
		login.findViewById(R.id.bt_code).performClick();
		Phone.pump();
		Phone.stopCountdown(login);
		return login;
	}

	@Test
	public void newUserLogsInWithTheIssuedCode() throws Exception {
		LoginActivity login = Phone.logIn("13800138001");

		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		JSONObject user = server.user("13800138001");
		assertTrue(SharedPrefUtil.getIsLogined());
		assertEquals(user.getString("user_id"), SharedPrefUtil.getUserInfo().getUser_id());
		assertEquals(user.getString("token"), SharedPrefUtil.getUserInfo().getToken());
		assertEquals("13800138001", SharedPrefUtil.getMobile());
		// The chat user name is the mobile followed by "yonghu".
		assertEquals("13800138001yonghu", EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void wrongCodeIsRefusedAndNothingStored() {
		// The flag is cleared first, so the later false check shows the refused attempt did not
		// set it, rather than state left from another test.
		SharedPrefUtil.setLogined(false);
		LoginActivity login = askCode("13800138002");
		// Picks a code that always differs from the issued one: 654321 if the server issued
		// 123456, otherwise 123456.
		String wrong = "123456".equals(server.codeFor("13800138002")) ? "654321" : "123456";
		((EditText) login.findViewById(R.id.et_code)).setText(wrong);
		login.findViewById(R.id.bt_login).performClick();
		Phone.pump();

		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(server.user("13800138002"));
		assertFalse(SharedPrefUtil.getIsLogined());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void invalidMobileKeepsGetCodeDisabled() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText mobile = (EditText) login.findViewById(R.id.et_mobile);
		// Both numbers have 11 digits; only the second digit differs, and 12… is refused while 13…
		// is accepted.
		mobile.setText("12800138003");
		assertFalse(login.findViewById(R.id.bt_code).isClickable());
		mobile.setText("13800138003");
		assertTrue(login.findViewById(R.id.bt_code).isClickable());
	}

	@Test
	public void logoutClearsTheLoginAndTheOldTokenIsRefused() throws Exception {
		Phone.logIn("13800138004");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.bt_logout).performClick();
		Phone.pump();

		assertFalse(SharedPrefUtil.getIsLogined());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The one-element array lets the handler store the reply; if onSuccess never runs it stays
		// null, and getString below throws NullPointerException.
		final JSONObject[] answer = new JSONObject[1];
		HttpUtil.myWallet(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer[0] = response;
			}
		});
		Phone.pump();
		assertEquals(RideApiServer.NO_LOGIN, answer[0].getString("msg"));
	}

	/**
	 * Returns true only if onSuccess has run by the time login returns; an error, or a callback
	 * that comes later, leaves false.
	 */
	private static boolean chatLogin(String user, String password) {
		final boolean[] ok = new boolean[1];
		EMChatManager.getInstance().login(user, password, new EMCallBack() {
			public void onSuccess() {
				ok[0] = true;
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		return ok[0];
	}

	@Test
	public void theChatPasswordIsTheUsersOwnTokenOfEachLogin() {
		Phone.logIn("13800138005");
		String first = SharedPrefUtil.getToken();
		LoginActivity again = Phone.logIn("13800138005");

		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// A second login for the same mobile must replace the stored token with a different one.
		assertFalse(first.equals(SharedPrefUtil.getToken()));
		assertTrue(chatLogin("13800138005yonghu", SharedPrefUtil.getToken()));
		// The token from the first login no longer opens the chat account.
		assertFalse(chatLogin("13800138005yonghu", first));
	}

	@Test
	public void aSpaceTypedAfterTwoDigitsIsDroppedAndTypingGoesOn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText mobile = (EditText) login.findViewById(R.id.et_mobile);
		// "13" plus a space stays "13"; appending the rest gives 13800138006, which is valid, so
		// get-code becomes clickable.
		mobile.setText("13");
		mobile.append(" ");
		assertEquals("13", mobile.getText().toString());
		mobile.append("800138006");
		assertTrue(login.findViewById(R.id.bt_code).isClickable());
	}
}
