/*
 * Tests the settings screen. The voice row switches spoken announcements, and the push row's
 * choice is applied when the screen is left. The update check compares against versions set on the
 * fake server, the rating row opens the store page, and each row opens its screen. open builds a
 * fresh settings screen. opened clicks a row and returns the class name of the screen it queued.
 */
package com.mirotro.chuxing.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.mycenter.offlinemap.OfflineMapDownLoadActivity;
import com.mirotro.chuxing.util.BaiduTTSUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;

import example.rideapi.RideApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 设置：语音播报与推送开关、检查更新、评分、各入口
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final RideApiServer server = Phone.server();

	private static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** 点击某项后打开的界面 */
	private static String opened(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Takes the oldest queued start, so each call must follow its own click.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void voiceToggleOffSilencesTheArrivalAnnouncementAndOnRestoresIt() {
		// Voice is set on first, so the first click below turns it off.
		SharedPrefUtil.setVoiceFlag(true);
		SettingsActivity settings = open();
		assertTrue(((CheckBox) settings.findViewById(R.id.cb_voice_toggle)).isChecked());
		String arrived = settings.getString(R.string.driver_arrived);

		settings.findViewById(R.id.ll_settings_voice).performClick();
		assertEquals(settings.getString(R.string.close), ((TextView) settings.findViewById(R.id.yinxiao)).getText().toString());
		// Baseline count, since the list keeps texts from earlier speech; later checks compare
		// against it.
		int spoken = SpeechSynthesizer.spokenTexts.size();
		BaiduTTSUtil.speak(settings, arrived);
		// With voice off, speak must add nothing.
		assertEquals(spoken, SpeechSynthesizer.spokenTexts.size());

		settings.findViewById(R.id.ll_settings_voice).performClick();
		BaiduTTSUtil.speak(settings, arrived);
		// Once voice is back on, exactly one entry is added, and it is the text passed in.
		assertEquals(spoken + 1, SpeechSynthesizer.spokenTexts.size());
		assertEquals(arrived, SpeechSynthesizer.spokenTexts.get(spoken));
	}

	@Test
	public void pushToggleStopsPushOnLeavingAndTheScreenShowsItNextTime() {
		// Push is resumed first, so the test starts from a running state whatever earlier tests
		// did.
		JPushInterface.resumePush(RuntimeEnvironment.getApplication());
		SettingsActivity settings = open();
		settings.findViewById(R.id.ll_settings_jpush).performClick();
		// The toggle alone does not stop push; the change waits until the screen is left.
		assertFalse(JPushInterface.isPushStopped(settings));
		settings.findViewById(R.id.title_iv_left).performClick();
		// Leaving through the title bar's left button applies the stop and finishes the screen.
		assertTrue(JPushInterface.isPushStopped(settings));
		assertTrue(settings.isFinishing());

		settings = open();
		// A new screen reads the stopped state and shows an unchecked box with the closed label.
		assertFalse(((CheckBox) settings.findViewById(R.id.cb_jpush_toggle)).isChecked());
		assertEquals(settings.getString(R.string.close), ((TextView) settings.findViewById(R.id.tuisong)).getText().toString());
		settings.findViewById(R.id.ll_settings_jpush).performClick();
		// Switching on and then leaving with the back key resumes push, so both ways out apply the
		// choice.
		settings.onBackPressed();
		assertFalse(JPushInterface.isPushStopped(settings));
	}

	@Test
	public void updateCheckOfTheCurrentVersionSaysItIsTheNewest() throws Exception {
		// Both server versions are set to 1.0, the same as the app's own V1.0 label.
		server.setVersions("1.0", "1.0");
		SettingsActivity settings = open();
		assertEquals("V1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
		settings.findViewById(R.id.fl_update_version).performClick();
		// The check is async, so the test waits until some toast appears before comparing its
		// text.
		Phone.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(settings.getString(R.string.already_newest_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateUsOpensTheMarketPageOfTheApp() {
		SettingsActivity settings = open();
		settings.findViewById(R.id.liketudi).performClick();
		// The rating row shows a dialog first; its right button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();

		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store URI names the app's own package.
		assertEquals("market://details?id=com.mirotro.chuxing", market.getDataString());
	}

	@Test
	public void itemsOpenTheirScreensAndTheSideMenuOpensSettings() {
		SettingsActivity settings = open();
		assertEquals(ManageAddrsActivity.class.getName(), opened(settings, R.id.tv_manager_addrs));
		assertEquals(UserInfoChangeMobileActivity.class.getName(), opened(settings, R.id.tv_change_mobile));
		assertEquals(ClientGuideActivity.class.getName(), opened(settings, R.id.tv_client_guide));
		assertEquals(AboutUsActivity.class.getName(), opened(settings, R.id.tv_about_us));
		assertEquals(OfflineMapDownLoadActivity.class.getName(), opened(settings, R.id.tv_offline_map));

		Phone.logIn("13800138403");
		// A user is logged in first, and the pump lets main's startup requests finish before its
		// settings row is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();
		assertEquals(SettingsActivity.class.getName(), opened(main, R.id.tv_settings));
	}
}
