/*
 * Robolectric tests of MainActivity's start-up and map behaviour, using the Phone helper's
 * position, login, order and server calls, with assertions made after Phone.pump(). They cover the
 * stored car type and start address, the fallback to the last stored location, driver counts per
 * type, the service check per region, the dialogs for a stored going order, the login redirect and
 * removal from the activity stack. Preferences are written before the activity is built, so they
 * are in place when it starts.
 */
package com.mirotro.chuxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.mirotro.chuxing.entity.OrderRealEntity;
import com.mirotro.chuxing.makeorder.OrderStartActivity;
import com.mirotro.chuxing.start.LoginActivity;
import com.mirotro.chuxing.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 首页：启动时恢复车型与上车地点；附近司机；城市服务检查；未完成订单；侧边栏入口
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsStoredCarTypeAndStartAddressOfDevicePosition() {
		// Stored type 3 is expected to check the second radio button (index 1).
		SharedPrefUtil.setDriverTypeWhenExit(3);
		Phone.setPosition(31.2398, 121.4996);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();

		RadioGroup types = (RadioGroup) main.findViewById(R.id.radioGroup1);
		assertTrue(((RadioButton) types.getChildAt(1)).isChecked());
		assertEquals("东方明珠广播电视塔", ((TextView) main.findViewById(R.id.tv_start_addr)).getText().toString());
		assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_title_city)).getText().toString());
		// Index 0 of the stored last location is the longitude, the same order that
		// setLastLocation takes below.
		assertEquals(121.4996, SharedPrefUtil.getLastLocation().get(0), 0.0001);
	}

	@Test
	public void withoutPositionTheLastStoredOneIsUsed() {
		// No position is set here, so the camera must fall back to these coordinates, passed
		// longitude first, and a gps_faile toast must appear.
		SharedPrefUtil.setLastLocation(113.3245, 23.1064);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();

		LatLng target = ((MapView) main.findViewById(R.id.map)).getMap().getCameraPosition().target;
		assertEquals(23.1064, target.latitude, 0.0001);
		assertEquals(113.3245, target.longitude, 0.0001);
		assertEquals(main.getString(R.string.gps_faile), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds a MainActivity through setup() and calls Phone.pump() before handing it to the test.
	 */
	private static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();
		return main;
	}

	private static int driverMarkers(MainActivity main) {
		// 除去“我的位置”一个
		return ((MapView) main.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() - 1;
	}

	@Test
	public void driversOfTheChosenTypeNearThePinAreCountedAndSwitchingTypeRecounts() throws Exception {
		// The counts below are exact, so the server is reset before the activity starts.
		Phone.server().reset();
		SharedPrefUtil.setDriverTypeWhenExit(2);
		Phone.setPosition(39.9087, 116.3975);
		MainActivity main = start();

		// For the stored type, the label and the driver markers agree on 3, and tv_content is
		// clickable.
		assertEquals("3", ((TextView) main.findViewById(R.id.tv_typenum)).getText().toString());
		assertEquals(3, driverMarkers(main));
		assertTrue(main.findViewById(R.id.tv_content).isClickable());

		((RadioButton) ((RadioGroup) main.findViewById(R.id.radioGroup1)).getChildAt(1)).setChecked(true);
		Phone.pump();
		assertEquals("2", ((TextView) main.findViewById(R.id.tv_typenum)).getText().toString());
		assertEquals(2, driverMarkers(main));
	}

	@Test
	public void theServiceCheckAnswersForTheRegionOfThePositionOnTheFirstStartAndAfterTheRegionChanges() {
		Phone.server();
		SharedPrefUtil.setDriverTypeWhenExit(2);
		Phone.setPosition(31.183180, 121.437320);
		MainActivity main = start();

		TextView banner = (TextView) main.findViewById(R.id.tv_kaitong);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// In a region without service, the banner shows the no-service text, the count is 0 and
		// tv_content cannot be clicked.
		assertEquals(main.getString(R.string.Thecurrentcityhasnoservice), banner.getText().toString());
		assertEquals("0", ((TextView) main.findViewById(R.id.tv_typenum)).getText().toString());
		assertFalse(main.findViewById(R.id.tv_content).isClickable());

		// 拖动地图到花城广场（天河区，已开通）
		((MapView) main.findViewById(R.id.map)).getMap()
				.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.119330, 113.325710), 16));
		Phone.pump();
		// After the camera moves, the new region id is stored and the check runs again, which
		// hides the banner.
		assertEquals(440106, SharedPrefUtil.getRegionId());
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(main.findViewById(R.id.tv_content).isClickable());
	}

	@Test
	public void aStoredGoingOrderInStatus2OffersToGoToItAndOpensOrderStartActivity() {
		Phone.logIn("13800138101");
		// An order is placed and a driver accepts it. Its id and driver type are then stored as
		// the going order, so starting MainActivity brings up the go-to-order dialog.
		int orderId = Phone.placeOrder(2, 0, 39.9087, 116.3975, 39.9092, 116.4587);
		assertEquals(1, Phone.driver(orderId, "accept").optInt("status"));
		SharedPrefUtil.setGoingOrderId(orderId);
		SharedPrefUtil.setGoingOrderDriverType(2);
		Phone.setPosition(39.9087, 116.3975);
		MainActivity main = start();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.go_doing_order),
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// The right button opens OrderStartActivity with the order under "INTENT_KEY_ORDER", whose
		// status the test expects to be 2.
		dialog.findViewById(R.id.dialog_btn_right).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderStartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((OrderRealEntity) next.getExtras().getSerializable("INTENT_KEY_ORDER")).getOrder_status());
	}

	@Test
	public void aStoredOrderStillWaitingOffersTheServersCustomerServiceNumberAndItsCancelCancelsTheOrder() throws Exception {
		Phone.logIn("13800138102");
		int orderId = Phone.placeOrder(3, 0, 23.1320, 113.3230, 23.1064, 113.3245);
		SharedPrefUtil.setGoingOrderId(orderId);
		SharedPrefUtil.setGoingOrderDriverType(3);
		// The number is set before start and restored right after, once the dialog already shows
		// it, so the second start below runs with the default number.
		Phone.server().setBusinessPhone("400-123-4567");
		MainActivity main = start();
		Phone.server().setBusinessPhone(main.getString(R.string.phone400));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().contains("400-123-4567"));
		dialog.findViewById(R.id.dialog_400_right).performClick();
		// The right button dials the server's number as a tel: URI.
		assertEquals("tel:400-123-4567", shadowOf(main).getNextStartedActivity().getDataString());

		// The order is still stored, so a second start offers the same dialog. Its left button
		// cancels the order, after which the server reports order_status 8.
		main = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_400_left).performClick();
		Phone.pump();
		assertEquals(8, Phone.server().order(orderId).getInt("order_status"));
	}

	@Test
	public void aLoggedOutTapOnTheUserIconOpensLoginActivity() {
		// When logged out, the user icon leads to LoginActivity and finishes the main screen.
		SharedPrefUtil.setLogined(false);
		MainActivity main = start();
		main.findViewById(R.id.iv_my_center).performClick();

		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aClosedScreenLeavesTheActivityStack() {
		// Running the activity through to destroy must remove it from
		// BaseApplication.activityStack.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
		assertFalse(BaseApplication.activityStack.contains(main));
	}
}
