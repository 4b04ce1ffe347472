/*
 * Drives the offline-map screens through Robolectric. One test puts the device on a connected
 * mobile network, saves the current city and opens the download screen. It then checks the
 * non-WiFi alert, every progress value reported to the progress bar listener, the finished state,
 * and that a fresh download screen opens already finished. The other test opens the city list and
 * checks that typed pinyin or Chinese narrows the rows and hides the side bar, and that clearing
 * the text brings back the grouped list.
 */
package com.mirotro.chuxing.mycenter.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.view.NumberProgressBar;
import com.mirotro.chuxing.view.OnProgressBarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图：下载当前城市（非WiFi提示、进度到完成）；城市列表按输入筛选
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

	/**
	 * The cast means any view passed here must be a TextView, or a ClassCastException ends the
	 * test.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void theCurrentCityDownloadsWithProgressToCompletionAfterTheMobileNetworkAlert() throws Exception {
		// The mobile connection is set before the activity is built, so the screen sees a non-WiFi
		// network at setup; the tv_alert check depends on it.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		SharedPrefUtil.setCity("广州市");
		final OfflineMapDownLoadActivity download = Robolectric.buildActivity(OfflineMapDownLoadActivity.class).setup().get();
		// tv_size is filled after setup, so the checks below wait until it has text.
		Phone.until(() -> text(download.findViewById(R.id.tv_size)).length() > 0);
		assertEquals(View.VISIBLE, download.findViewById(R.id.tv_alert).getVisibility());
		assertEquals("广州市", text(download.findViewById(R.id.tv_city)));

		final List<Integer> progress = new ArrayList<Integer>();
		NumberProgressBar pb = (NumberProgressBar) download.findViewById(R.id.numberProgressBar1);
		// The listener is attached before the click, so every progress change of the download is
		// recorded.
		pb.setOnProgressBarListener(new OnProgressBarListener() {
			@Override
			public void onProgressChange(int current, int max) {
				progress.add(current);
			}
		});
		download.findViewById(R.id.tv_download).performClick();
		assertEquals(View.VISIBLE, pb.getVisibility());
		// The button stops being clickable once the download starts, so a second tap cannot start
		// another one.
		assertFalse(download.findViewById(R.id.tv_download).isClickable());
		// The download manager posts a step every 300 ms on the main looper: ten loading steps
		// plus the final step take 3.3 s, so 10 s of looper time is enough.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		// Expected values are 10, 20 … 100 from the loading steps, then 100 twice for the unzip
		// and success reports, 12 values in all.
		List<Integer> expected = new ArrayList<Integer>();
		for (int p = 10; p <= 100; p += 10) {
			expected.add(p);
		}
		expected.add(100);
		expected.add(100);
		assertEquals(expected, progress);
		assertEquals(download.getString(R.string.has_complete), text(download.findViewById(R.id.tv_download)));
		assertEquals(View.GONE, pb.getVisibility());

		// OfflineMapManager keeps downloaded cities in a static list for the process, so a second
		// screen is expected to show the city as finished, not clickable, and without the alert.
		OfflineMapDownLoadActivity again = Robolectric.buildActivity(OfflineMapDownLoadActivity.class).setup().get();
		assertEquals(again.getString(R.string.has_complete), text(again.findViewById(R.id.tv_download)));
		assertFalse(again.findViewById(R.id.tv_download).isClickable());
		assertEquals(View.GONE, again.findViewById(R.id.tv_alert).getVisibility());
	}

	@Test
	public void theCityListFiltersByTypedNameOrPinyin() throws Exception {
		final OfflineMapManagerActivity manager = Robolectric.buildActivity(OfflineMapManagerActivity.class).setup().get();
		// The city list loads after setup; progressBar1 turning GONE marks the end of loading.
		Phone.until(() -> manager.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		ListView list = (ListView) manager.findViewById(R.id.pslv);
		EditText search = (EditText) manager.findViewById(R.id.editText1);
		// Each letter header is its own row with a tv_city view, followed by that letter's cities.
		assertEquals("B\n北京市\nG\n广州市\nS\n上海市\n", rows(list));

		// "guang" matches 广州市 by pinyin; filtered results have no letter headers, and the side bar
		// is hidden.
		search.setText("guang");
		assertEquals("广州市\n", rows(list));
		assertEquals(View.GONE, manager.findViewById(R.id.sideBar1).getVisibility());
		search.setText("上");
		assertEquals("上海市\n", rows(list));

		// Empty text restores the full grouped list and shows the side bar again.
		search.setText("");
		assertEquals("B\n北京市\nG\n广州市\nS\n上海市\n", rows(list));
		assertEquals(View.VISIBLE, manager.findViewById(R.id.sideBar1).getVisibility());
	}

	/** 列表各行显示的城市名 */
	private static String rows(ListView list) {
		// Idling first lets pending list updates run; only the children currently laid out are
		// read, not every adapter item.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(text(list.getChildAt(i).findViewById(R.id.tv_city))).append('\n');
		}
		return sb.toString();
	}
}
