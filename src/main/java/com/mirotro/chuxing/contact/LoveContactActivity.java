package com.mirotro.chuxing.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.eventbus.AddContactSuccessEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.LoveContactEvent;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.listener.BaseTextWatcher;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 紧急联系人：查看、修改姓名、删除、添加，查看其分享的实时位置
 */
public class LoveContactActivity extends BaseActivity {

	private EditText etName;
	private TextView tvMobile;
	private TextView tvContactPoint; // 未读位置消息小红点
	private Button btModify;
	private String name;
	private String mobile; // 环信用户名：手机号+"yonghu"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_contact);
		EventBusUtil.registerEventBus(this);
		findViews();
		setListeners();
		getContact();
	}

	private void findViews() {
		TitleUtils.setCommonTitle(this, getResources().getString(R.string.love_contact), "", null);
		etName = (EditText) findViewById(R.id.et_name);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvContactPoint = (TextView) findViewById(R.id.tv_contact_red_point);
		btModify = (Button) findViewById(R.id.bt_modify);
	}

	private void setListeners() {
		findViewById(R.id.ll_location).setOnClickListener(this);
		findViewById(R.id.bt_delete).setOnClickListener(this);
		findViewById(R.id.bt_add).setOnClickListener(this);
		btModify.setOnClickListener(this);
		etName.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btModify.setClickable(!TextUtils.isEmpty(s));
				btModify.setBackgroundResource(TextUtils.isEmpty(s) ? R.drawable.shape_un_code : R.drawable.selector_code_bt);
			}
		});
	}

	private void getContact() {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.getting_urgent_contact));
		HttpUtil.getContact(new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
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

	// 显示联系人，name为null时显示添加
	private void showContact(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
		findViewById(R.id.ll_love_contact).setVisibility(name == null ? View.GONE : View.VISIBLE);
		findViewById(R.id.ll_no_contact).setVisibility(name == null ? View.VISIBLE : View.GONE);
		if (name != null) {
			etName.setText(name);
			etName.setSelection(name.length());
			tvMobile.setText(mobile.replace("yonghu", ""));
			// 联系人分享过行程时才可查看其位置
			findViewById(R.id.ll_location).setVisibility(EaseUtil.getLastUseMsg(mobile) != null ? View.VISIBLE : View.GONE);
			tvContactPoint.setVisibility(EaseUtil.checkIfHaveUnReadMsg(mobile) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_add:
			ActivityUtil.startActivity(this, AddContactActivity.class);
			break;
		case R.id.bt_modify:
			modifyContact(etName.getText().toString().trim());
			break;
		case R.id.bt_delete:
			DialogUtil.dialog2(this, "", getResources().getString(R.string.cancle), getResources().getString(R.string.sure),
					getResources().getString(R.string.delete_contact_sure), true, this);
			break;
		case R.id.dialog_btn_right:
			DialogUtil.cancleDialog2();
			deleteContact();
			break;
		case R.id.ll_location:
			EaseUtil.clearUnReadMsg(mobile);
			tvContactPoint.setVisibility(View.GONE);
			EventBusUtil.postEvent(new LoveContactEvent(0, null, name, mobile));
			Bundle bundle = new Bundle();
			bundle.putString("love_contact_name", mobile);
			ActivityUtil.startActivityWithData(this, ShowContactActivity.class, bundle);
			break;
		}
	}

	private void modifyContact(final String newName) {
		DialogUtil.showLoadingDialog(this, getResources().getString(R.string.modify_contact_name));
		HttpUtil.modifyContact(newName, new BaseJsonHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DialogUtil.cancleLoadingDialog();
				try {
					if (JsonUtil.isSuccess(response)) {
						name = newName;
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
		EventBusUtil.postEvent(new LoveContactEvent(2, null, event.getName(), event.getMobile()));
	}

	// 联系人分享位置（1）或停止分享（0）
	public void onEventMainThread(LoveContactEvent event) {
		if (event.getType() == 1 && event.getMobile().equals(mobile)) {
			findViewById(R.id.ll_location).setVisibility(View.VISIBLE);
			tvContactPoint.setVisibility(View.VISIBLE);
		} else if (event.getType() == 0) {
			tvContactPoint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		EventBusUtil.unregisterEventBus(this);
		super.onDestroy();
	}
}
