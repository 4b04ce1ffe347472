/*
 * Lists phone contacts that have a valid mobile number and returns the chosen name and number to
 * the calling screen as an OK result. readContacts fills a name-to-numbers map once in onCreate,
 * and names copies its keys so list positions index back into the map. A contact with several
 * numbers first opens a chooser dialog, whose confirmed index picks the number.
 */
package com.mirotro.chuxing.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;
import com.mirotro.chuxing.wheel.SelectLoveContactDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从通讯录选择紧急联系人
 */
public class ListContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// 通讯录：姓名 -> 手机号列表
	private Map<String, ArrayList<String>> contacts = new LinkedHashMap<>();
	/**
	 * Same order as the map's keys, so position p in the ListView is the p-th name.
	 */
	private List<String> names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_contact);
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.from_mail_list), "", null);
		readContacts();
		names = new ArrayList<>(contacts.keySet());
		ListView lvContact = (ListView) findViewById(R.id.lv_contact);
		lvContact.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		lvContact.setOnItemClickListener(this);
	}

	// 读取通讯录中的手机号
	private void readContacts() {
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			// Spaces, dashes and any +86 are removed before validation; for example "+86
			// 138-0000-0000" becomes "13800000000".
			String mobile = cursor.getString(1).replace(" ", "").replace("-", "").replace("+86", "");
			if (StringUtil.isPhoneNumber(mobile)) {
				// Rows with the same display name merge into one entry. A number repeated under
				// that name is kept twice.
				if (!contacts.containsKey(name)) {
					contacts.put(name, new ArrayList<String>());
				}
				contacts.get(name).add(mobile);
			}
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String name = names.get(position);
		final ArrayList<String> mobiles = contacts.get(name);
		// Every name has at least one number, because an entry is created only after a number
		// passes the check.
		if (mobiles.size() == 1) {
			returnContact(name, mobiles.get(0));
		} else {
			// 多个手机号时选择其一
			DialogUtil.selectLoveContactDialog(this, new SelectLoveContactDialog.OnValaueSureListener() {
				@Override
				public void onConfirm(int p) {
					returnContact(name, mobiles.get(p));
				}
			}, mobiles);
		}
	}

	// 把姓名和手机号填回添加页面
	private void returnContact(String name, String mobile) {
		setResult(RESULT_OK, new Intent().putExtra("name", name).putExtra("mobile", mobile));
		finish();
	}
}
