/*
 * Tests the feedback screen reached from the about page and from the guide page. Text that is sent
 * must be stored on the server for that user, and empty text must not be sendable. openFrom builds
 * the source screen, clicks its entry and starts the feedback screen with the same intent. tap
 * sends real touch events, so a button that is not clickable does nothing.
 */
package com.mirotro.chuxing.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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
 * 意见反馈（从关于我们与用户指南进入）
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	private final RideApiServer server = Phone.server();

	/** 手指点一下：不可点击的按钮不响应 */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart. Unlike performClick, this goes through the
		// view's touch handling, which ignores a view that is not clickable.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Idles the main looper so the click posted on finger-up runs before tap returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static FeedBackActivity openFrom(Class<? extends Activity> from, int id) {
		Activity activity = Robolectric.buildActivity(from).setup().get();
		activity.findViewById(id).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
		// Built from the captured intent, so any extras the entry passed reach the feedback
		// screen.
		return Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
	}

	@Test
	public void feedbackFromAboutUsReachesTheServerForTheUser() throws Exception {
		Phone.logIn("13800138401");
		String userId = server.user("13800138401").getString("user_id");
		final FeedBackActivity feedback = openFrom(AboutUsActivity.class, R.id.tv_about_us_yijian);

		((EditText) feedback.findViewById(R.id.et_input)).setText("  司机很准时，希望能开发票  ");
		tap(feedback.findViewById(R.id.bt_sure));
		// Sending goes to the server, so the test waits for the screen to finish instead of
		// checking at once.
		Phone.until(feedback::isFinishing);

		// The padding spaces typed above must be trimmed before the text is stored.
		assertEquals(Arrays.asList("司机很准时，希望能开发票"), Feedback.feedbacks(userId));
		assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void anEmptyFeedbackFromTheGuideCannotBeSent() throws Exception {
		Phone.logIn("13800138402");
		String userId = server.user("13800138402").getString("user_id");
		FeedBackActivity feedback = openFrom(ClientGuideActivity.class, R.id.tv_feedback);
		View send = feedback.findViewById(R.id.bt_sure);
		assertFalse(send.isClickable());

		EditText input = (EditText) feedback.findViewById(R.id.et_input);
		input.setText("好");
		assertTrue(send.isClickable());
		input.setText("");
		assertFalse(send.isClickable());
		tap(send);
		// The pump gives any request the chance to go out, so the empty list below shows that
		// nothing was sent.
		Phone.pump();

		assertEquals(Collections.emptyList(), Feedback.feedbacks(userId));
		assertFalse(feedback.isFinishing());
	}
}
