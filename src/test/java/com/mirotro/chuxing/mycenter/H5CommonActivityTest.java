/*
 * Tests the info screens. The about-us and guide rows must start the right screens. The shared H5
 * screen must load the URL chosen by its intent and take its title from the page. It must follow
 * links inside its web view, step back through them, and hand tel: links to the dialer. The
 * helpers click a row and read the intent it queued, check that the intent targets
 * H5CommonActivity, build that screen from it, and read the web view's shadow for the last loaded
 * URL.
 */
package com.mirotro.chuxing.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirotro.chuxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * 信息页：关于我们、用户指南的入口，H5页面（地址、标题、返回栈、电话链接），静态页
 */
@RunWith(RobolectricTestRunner.class)
public class H5CommonActivityTest {

	/**
	 * Base of every page URL checked here; each path is appended to it.
	 */
	private static final String H5 = "https://www.app.example/ceshi/";

	/** 点击某项后要打开的界面 */
	private static Intent next(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Takes the oldest queued intent, so it must follow its own click directly or an earlier
		// unread intent is returned.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_tv_title)).getText().toString();
	}

	private static H5CommonActivity h5(Intent intent) {
		// Fails at once when a row opens a screen other than the H5 one.
		assertEquals(H5CommonActivity.class.getName(), screen(intent));
		return Robolectric.buildActivity(H5CommonActivity.class, intent).setup().get();
	}

	private static ShadowWebView web(H5CommonActivity h5) {
		return shadowOf((WebView) h5.findViewById(R.id.webView1));
	}

	@Test
	public void aboutUsLinksOpenTheirPagesAndTheVersionPageLoadsItsUrl() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(about.getString(R.string.about_us), title(about));
		assertEquals(CompanyProfile.class.getName(), screen(next(about, R.id.tv_about_us_us)));
		assertEquals(USER_ARGEEMENT.class.getName(), screen(next(about, R.id.tv_about_us_falv)));
		assertEquals(H5 + "index.php/UserGuide/user_contact_us", web(h5(next(about, R.id.tv_contact_us))).getLastLoadedUrl());

		H5CommonActivity version = h5(next(about, R.id.tv_version_instruction));
		assertEquals(H5 + "index.php/UserGuide/user_version_introduce", web(version).getLastLoadedUrl());
		assertEquals(version.getString(R.string.about_version), title(version));
		// 页面标题取最后一个“-”之后的部分
		web(version).getWebChromeClient().onReceivedTitle((WebView) version.findViewById(R.id.webView1), "犇犇出行-版本介绍");
		assertEquals("版本介绍", title(version));
	}

	@Test
	public void guideLinksOpenTheInfoPageTheLawsAndTheVehicleIntroductions() {
		ClientGuideActivity guide = Robolectric.buildActivity(ClientGuideActivity.class).setup().get();
		assertEquals(guide.getString(R.string.guide_use), title(guide));
		assertEquals(H5 + "index.php/UserGuide/user_legal_provisions", web(h5(next(guide, R.id.tv_about_laws))).getLastLoadedUrl());

		Intent info = next(guide, R.id.tv_user_guide);
		assertEquals(ClientGuideInfoActivity.class.getName(), screen(info));
		ClientGuideInfoActivity infos = Robolectric.buildActivity(ClientGuideInfoActivity.class, info).setup().get();
		// The info screen started by the guide row is built from its intent, and its tv_huoche row
		// must in turn open the H5 screen.
		H5CommonActivity truck = h5(next(infos, R.id.tv_huoche));
		assertEquals(H5 + "web.php/Index/download_04.html", web(truck).getLastLoadedUrl());
		assertEquals(truck.getString(R.string.benbenhuoche), title(truck));
	}

	@Test
	public void linksAreFollowedBackWalksThemAndTelLinksOpenTheDialer() {
		// Builds the H5 screen directly. With this extra, the test expects the contact-us page as
		// the first URL.
		Intent intent = new Intent().putExtra("INTENT_KEY_TO_H5", 5);
		intent.setClassName("com.mirotro.chuxing", H5CommonActivity.class.getName());
		H5CommonActivity h5 = h5(intent);
		WebView webView = (WebView) h5.findViewById(R.id.webView1);
		String start = H5 + "index.php/UserGuide/user_contact_us";

		// Returning true means the web view does not load the link itself. A dial intent is
		// started instead, and the last loaded URL stays on the start page.
		assertTrue(web(h5).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4000000000"));
		Intent dial = shadowOf(h5).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		assertEquals(start, web(h5).getLastLoadedUrl());

		// An ordinary link is loaded into the same web view, adding a back-stack entry.
		web(h5).getWebViewClient().shouldOverrideUrlLoading(webView, H5 + "index.php/UserGuide/user_map");
		assertEquals(H5 + "index.php/UserGuide/user_map", web(h5).getLastLoadedUrl());
		// Back first steps the web view to the previous page and keeps the screen open. Only the
		// title bar's left button closes it.
		h5.onBackPressed();
		assertEquals(start, web(h5).getLastLoadedUrl());
		assertFalse(h5.isFinishing());
		h5.findViewById(R.id.title_iv_left).performClick();
		assertTrue(h5.isFinishing());
	}

	@Test
	public void staticPagesOpenWithTheirTitles() {
		// These screens need no intent; each is built bare and its title bar is read.
		assertEquals("联系我们", title(Robolectric.buildActivity(CompanyProfile.class).setup().get()));
		assertEquals("法律条例", title(Robolectric.buildActivity(Law.class).setup().get()));
		assertEquals("法律条例", title(Robolectric.buildActivity(USER_ARGEEMENT.class).setup().get()));
	}
}
