/*
 * Tests the saved-address screen opened from settings. Picking a home address must show it, toast
 * an upload success and write it to the local database. After freshInstall runs again, a newly
 * opened screen must still show that home address. It reuses the address-picker test's helpers to
 * open the picker, type into it, choose a row and return.
 */
package com.mirotro.chuxing.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.amap.SelectAddrAsInputActivityTest;
import com.mirotro.chuxing.amap.SelectAddrAsInputForHomeAndCompanyActivity;
import com.mirotro.chuxing.greendao.GreenDaoUtil;

import example.rideapi.RideApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 管理常用地址：设置家，存入本地并上传；新装的应用从服务器取回
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAddrsActivityTest {

	private final RideApiServer server = Phone.server();

	private static ManageAddrsActivity openFromSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.tv_manager_addrs).performClick();
		ManageAddrsActivity manage = Robolectric
				.buildActivity(ManageAddrsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// Lets the address requests made on open finish before the test reads the rows.
		Phone.pump();
		return manage;
	}

	@Test
	public void aHomeSetHereIsSavedUploadedAndAnsweredToAFreshInstall() throws Exception {
		SelectAddrAsInputActivityTest.freshInstall();
		Phone.logIn("13800135004");
		ManageAddrsActivity manage = openFromSettings();
		// Before any home is set, the home row shows its setup hint.
		assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_home_settings).getVisibility());

		manage.findViewById(R.id.ll_home).performClick();
		SelectAddrAsInputForHomeAndCompanyActivity picker = SelectAddrAsInputActivityTest.opened(manage,
				SelectAddrAsInputForHomeAndCompanyActivity.class, 5);
		SelectAddrAsInputActivityTest.type(picker, "国贸");
		SelectAddrAsInputActivityTest.clickRow(picker, 0);
		SelectAddrAsInputActivityTest.returned(manage, picker);

		assertEquals("国贸商城", ((TextView) manage.findViewById(R.id.tv_addr_name)).getText().toString());
		assertEquals(manage.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
		// Reads the local database directly, so this checks the save and not only the label.
		assertEquals("国贸商城", GreenDaoUtil.getInstance(RuntimeEnvironment.getApplication()).getAddressByType(1).get(0).getBuilding());

		SelectAddrAsInputActivityTest.freshInstall();
		ManageAddrsActivity again = openFromSettings();
		// The hint is hidden and the name is filled even though nothing was picked since
		// freshInstall. The company row, never set, keeps its hint.
		assertEquals(View.GONE, again.findViewById(R.id.tv_home_settings).getVisibility());
		assertEquals("国贸商城", ((TextView) again.findViewById(R.id.tv_addr_name)).getText().toString());
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_company_settings).getVisibility());
	}
}
