/*
 * Drives the invoice screens under Robolectric. A user with paid trips opens the invoice type
 * chooser, picks trips or an amount, fills the mailing form and submits. The order data from
 * Phone.server() must then carry the invoice, and the history screen must list it as pending. The
 * helpers build each next screen from the intent the previous one started, so its extras carry
 * over, and they count list rows without header or footer views. Each test logs in with its own
 * number first, and Phone.until waits for asynchronous answers before a check.
 */
package com.mirotro.chuxing.mycenter.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivity;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivityTest;
import com.mirotro.chuxing.fragment.InvoiceDoneFragment;
import com.mirotro.chuxing.fragment.InvoiceUnderDoneFragment;
import com.mirotro.chuxing.mycenter.myorder.Trips;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * 开发票：按行程多选或按金额，填写收件信息，提交后在开票历史中处理中
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceMakeActivityTest {

	/**
	 * Reads the shown text of a TextView by id; the cast fails if the view is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts only data rows, e.g. getCount 4 with one header and one footer gives 2, so a list
	 * that shows only its empty-data footer counts 0.
	 */
	private static int count(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 钱包里“申请发票”打开的选择页（专车） */
	private static InvoiceTwoActivity invoiceTypes() {
		// The chooser is opened with both int extras set to 1, and the test later checks that
		// invoice_driver_type is passed on unchanged.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceTwoActivity.class).putExtra("invoice_type", 1)
				.putExtra("invoice_driver_type", 1);
		return Robolectric.buildActivity(InvoiceTwoActivity.class, intent).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so a second call sees the next one started
		// after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the started intent itself keeps every extra the caller put on it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * Finds the tab fragment of the given class among the history's fragments and returns the
	 * inner list; both tabs use the same list id.
	 */
	private static ListView list(InvoiceListActivity history, Class<? extends Fragment> type) {
		for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_invoice_done)).getRefreshableView();
			}
		}
		// Fails the test, naming the missing fragment class, when no fragment of that type is
		// attached.
		throw new AssertionError(type.getName());
	}

	@Test
	public void invoicingTwoFinishedTripsSendsTheirIdsAndTheFormAndTheHistoryShowsItPending() throws Exception {
		Trips.logIn("13800140011");
		// Two separate paid trips; their pay_fee values are summed exactly with BigDecimal for the
		// later checks.
		int older = Trips.finishedAndPaid(2);
		int newer = Trips.finishedAndPaid(2);
		BigDecimal sum = new BigDecimal(Phone.server().order(older).getString("pay_fee"))
				.add(new BigDecimal(Phone.server().order(newer).getString("pay_fee")));

		InvoiceTwoActivity types = invoiceTypes();
		types.findViewById(R.id.tv_invoice_for_orders).performClick();
		// Peeking leaves the intent queued for next() below and keeps a copy for reopening the
		// screen at the end.
		Intent toMake = shadowOf(types).peekNextStartedActivity();
		assertEquals(1, toMake.getIntExtra("invoice_driver_type", 0));
		final InvoiceMakeActivity make = next(types, InvoiceMakeActivity.class);
		assertEquals(make.getString(R.string.car_invoice), text(make, R.id.title_tv_title));
		final ListView rows = ((PullToRefreshListView) make.findViewById(R.id.lv_order_to_invoice)).getRefreshableView();
		// The list fills asynchronously, so the test waits for exactly the two new trips before
		// checking it.
		Phone.until(() -> count(rows) == 2);
		assertEquals("天安门", ((TextView) Trips.row(rows, 0).findViewById(R.id.tv_invoice_start)).getText().toString());
		assertEquals("国贸", ((TextView) Trips.row(rows, 0).findViewById(R.id.tv_invoice_end)).getText().toString());
		View next = make.findViewById(R.id.bt_next);
		// The next button stays unclickable until at least one row is selected.
		assertFalse(next.isClickable());

		Trips.clickRow(rows, 0);
		assertTrue(next.isClickable());
		assertEquals("1", text(make, R.id.tv_current_numbers));
		make.findViewById(R.id.cb_selectall).performClick();
		assertTrue(((CheckBox) make.findViewById(R.id.cb_selectall)).isChecked());
		assertEquals("2", text(make, R.id.tv_current_numbers));
		// The total is compared with Java's double-to-string form, e.g. 23.5 + 18 shows as "41.5",
		// and a sum of 40 would show as "40.0".
		assertEquals(sum.doubleValue() + "", text(make, R.id.tv_current_money));
		Trips.tap(next, 0.5f);
		// Relies on the form being the second fragment the activity holds once next is tapped.
		View form = make.getSupportFragmentManager().getFragments().get(1).getView();
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals(sum.doubleValue() + "", ((TextView) form.findViewById(R.id.tv_invoice_money)).getText().toString());
		// The mobile field is prefilled with the logged-in number.
		assertEquals("13800140011", text(make, R.id.et_invoice_moblie));

		fill(make, R.id.et_invoice_taitou, "某某科技有限公司");
		fill(make, R.id.et_invoice_person, "张三");
		fill(make, R.id.et_invoice_address, "建国路88号");
		Trips.tap(make.findViewById(R.id.tv_invoice_region), 0.5f);
		// Confirming the region dialog with its default choice fills the region text.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
		String region = text(make, R.id.tv_invoice_region);
		// The region must be two or three dash-separated parts, such as "A-B" or "A-B-C".
		assertTrue(region, region.matches("[^-]+-[^-]+(-[^-]+)?"));
		Trips.tap(make.findViewById(R.id.bt_sure), 0.5f);
		Phone.until(make::isFinishing);
		assertEquals(make.getString(R.string.commite_success_wait), ShadowToast.getTextOfLatestToast());
		// The screen finishes with RESULT_OK only after the server accepted the submission.
		assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());

		for (int id : new int[] {older, newer}) {
			JSONObject order = Phone.server().order(id);
			// Both orders move to status 9 and share one invoice record.
			assertEquals(9, order.getInt("order_status"));
			JSONObject invoice = order.getJSONObject("invoice");
			// Ids are sent newest first, comma-joined: trips 12 then 13 give "13,12".
			assertEquals(newer + "," + older, invoice.getString("order_id"));
			assertEquals("张三", invoice.getString("receiver"));
			assertEquals("13800140011", invoice.getString("receiver_tel"));
			// The stored address is the chosen region, one space, then the typed street.
			assertEquals(region + " 建国路88号", invoice.getString("address"));
			// compareTo ignores scale, so "41.5" and "41.50" still match.
			assertEquals(0, sum.compareTo(new BigDecimal(invoice.getString("balance"))));
		}

		// The chooser's title-right action opens the invoice history.
		types.findViewById(R.id.title_tv_right).performClick();
		InvoiceListActivity history = next(types, InvoiceListActivity.class);
		final ListView pending = list(history, InvoiceUnderDoneFragment.class), done = list(history, InvoiceDoneFragment.class);
		Phone.until(() -> count(pending) == 1);
		View row = Trips.row(pending, 0);
		assertEquals("某某科技有限公司", ((TextView) row.findViewById(R.id.tv_invoice_taitou)).getText().toString());
		// substring(1) drops the leading character before the amount is parsed.
		assertEquals(0, sum.compareTo(new BigDecimal(((TextView) row.findViewById(R.id.tv_invoice_money)).getText().toString().substring(1))));
		history.findViewById(R.id.tv_invoice_done).performClick();
		// Switching to the done tab shows no rows and only the empty-data text.
		Phone.until(() -> count(done) == 0 && Phone.texts(done).contains("暂无数据"));

		final InvoiceMakeActivity again = Robolectric.buildActivity(InvoiceMakeActivity.class, toMake).setup().get();
		final ListView none = ((PullToRefreshListView) again.findViewById(R.id.lv_order_to_invoice)).getRefreshableView();
		// Reopening the trip selection with the saved intent lists nothing, since both trips are
		// now invoiced.
		Phone.until(() -> count(none) == 0 && Phone.texts(none).contains("暂无数据"));
	}

	@Test
	public void byAmountTheFormRefusesAnInvalidMobileThenInvoicesTheFinishedTrips() throws Exception {
		Trips.logIn("13800140012");
		final int trip = Trips.finishedAndPaid(2);
		InvoiceTwoActivity types = invoiceTypes();
		// Invoicing by amount opens the form directly, without a trip list.
		types.findViewById(R.id.tv_invoice_all_money).performClick();
		final InvoiceMakeActivity make = next(types, InvoiceMakeActivity.class);
		assertEquals(View.VISIBLE, make.findViewById(R.id.et_invoice_taitou).getVisibility());

		assertEquals(View.VISIBLE, make.findViewById(R.id.title_tv_right).getVisibility());
		assertEquals(make.getString(R.string.invoice_instruction), text(make, R.id.title_tv_right));
		make.findViewById(R.id.title_tv_right).performClick();
		// The title-right action on the form opens the instruction screen, whose title reuses the
		// same string.
		InvoiceMakeInstructionActivity instruction = next(make, InvoiceMakeInstructionActivity.class);
		assertEquals(instruction.getString(R.string.invoice_instruction), text(instruction, R.id.title_tv_title));

		make.findViewById(R.id.ll_address).performClick();
		// Tapping the address row opens the address picker with request code 5; the chosen place
		// comes back to the form.
		SelectAddrAsInputActivity picker = SelectAddrAsInputActivityTest.opened(make, SelectAddrAsInputActivity.class, 5);
		SelectAddrAsInputActivityTest.type(picker, "国贸");
		SelectAddrAsInputActivityTest.clickRow(picker, 0);
		SelectAddrAsInputActivityTest.returned(make, picker);
		assertTrue(text(make, R.id.et_invoice_address).length() > 0);

		fill(make, R.id.et_invoice_taitou, "个人");
		fill(make, R.id.et_invoice_person, "王五");
		// A ten-digit mobile number is invalid.
		fill(make, R.id.et_invoice_moblie, "1380014001");
		assertFalse(make.findViewById(R.id.bt_sure).isClickable());
		// The tap is made anyway, to show that nothing is sent: the screen stays open and the trip
		// keeps status 7.
		Trips.tap(make.findViewById(R.id.bt_sure), 0.5f);
		Phone.pump();
		assertFalse(make.isFinishing());
		assertEquals(7, Phone.server().order(trip).getInt("order_status"));

		fill(make, R.id.et_invoice_moblie, "13800140012");
		Trips.tap(make.findViewById(R.id.bt_sure), 0.5f);
		Phone.until(make::isFinishing);
		JSONObject order = Phone.server().order(trip);
		assertEquals(9, order.getInt("order_status"));
		// By amount, the invoice covers just this trip, and its balance is the trip's pay_fee
		// string exactly.
		assertEquals(String.valueOf(trip), order.getJSONObject("invoice").getString("order_id"));
		assertEquals(text(make, R.id.et_invoice_address), order.getJSONObject("invoice").getString("address"));
		assertEquals(order.getString("pay_fee"), order.getJSONObject("invoice").getString("balance"));
	}

	@Test
	public void theRecreatedHistoryShowsOneListPerTab() throws Exception {
		Trips.logIn("13800140013");
		// setup runs the whole create-to-resume lifecycle before recreate rebuilds the activity
		// the way a configuration change does.
		ActivityController<InvoiceListActivity> controller = Robolectric.buildActivity(InvoiceListActivity.class).setup();
		Phone.pump();
		InvoiceListActivity history = controller.recreate().get();
		Phone.pump();
		history.findViewById(R.id.tv_invoice_done).performClick();
		Phone.pump();
		int shown = 0;
		for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
			// getFragments may contain null entries, so those are skipped before counting visible
			// ones.
			if (fragment != null && fragment.isVisible()) {
				assertTrue(fragment instanceof InvoiceDoneFragment);
				shown++;
			}
		}
		// After recreation the done tab must be the only visible fragment, not shown over the
		// pending one.
		assertEquals(1, shown);
	}
}
