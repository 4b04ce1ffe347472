/*
 * Shows the user's single emergency contact, loaded from the server in onCreate, and offers add,
 * rename, delete and message viewing. The name and mobile fields hold the current contact.
 * showContact is the only place that sets them and resets the screen, and a null name means there
 * is no contact. Changes go through HttpUtil and, on success, are announced with LoveContactEvent
 * codes. The activity is subscribed to EventBus from onCreate to onDestroy and reacts to
 * add-success and unread-message events.
 */
package com.mirotro.chuxing.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.ListContactAdapter;
import com.mirotro.chuxing.eventbus.AddContactSuccessEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.LoveContactEvent;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.TitleUtils;
import com.mirotro.chuxing.wheel.SelectLoveContactDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 紧急联系人：没有时添加；有时可修改姓名、删除、查看其分享的行程和消息
 */
public class LoveContactActivity extends BaseActivity implements SelectLoveContactDialog.OnValaueSureListener {

	private TextView tvContact;
	private TextView tvContactPoint; // 未读消息小红点
	private EditText etName;
	private ListView lvMsg;
	private String name;
	private String mobile; // 环信用户名：手机号+"yonghu"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_contact);
		EventBusUtil.registerEventBus(this);
		findViews();
		getContact();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.love_contact), "", null);
		findViewById(R.id.ll_love_contact).setOnClickListener(this);
		findViewById(R.id.bt_modify).setOnClickListener(this);
		tvContact = (TextView) findViewById(R.id.tv_love_contact);
		tvContactPoint = (TextView) findViewById(R.id.tv_contact_red_point);
		etName = (EditText) findViewById(R.id.et_name);
		lvMsg = (ListView) findViewById(R.id.lv_msg);
	}

	private void getContact() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.getting_urgent_contact));
		HttpUtil.getContact(new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					// A response flagged unsuccessful is treated as having no contact; parse
					// errors are only printed.
					if (JsonUtil.isSuccess(response)) {
						JSONObject obj = response.getJSONObject("data");
						showContact(obj.getString("contact_name"), obj.getString("contact_mobile"));
					} else {
						showContact(null, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 显示联系人，name为null时显示没有
	private void showContact(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
		// Any "yonghu" suffix is stripped for display, so "13800000000yonghu" shows as name +
		// "-13800000000".
		tvContact.setText(name == null ? getResources().getString(R.string.has_not) : name + "-" + mobile.replace("yonghu", ""));
		// The red dot needs both a contact and unread messages for that chat username.
		tvContactPoint.setVisibility(name != null && EaseUtil.checkIfHaveUnReadMsg(mobile) ? View.VISIBLE : View.GONE);
		// Whenever the contact changes, any open rename row or message list is closed.
		findViewById(R.id.ll_modify).setVisibility(View.GONE);
		lvMsg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_love_contact:
			// With no contact, a tap opens the add screen. Otherwise it opens the action chooser,
			// whose choice comes back in onConfirm.
			if (name == null) {
				ActivityUtil.startActivity(this, AddContactActivity.class);
			} else {
				DialogUtil.selectLoveContactDialog(this, this,
						new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.love_contact_actions))));
			}
			break;
		case R.id.bt_modify:
			modifyContact(etName.getText().toString().trim());
			break;
		// This id is the confirm button of the delete dialog, which received this activity as its
		// click listener in onConfirm case 1.
		case R.id.dialog_btn_right:
			DialogUtil.cancleDialog2();
			deleteContact();
			break;
		}
	}

	// 操作选择：0修改姓名 1删除 2查看分享的行程 3查看消息
	@Override
	public void onConfirm(int p) {
		switch (p) {
		case 0:
			lvMsg.setVisibility(View.GONE);
			findViewById(R.id.ll_modify).setVisibility(View.VISIBLE);
			etName.setText(name);
			// name is non-null here because the chooser opens only when a contact exists; the
			// cursor goes to the end of the current name.
			etName.setSelection(name.length());
			break;
		case 1:
			DialogUtil.dialog2(this, "", getResources().getString(R.string.cancle), getResources().getString(R.string.sure),
					getResources().getString(R.string.delete_contact_sure), true, this);
			break;
		case 2:
			// With no last message from this contact there is nothing shared to show, so only a
			// toast appears.
			if (EaseUtil.getLastUseMsg(mobile) == null) {
				PrintUtil.toast(this, getResources().getString(R.string.contact_not_shared));
				break;
			}
			readMsg();
			Bundle bundle = new Bundle();
			// The chat username, not the display name, is passed under the key love_contact_name.
			bundle.putString("love_contact_name", mobile);
			ActivityUtil.startActivityWithData(this, ShowContactActivity.class, bundle);
			break;
		case 3:
			readMsg();
			findViewById(R.id.ll_modify).setVisibility(View.GONE);
			// The list shows the whole local conversation for mobile, converted into the
			// simplified message type.
			lvMsg.setAdapter(new ListContactAdapter(this, ListContactAdapter.emMessageListToMyEmMessageList(
					EMChatManager.getInstance().getConversation(mobile).getAllMessages())));
			lvMsg.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 联系人的消息已读
	private void readMsg() {
		EaseUtil.clearUnReadMsg(mobile);
		tvContactPoint.setVisibility(View.GONE);
		// Type 0 tells other subscribers the unread messages are cleared. This activity also
		// receives it and hides the dot again.
		EventBusUtil.postEvent(new LoveContactEvent(0, null, name, mobile));
	}

	private void modifyContact(final String newName) {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.modify_contact_name));
		HttpUtil.modifyContact(newName, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						// showContact runs first so the name field already holds newName when the
						// type 4 event is built.
						showContact(newName, mobile);
						EventBusUtil.postEvent(new LoveContactEvent(4, null, name, mobile));
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void deleteContact() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.delete_contact));
		HttpUtil.deleteContact(new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						EaseUtil.clearConversation(mobile);
						// The event is posted before showContact(null, null) clears name and
						// mobile, so it still carries the deleted contact.
						EventBusUtil.postEvent(new LoveContactEvent(3, null, name, mobile));
						showContact(null, null);
					} else {
						JsonUtil.toastWrongMsg(activityContext, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 添加（或从通讯录添加）成功
	public void onEventMainThread(AddContactSuccessEvent event) {
		showContact(event.getName(), event.getMobile());
		// Type 2 passes the newly shown contact on to other subscribers.
		EventBusUtil.postEvent(new LoveContactEvent(2, null, event.getName(), event.getMobile()));
	}

	// 收到联系人的位置消息（1）或未读已清空（0）
	public void onEventMainThread(LoveContactEvent event) {
		// Type 1 lights the dot only for the current contact's username. Types other than 0 and 1
		// are ignored here.
		if (event.getType() == 1 && event.getMobile().equals(mobile)) {
			tvContactPoint.setVisibility(View.VISIBLE);
		} else if (event.getType() == 0) {
			tvContactPoint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the bus stops holding this activity.
		EventBusUtil.unregisterEventBus(this);
		super.onDestroy();
	}
}
