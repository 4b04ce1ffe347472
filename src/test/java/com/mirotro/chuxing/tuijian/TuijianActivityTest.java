/*
 * Tests the recommend-a-driver screen. From the side menu of MainActivity it must be started. A
 * valid mobile sent for a logged-in user must be recorded under that user's id, followed by a
 * success toast and the screen finishing. A 10-digit number must leave the send button unclickable
 * and record nothing. A number of a driver already on the platform must be refused with a toast,
 * and the screen stays open.
 */
package com.mirotro.chuxing.tuijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;

import example.rideapi.Feedback;
import example.rideapi.RideApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * 推荐司机（侧边栏“推荐有奖”）
 */
@RunWith(RobolectricTestRunner.class)
public class TuijianActivityTest {

	private final RideApiServer server = Phone.server();

	/** 手指点一下：不可点击的按钮不响应 */
	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TuijianActivity open() {
		return Robolectric.buildActivity(TuijianActivity.class).setup().get();
	}

	@Test
	public void aRecommendedDriversMobileFromTheSideMenuReachesTheServer() throws Exception {
		Phone.logIn("13800138411");
		String userId = server.user("13800138411").getString("user_id");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();
		main.findViewById(R.id.tv_tuijian).performClick();
		// Robolectric records the started activity without launching it, so the screen is built on
		// its own by open().
		assertEquals(TuijianActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		final TuijianActivity tuijian = open();
		((EditText) tuijian.findViewById(R.id.et_mobile)).setText("13700137411");
		tap(tuijian.findViewById(R.id.bt_sure));
		// The screen finishes after the server answers, so the test waits for that before
		// checking.
		Phone.until(tuijian::isFinishing);

		assertEquals(Arrays.asList("13700137411"), Feedback.recommended(userId));
		assertEquals(tuijian.getString(R.string.tuijian_success), ShadowToast.getTextOfLatestToast());
		assertTrue(tuijian.isFinishing());
	}

	@Test
	public void anInvalidMobileCannotBeSentAndADriverAlreadyOnThePlatformIsRefused() throws Exception {
		Phone.logIn("13800138412");
		String userId = server.user("13800138412").getString("user_id");
		TuijianActivity tuijian = open();
		EditText mobile = (EditText) tuijian.findViewById(R.id.et_mobile);
		View send = tuijian.findViewById(R.id.bt_sure);

		// Ten digits starting 12, so the number is invalid and the button is not clickable.
		mobile.setText("1270013741");
		assertFalse(send.isClickable());
		tap(send);
		// Pumping first means a request, had one gone out, would be answered before the empty-list
		// check.
		Phone.pump();
		assertEquals(Collections.emptyList(), Feedback.recommended(userId));

		mobile.setText("13900000001");
		tap(send);
		// A refused number does not finish the screen, so the test waits for the toast instead.
		Phone.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该司机已加入平台", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), Feedback.recommended(userId));
		assertFalse(tuijian.isFinishing());
	}
}
