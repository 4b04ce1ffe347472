/*
 * Robolectric tests of the emergency contact screens against RideApiServer, each with a user
 * logged in through Phone.logIn. Screens are either built directly or built from the intent the
 * previous screen started. The action dialog is driven by setting its WheelView item and pressing
 * confirm: item 0 renames, 1 deletes and 3 shows messages. AddressBook serves as the phone's
 * contacts provider, so the picker has entries to list.
 */
package com.mirotro.chuxing.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.mycenter.UserInfoActivity;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.wheel.WheelView;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 紧急联系人：添加（含从通讯录选择）、改名、删除，以及查看联系人的消息
 */
@RunWith(RobolectricTestRunner.class)
public class LoveContactActivityTest {

	/**
	 * Fully qualified because the imported Phone here is ContactsContract.CommonDataKinds.Phone.
	 */
	private static void logIn(String mobile) {
		com.mirotro.chuxing.Phone.logIn(mobile);
	}

	private static void pump() {
		com.mirotro.chuxing.Phone.pump();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		pump();
		return activity;
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		pump();
		return activity;
	}

	private static String contactShown(Activity activity) {
		// A contact shows as name-mobile, or as 暂无 when none is set.
		return ((TextView) activity.findViewById(R.id.tv_love_contact)).getText().toString();
	}

	/** 联系人一栏 -> 操作选择对话框里的第 action 项 */
	private static void chooseAction(LoveContactActivity love, int action) {
		love.findViewById(R.id.ll_love_contact).performClick();
		// The latest dialog is the one the click just opened; its wheel picks the action.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.wv_love_contact)).setCurrentItem(action);
		dialog.findViewById(R.id.btn_myinfo_sure).performClick();
	}

	private static void addContactDirectly(String name, String mobile) {
		// Adds the contact by request, skipping the screens; the mobile gets the yonghu suffix,
		// the same form as the chat ids in the message test.
		HttpUtil.addContact(name, mobile + "yonghu", new JsonHttpResponseHandler());
		pump();
	}

	/** 手机通讯录（ContactsContract 的电话号码） */
	public static class AddressBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only the phone CONTENT_URI gets rows; any other URI returns an empty cursor with the
			// same two columns.
			MatrixCursor book = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			if (uri.equals(Phone.CONTENT_URI)) {
				// The landline is not a mobile, and the test below expects the picker to list one
				// entry, turning +86 138 0013 7014 into 13800137014.
				book.addRow(new Object[] {"公司座机", "021-12345678"});
				book.addRow(new Object[] {"赵六", "+86 138 0013 7014"});
			}
			return book;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void contactAddedWithAValidMobileIsStoredAndShown() {
		logIn("13800137011");
		UserInfoActivity info = open(UserInfoActivity.class);
		assertEquals("暂无", contactShown(info));
		info.findViewById(R.id.ll_love_contact).performClick();
		LoveContactActivity love = next(info, LoveContactActivity.class);
		love.findViewById(R.id.ll_love_contact).performClick();
		AddContactActivity add = next(love, AddContactActivity.class);
		((EditText) add.findViewById(R.id.et_name)).setText("张三");
		((EditText) add.findViewById(R.id.et_mobile)).setText("13800137012");
		add.findViewById(R.id.bt_sure).performClick();
		pump();

		// Submitting finishes the add screen and updates the contact screen and the still-open
		// info screen without rebuilding them.
		assertTrue(add.isFinishing());
		assertEquals("张三-13800137012", contactShown(love));
		assertEquals("张三-13800137012", contactShown(info));
		// 服务器已保存：重新打开的个人资料页从服务器读到它
		assertEquals("张三-13800137012", contactShown(open(UserInfoActivity.class)));
	}

