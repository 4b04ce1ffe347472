/*
 * Opens the questionnaire from a finished order's detail and answers questions by index through
 * GROUPS. It answers five questions and submits, checks that nothing happened, then answers the
 * sixth and submits again.
 */
package com.mirotro.chuxing.mycenter.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 行程问卷：从已完成订单的详情打开，六道题都答了才提交，服务器记下答案
 */
@RunWith(RobolectricTestRunner.class)
public class OrderwenjuanActivityTest {

	/**
	 * Maps question index to radio group id, with index 0 for the first question.
	 */
	private static final int[] GROUPS = {R.id.radioGroup1, R.id.radioGroup2, R.id.radioGroup3, R.id.radioGroup4,
			R.id.radioGroup5, R.id.radioGroup6};

	/**
	 * Clicks the choice-th child of the group, so that child must be a button at that index.
	 */
	private static void answer(OrderwenjuanActivity form, int question, int choice) {
		((RadioGroup) form.findViewById(GROUPS[question])).getChildAt(choice).performClick();
	}

	@Test
	public void anIncompleteFormSendsNothingAndACompleteOneIsStored() throws Exception {
		Trips.logIn("13800140006");
		final int done = Trips.finishedAndPaid(2);
		// 已完成订单的详情页打开问卷
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", done).putExtra("driver_type", 2);
		final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		Phone.until(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_wenjuan).performClick();
		final OrderwenjuanActivity form = MyOrderListActivityTest.next(detail, OrderwenjuanActivity.class);
		// Answers questions 0 to 4 with i % 3, giving 0,1,2,0,1, and leaves the sixth unanswered.
		for (int i = 0; i < 5; i++) {
			answer(form, i, i % 3);
		}
		form.findViewById(R.id.bt_commit).performClick();
		Phone.pump();
		// An incomplete form sends nothing, shows no toast and stays open.
		assertFalse(Phone.server().order(done).has("questionnaire"));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		// Choice 2 for the sixth question completes 0,1,2,0,1,2, the string the server must store.
		answer(form, 5, 2);
		form.findViewById(R.id.bt_commit).performClick();
		Phone.until(form::isFinishing);
		assertEquals("0,1,2,0,1,2", Phone.server().order(done).getString("questionnaire"));
		assertEquals(form.getString(R.string.commit_success_thanks), ShadowToast.getTextOfLatestToast());
	}
}
