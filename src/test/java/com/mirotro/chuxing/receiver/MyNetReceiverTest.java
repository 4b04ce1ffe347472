/*
 * Sends the system connectivity-change broadcast twice and checks the toast that results. With no
 * network info set yet, no toast may appear. After the active network is set to a disconnected
 * WiFi, the toast must be the app name followed by the check-network text.
 */
package com.mirotro.chuxing.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * 网络断开：应用在前台时提示检查网络，有网络时不提示
 */
@RunWith(RobolectricTestRunner.class)
public class MyNetReceiverTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void lossOfNetworkIsToldOnlyWhenItIsGone() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, so it is pumped before the latest toast
		// is read.
		Phone.pump();
		assertNull(ShadowToast.getTextOfLatestToast());

		// Only the active network changes between the two broadcasts, so the toast can only come
		// from the disconnected state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Phone.pump();
		assertEquals(app.getString(R.string.app_name) + app.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
	}
}
