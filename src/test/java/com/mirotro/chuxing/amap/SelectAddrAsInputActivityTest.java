/*
 * Robolectric tests of picking addresses from the main screen against RideApiServer: keyword
 * search, history, map picking, and the home and company shortcuts. The static helpers walk the
 * startActivityForResult chain by hand. opened builds the page the caller just asked for and
 * checks its request code, the test drives that page, and returned hands its result back to the
 * caller. freshInstall clears the GreenDao singleton and deletes the local database, so screens
 * opened after it start with no stored addresses.
 */
package com.mirotro.chuxing.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import java.lang.reflect.Field;

import example.rideapi.RideApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 选地址：输入搜索与历史、地图选点、家和公司的快捷地址
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAddrAsInputActivityTest {

	/**
	 * Calls Phone.server whenever a test instance is created, before the test body runs.
	 */
	private final RideApiServer server = Phone.server();

	/** 新装的应用：本地地址库为空 */
	public static void freshInstall() throws Exception {
		// Clears the static greenDao instance tied to the old database before the file is deleted.
		Field instance = GreenDaoUtil.class.getDeclaredField("greenDao");
		instance.setAccessible(true);
		instance.set(null, null);
		RuntimeEnvironment.getApplication().deleteDatabase("benbenclientdb");
	}

	/** 打开 caller 刚以 startActivityForResult 启动的页面 */
	public static <T extends Activity> T opened(Activity caller, Class<T> cls, int requestCode) {
		// peek leaves the intent queued so returned can take it later; below, code 5 follows a tap
		// on the start address, 6 the end address or the company row, and 18 the map entry.
		Intent next = shadowOf(caller).peekNextStartedActivityForResult().intent;
		assertEquals(requestCode, shadowOf(caller).peekNextStartedActivityForResult().requestCode);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T page = Robolectric.buildActivity(cls, next).setup().get();
		Phone.pump();
		return page;
	}

	/** 把 page 的结果交回 caller */
	public static void returned(Activity caller, Activity page) {
		// The page must already be finishing with its result set; getNext also removes the intent
		// that opened peeked at.
		assertTrue(page.isFinishing());
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Phone.pump();
	}

	public static void type(Activity page, String text) {
		((EditText) page.findViewById(R.id.et_addr)).setText(text);
		Phone.pump();
	}

	/**
	 * Builds the row straight from the adapter, so it works even though the ListView has not laid
	 * out its children.
	 */
	public static String building(Activity page, int row) {
		ListView list = (ListView) page.findViewById(R.id.lv_addrs);
		View item = list.getAdapter().getView(row, null, list);
		return ((TextView) item.findViewById(R.id.tv_addr_name)).getText().toString();
	}

	public static void clickRow(Activity page, int row) {
		ListView list = (ListView) page.findViewById(R.id.lv_addrs);
		// Fires the list's OnItemClickListener with the row's view, position and id, as a tap
		// would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
	}

	private static MainActivity main() {
		// Clearing the going order id to -1 and using one fixed GPS fix give each test the same
		// starting main screen.
		SharedPrefUtil.setGoingOrderId(-1);
		Phone.setPosition(39.9087, 116.3975);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();
		return main;
	}

	@Test
	public void typingFindsTheMatchingPlacesNearestFirstAndThePickedOneIsTheStartAndFirstInHistory() throws Exception {
		freshInstall();
		MainActivity main = main();
		main.findViewById(R.id.tv_start_addr).performClick();
		SelectAddrAsInputActivity input = opened(main, SelectAddrAsInputActivity.class, 5);

		// One character matches eight places, with 北京站 listed before 北京南站.
		type(input, "站");
		ListView list = (ListView) input.findViewById(R.id.lv_addrs);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("北京站", building(input, 0));
		assertEquals("北京南站", building(input, 1));
		// Row 1 becomes the start address and heads the history list the next time the page opens,
		// with its region code kept.
		clickRow(input, 1);
		returned(main, input);
		assertEquals("北京南站", ((TextView) main.findViewById(R.id.tv_start_addr)).getText().toString());

		main.findViewById(R.id.tv_start_addr).performClick();
		SelectAddrAsInputActivity again = opened(main, SelectAddrAsInputActivity.class, 5);
		assertEquals("北京南站", building(again, 0));
		LocationEntity first = (LocationEntity) ((ListView) again.findViewById(R.id.lv_addrs)).getAdapter().getItem(0);
		assertEquals(110106, first.getRegion_code());
	}

	@Test
	public void aWordWithoutMatchShowsTheNoDataView() {
		SelectAddrAsInputActivity input = Robolectric.buildActivity(SelectAddrAsInputActivity.class).setup().get();
		Phone.pump();

		type(input, "火星基地");
		assertEquals(0, ((ListView) input.findViewById(R.id.lv_addrs)).getAdapter().getCount());
		assertEquals(View.VISIBLE, input.findViewById(R.id.tv_no_data).getVisibility());
	}

	@Test
	public void aPlacePickedOnTheMapComesBackWithItsOwnRegionCodeAsTheEnd() throws Exception {
		// The stored region is set to 110101, so the later check proves the map pick carries its
		// own code 110108 rather than this one.
		SharedPrefUtil.setRegionId(110101);
		MainActivity main = main();
		main.findViewById(R.id.tv_endM_addr).performClick();
		SelectAddrAsInputActivity input = opened(main, SelectAddrAsInputActivity.class, 6);
		input.findViewById(R.id.ll_map).performClick();
		SelectAddrAsMapActivity map = opened(input, SelectAddrAsMapActivity.class, 18);

		// 拖动地图到颐和园附近（海淀区）
		((MapView) map.findViewById(R.id.map)).getMap()
				.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9990, 116.2760), 16));
		// The pump lets the app's response to the camera move finish before row 0 is read.
		Phone.pump();
		assertEquals("颐和园", building(map, 0));
		clickRow(map, 0);
		// The result is read off the map page before returned delivers it, so the entity passed
		// back can be checked directly.
		LocationEntity picked = (LocationEntity) shadowOf(map).getResultIntent().getSerializableExtra("location");
		assertEquals(110108, picked.getRegion_code());
		assertEquals("北京市海淀区新建宫门路19号", picked.getAddress());

		// Results go back innermost first: map to input page, then input page to main.
		returned(input, map);
		returned(main, input);
		assertEquals("颐和园", ((TextView) main.findViewById(R.id.tv_endM_addr)).getText().toString());
	}

	@Test
	public void anUnsetCompanyIsPickedUploadedAndReturnedAndAFreshInstallGetsItFromTheServer() throws Exception {
		// With no local addresses, the company row starts out as 未设置.
		freshInstall();
		Phone.logIn("13800135003");
		MainActivity main = main();
		main.findViewById(R.id.tv_endM_addr).performClick();
		SelectAddrAsInputActivity input = opened(main, SelectAddrAsInputActivity.class, 6);
		assertEquals("未设置", ((TextView) input.findViewById(R.id.input_gongsi)).getText().toString());

		input.findViewById(R.id.ll_company).performClick();
		SelectAddrAsInputForHomeAndCompanyActivity company = opened(input, SelectAddrAsInputForHomeAndCompanyActivity.class, 6);
		type(company, "望京");
		clickRow(company, 0);
		returned(input, company);
		returned(main, input);
		assertEquals("望京SOHO", ((TextView) main.findViewById(R.id.tv_endM_addr)).getText().toString());

		// The second freshInstall drops the local copy; the reopened page still shows 望京SOHO, so
		// it came from the server for the logged-in user.
		freshInstall();
		main.findViewById(R.id.tv_start_addr).performClick();
		SelectAddrAsInputActivity again = opened(main, SelectAddrAsInputActivity.class, 5);
		assertEquals("望京SOHO", ((TextView) again.findViewById(R.id.input_gongsi)).getText().toString());
		// A set company row finishes the input page at once with that place as its result, with no
		// further page opened.
		again.findViewById(R.id.ll_company).performClick();
		returned(main, again);
		assertEquals("望京SOHO", ((TextView) main.findViewById(R.id.tv_start_addr)).getText().toString());
	}
}
