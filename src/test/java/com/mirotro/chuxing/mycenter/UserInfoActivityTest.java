/*
 * Tests the profile screens against the fake server. Each edit screen is opened the way the
 * profile or more-information screen opens it, filled in and submitted. The test then checks the
 * server record, the user info saved in prefs and the shown row. Helpers build a screen and pump
 * its startup requests, build the screen a parent just queued, and hand a child's result back by
 * the parent's own request. The photo case holds AsyncTask work on a test-controlled thread to
 * show that the main thread does not wait for compression.
 */
package com.mirotro.chuxing.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotro.chuxing.MainActivity;
import com.mirotro.chuxing.Phone;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import example.rideapi.RideApiServer;

import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人资料：昵称、性别、头像、手机号、实名认证、行业，以及占位页面
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/**
	 * Base of the API the app calls. Tests post to it directly to act as another client.
	 */
	private static final String API = "https://www.rideapi.example/ceshi/api.php/";
	private final RideApiServer server = Phone.server();

	static void logIn(String mobile) {
		Phone.logIn(mobile);
	}

	private static <T extends Activity> T open(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		// The pump lets requests the screen makes on open finish before the test acts.
		Phone.pump();
		return activity;
	}

	/** 打开 from 刚启动的页面（按其 Intent） */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when the click opened a different screen, before that screen is built.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 把 child 的结果交回 parent（按 parent 启动它时的请求码） */
	private static void returnResult(Activity parent, Activity child) {
		// Peeks without removing the parent's head started-for-result entry. Its intent is what
		// receiveResult needs to route the reply to the right request code.
		Intent request = shadowOf(parent).peekNextStartedActivityForResult().intent;
		// The result code and intent are whatever the child set before finishing.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void changedNicknameReachesTheServerAndThePrefs() throws Exception {
		logIn("13800137001");
		UserInfoActivity info = open(UserInfoActivity.class);
		info.findViewById(R.id.ll_nickname).performClick();
		UserInfoChangeNickNameActivity edit = next(info, UserInfoChangeNickNameActivity.class);
		((EditText) edit.findViewById(R.id.et_input)).setText("小明");
		edit.findViewById(R.id.bt_sure).performClick();
		Phone.pump();

		// Reads the server record, so this proves the request was sent and stored.
		assertEquals("小明", server.user("13800137001").getString("nick_name"));
		assertTrue(edit.isFinishing());
		// Hands the finished edit screen's result back, as the system would on return. The row and
		// prefs are read after this.
		returnResult(info, edit);
		assertEquals("小明", text(info, R.id.tv_nickname));
		assertEquals("小明", SharedPrefUtil.getUserInfo().getNick_name());
	}

	@Test
	public void emptyNicknameKeepsSubmitDisabled() {
		logIn("13800137002");
		UserInfoChangeNickNameActivity edit = open(UserInfoChangeNickNameActivity.class);
		EditText input = (EditText) edit.findViewById(R.id.et_input);
		input.setText("小");
		assertTrue(edit.findViewById(R.id.bt_sure).isClickable());
		input.setText("");
		assertFalse(edit.findViewById(R.id.bt_sure).isClickable());
	}

	@Test
	public void genderChosenInMoreInformationIsSaved() throws Exception {
		logIn("13800137003");
		// Prefs start with gender 1, so picking dialog_bt_nv must change it. The server, the prefs
		// and the row then all hold 2 and its label.
		SharedPrefUtil.setUserGender(1);
		MoreInformation more = open(MoreInformation.class);
		more.findViewById(R.id.ll_gender).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_nv).performClick();
		Phone.pump();

		assertEquals(2, server.user("13800137003").getInt("gender"));
		assertEquals(2, SharedPrefUtil.getUserInfo().getGender());
		assertEquals("女", text(more, R.id.tv_gender));
	}

	@Test
	public void photoPickedFromTheAlbumIsUploadedAndShownInTheSideMenu() throws Exception {
		logIn("13800137004");
		// MainActivity is opened first so its side-menu photo can be checked once the upload ends.
		MainActivity main = open(MainActivity.class);
		UserInfoActivity info = open(UserInfoActivity.class);
		// 压缩在后台线程上，等测试放行（最多3秒）才开始
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicBoolean compressing = new AtomicBoolean();
		// Every AsyncTask now runs on a new thread that waits up to 3 s for the release latch and
		// sets compressing just before running. If the latch is never released, the task still
		// runs after the timeout.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
			try {
				release.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			compressing.set(true);
			task.run();
		}).start());
		info.findViewById(R.id.ll_user_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_bottom).performClick();

		// 相册：选一张图片
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image comes back as a content URI in the result data.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// 裁剪：把裁好的图片存到要求的文件
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("content://media/external/images/media/7", crop.getData().toString());
		Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.BLUE);
		// No crop tool runs here. The test itself writes a 300 x 300 blue JPEG at quality 90 to
		// the file path the crop intent asked for.
		FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// 主线程没有等压缩
		assertFalse(compressing.get());
		release.countDown();
		// Polls the server record, since compression and upload run off the main thread.
		Phone.until(() -> server.user("13800137004").getString("image").length() > 0);

		String image = server.user("13800137004").getString("image");
		assertTrue(image.startsWith("/Uploads/user/"));
		// The user info stores the full address: the app server base plus the uploaded path.
		String url = "https://www.app-server.example/ceshi" + image;
		assertEquals(url, SharedPrefUtil.getUserInfo().getImage());
		// 侧边栏的头像正在按新地址加载（ImageLoader 的键为 地址_宽x高）
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.iv_slidingMenu_user_photo))
				.startsWith(url + "_"));
	}

	@Test
	public void aCropThatSavedNoImageUploadsNoPhotoAndClosesTheLoading() throws Exception {
		logIn("13800137020");
		UserInfoActivity info = open(UserInfoActivity.class);
		info.findViewById(R.id.ll_user_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_bottom).performClick();
		// Pick and crop are answered at once, but nothing is written to the crop output, so there
		// is no image to send.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		Phone.pump();

		// The latest dialog must be dismissed even though no upload took place.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The image stays empty on the server because nothing was uploaded.
		assertEquals("", server.user("13800137020").getString("image"));
	}

	private UserInfoChangeMobileActivity askCodeForNewMobile(UserInfoActivity info, String mobile) {
		info.findViewById(R.id.ll_mobile).performClick();
		// The mobile row must start the change screen for a result, so the result can come back to
		// the profile.
		assertEquals(21, shadowOf(info).peekNextStartedActivityForResult().requestCode);
		UserInfoChangeMobileActivity change = next(info, UserInfoChangeMobileActivity.class);
		((EditText) change.findViewById(R.id.et_input)).setText(mobile);
		change.findViewById(R.id.bt_register_code).performClick();
		// The pump lets the code request reach the server, which then holds a code for this
		// number.
		Phone.pump();
		return change;
	}

	@Test
	public void newMobileWithTheRightCodeIsSaved() throws Exception {
		logIn("13800137005");
		String id = server.user("13800137005").getString("user_id");
		UserInfoActivity info = open(UserInfoActivity.class);
		UserInfoChangeMobileActivity change = askCodeForNewMobile(info, "13800137006");
		// 验证码只在短信里，应答不带它
		assertFalse(Phone.post(API + "Index/getCode", "mobile", "13800137241").has("code"));
		((EditText) change.findViewById(R.id.et_input_code)).setText(server.codeFor("13800137006"));
		change.findViewById(R.id.bt_sure).performClick();
		Phone.pump();

		// The same user id moves to the new number, and the old number finds no user, so the
		// existing account changed number instead of a new account being made.
		assertEquals(id, server.user("13800137006").getString("user_id"));
		assertNull(server.user("13800137005"));
		assertEquals("13800137006", SharedPrefUtil.getMobile());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		returnResult(info, change);
		// The row masks the middle four digits: first 3 digits, four stars, last 4 digits.
		assertEquals("138****7006", text(info, R.id.tv_mobile));
	}

	@Test
	public void wrongCodeOrAnotherUsersMobileIsRefused() throws Exception {
		// Logging in twice leaves the second number as the current user, and the first number
		// belongs to another account.
		logIn("13800137007");
		logIn("13800137008");
		UserInfoActivity info = open(UserInfoActivity.class);
		UserInfoChangeMobileActivity change = askCodeForNewMobile(info, "13800137009");
		String code = server.codeFor("13800137009");
		((EditText) change.findViewById(R.id.et_input_code)).setText("123456".equals(code) ? "654321" : "123456");
		change.findViewById(R.id.bt_sure).performClick();
		Phone.pump();
		assertEquals(change.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
		// A refused code must not create a user for the new number.
		assertNull(server.user("13800137009"));

		change = askCodeForNewMobile(info, "13800137007");
		((EditText) change.findViewById(R.id.et_input_code)).setText(server.codeFor("13800137007"));
		change.findViewById(R.id.bt_sure).performClick();
		Phone.pump();
		// Another user's number is refused even with its right code. The stored mobile is kept and
		// the screen stays open.
		assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("13800137008", SharedPrefUtil.getMobile());
		assertFalse(change.isFinishing());
	}

	@Test
	public void aRefusedGenderAgeOrIndustryLeavesItsRowUsable() throws Exception {
		logIn("13800137242");
		UserInfoActivity info = open(UserInfoActivity.class);
		// 同一用户在另一台手机上登录：这台手机的修改被拒绝
		Phone.post(API + "Index/getCode", "mobile", "13800137242");
		Phone.post(API + "Index/userLogin", "mobile", "13800137242", "sign", server.codeFor("13800137242"));
		// Each triple holds a row, its progress bar and its value text, in that order, for gender,
		// age and hangye.
		int[][] rows = {{R.id.ll_gender, R.id.pb_gender, R.id.tv_gender}, {R.id.ll_age, R.id.pb_age, R.id.tv_age},
				{R.id.ll_hangye, R.id.pb_hangye, R.id.tv_hangye}};
		for (int[] row : rows) {
			info.findViewById(row[0]).performClick();
			// Confirms the dialog's current choice, which the server then refuses.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
			Phone.pump();
			// After the refusal the row is clickable again, the progress bar is hidden but keeps
			// its space, and the value text is back.
			assertTrue(info.findViewById(row[0]).isClickable());
			assertEquals(View.INVISIBLE, info.findViewById(row[1]).getVisibility());
			assertEquals(View.VISIBLE, info.findViewById(row[2]).getVisibility());
		}
	}

	/**
	 * Opens a fresh company screen for each call. When vocation is null, the vocation field is
	 * left as the screen filled it.
	 */
	private static UserInfoChangeCompanyActivity changeCompany(String company, String vocation) {
		UserInfoChangeCompanyActivity edit = open(UserInfoChangeCompanyActivity.class);
		((EditText) edit.findViewById(R.id.et_company_name)).setText(company);
		if (vocation != null) {
			((EditText) edit.findViewById(R.id.et_your_zhiye)).setText(vocation);
		}
		// The submit button must already be enabled for this input.
		assertTrue(edit.findViewById(R.id.bt_sure).isClickable());
		edit.findViewById(R.id.bt_sure).performClick();
		Phone.pump();
		return edit;
	}

	@Test
	public void changingOnlyTheCompanyOfTheSavedPairIsSaved() throws Exception {
		logIn("13800137243");
		assertTrue(changeCompany("甲公司", "工程师").isFinishing());
		// Only the company is typed here. The server must end with the new company and the first
		// vocation.
		assertTrue(changeCompany("乙公司", null).isFinishing());
		assertEquals("乙公司", server.user("13800137243").getString("company"));
		assertEquals("工程师", server.user("13800137243").getString("vocation"));
	}

	@Test
	public void realNameAndIndustryAreSaved() throws Exception {
		logIn("13800137010");
		MoreInformation more = open(MoreInformation.class);
		more.findViewById(R.id.ll_sure_name).performClick();
		UserInfoChangeSureNameActivity sure = next(more, UserInfoChangeSureNameActivity.class);
		((EditText) sure.findViewById(R.id.et_name)).setText("王小明");
		((EditText) sure.findViewById(R.id.et_id_number)).setText("110101199001011234");
		sure.findViewById(R.id.bt_sure).performClick();
		Phone.pump();
		returnResult(more, sure);
		// An 18-character ID shows its first 4 and last 4 characters with 10 stars between: 4 + 10
		// + 4 = 18.
		assertEquals("1101**********1234", text(more, R.id.tv_sure_name));

		more.findViewById(R.id.ll_hangye).performClick();
		Zhiye zhiye = next(more, Zhiye.class);
		ListView list = (ListView) zhiye.findViewById(R.id.lv_hangye);
		// The entry at position 1 is read from the adapter, so the test does not depend on what
		// the list contains.
		String second = (String) list.getAdapter().getItem(1);
		// Clicks position 1 with no view, passing 1 as the id too.
		list.performItemClick(null, 1, 1);
		Phone.pump();
		returnResult(more, zhiye);
		assertEquals(second, text(more, R.id.tv_hangye));

		JSONObject user = server.user("13800137010");
		assertEquals("王小明", user.getString("name"));
		assertEquals("110101199001011234", user.getString("cityzen_id"));
		assertEquals(second, user.getString("job"));
		assertEquals(second, SharedPrefUtil.getUserInfo().getJob());
	}

	@Test
	public void placeholderScreensOpenWithTheirLayouts() {
		// Each screen is only built and checked to be shown; no server data is needed.
		for (Class<? extends Activity> cls : java.util.Arrays.asList(MyCenterActivity.class, EvaluationToMeActivity.class,
				ChangePwdActivity.class, OrderSummarizeActivity.class)) {
			assertTrue(Robolectric.buildActivity(cls).setup().get().getWindow().getDecorView().isShown());
		}
	}
}