	@Test
	public void invalidMobileKeepsSubmitDisabledAndTheAddressBookFillsTheForm() {
		logIn("13800137013");
		AddContactActivity add = open(AddContactActivity.class);
		((EditText) add.findViewById(R.id.et_name)).setText("李四");
		EditText mobile = (EditText) add.findViewById(R.id.et_mobile);
		// Ten digits, then an 11-digit number starting with 12, both leave the button unclickable.
		mobile.setText("1380013701");
		assertFalse(add.findViewById(R.id.bt_sure).isClickable());
		mobile.setText("12800137014");
		assertFalse(add.findViewById(R.id.bt_sure).isClickable());

		// Registering under ContactsContract.AUTHORITY routes contact queries to AddressBook.
		Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
		add.findViewById(R.id.title_tv_right).performClick();
		ListContactActivity list = next(add, ListContactActivity.class);
		ListView names = (ListView) list.findViewById(R.id.lv_contact);
		assertEquals(1, names.getAdapter().getCount());
		// Position 0 is the only listed entry, 赵六.
		names.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		// The add screen started the picker for a result, so that result is delivered by hand
		// using the intent still queued.
		shadowOf(add).receiveResult(shadowOf(add).peekNextStartedActivityForResult().intent, shadowOf(list).getResultCode(),
				shadowOf(list).getResultIntent());

		// The name and the cleaned-up number fill the form and make submit clickable.
		assertEquals("赵六", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
		assertEquals("13800137014", mobile.getText().toString());
		assertTrue(add.findViewById(R.id.bt_sure).isClickable());
	}

	@Test
	public void renamingAndRemovingReachTheServerAndTheUserInfoScreen() {
		logIn("13800137015");
		addContactDirectly("王五", "13800137016");
		UserInfoActivity info = open(UserInfoActivity.class);
		// Both screens stay open, so the checks show updates reaching screens that were built
		// earlier.
		LoveContactActivity love = open(LoveContactActivity.class);
		assertEquals("王五-13800137016", contactShown(love));

		// Action 0 shows the rename form on the contact screen itself.
		chooseAction(love, 0);
		((EditText) love.findViewById(R.id.et_name)).setText("王五妈妈");
		love.findViewById(R.id.bt_modify).performClick();
		pump();
		assertEquals("王五妈妈-13800137016", contactShown(info));
		assertEquals("王五妈妈-13800137016", contactShown(open(UserInfoActivity.class)));

		chooseAction(love, 1);
		// Delete asks for confirmation; the right button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		pump();
		assertEquals("暂无", contactShown(love));
		assertEquals("暂无", contactShown(info));
		assertEquals("暂无", contactShown(open(UserInfoActivity.class)));
	}

	@Test
	public void aMessageFromTheContactIsListedAndThenMarkedRead() {
		logIn("13800137017");
		addContactDirectly("孙七", "13800137018");
		// Sends a message from the contact's chat id to the user's, both being the yonghu-suffixed
		// mobiles.
		EMChatManager.getInstance().sendTextMessageForTest("13800137018yonghu", "13800137017yonghu", "我到家了");
		pump();
		UserInfoActivity info = open(UserInfoActivity.class);
		LoveContactActivity love = open(LoveContactActivity.class);
		// The unread message shows the red point on both screens.
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_contact_red_point).getVisibility());
		assertEquals(View.VISIBLE, love.findViewById(R.id.tv_contact_red_point).getVisibility());

		// Action 3 lists the message, marks the conversation read and hides the red point, even on
		// the info screen that was opened earlier.
		chooseAction(love, 3);
		ListView messages = (ListView) love.findViewById(R.id.lv_msg);
		assertEquals(View.VISIBLE, messages.getVisibility());
		assertEquals(1, messages.getAdapter().getCount());
		View row = messages.getAdapter().getView(0, null, messages);
		assertEquals("我到家了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("13800137018yonghu", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(0, EMChatManager.getInstance().getConversation("13800137018yonghu").getUnreadMsgCount());
		assertEquals(View.GONE, love.findViewById(R.id.tv_contact_red_point).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tv_contact_red_point).getVisibility());
	}
}
