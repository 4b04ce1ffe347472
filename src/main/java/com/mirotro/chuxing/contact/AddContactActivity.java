/*
 * Screen for adding a contact by name and mobile number and sending it to the server. Two text
 * watchers keep one validity flag per field, and the confirm button works only when both flags are
 * set. The title's right action opens a contact list; its result fills the fields, which fires the
 * watchers again. Confirming shows a loading dialog and calls HttpUtil; on a success reply the
 * screen posts AddContactSuccessEvent and closes. The activity stays on the event bus from
 * onCreate to onDestroy, so an AddContactEvent closes it too.
 */
package com.mirotro.chuxing.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.eventbus.AddContactEvent;
import com.mirotro.chuxing.eventbus.AddContactSuccessEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.StringUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddContactActivity extends BaseActivity {

    private EditText etName, etMobile;
    private Button btSure;
    /**
     * Each flag records whether its field was valid when its watcher last ran; both start false,
     * matching the button disabled in findViews.
     */
    private boolean nameFlag, mobileFlag;

    /**
     * Gives the button the active selector and makes it clickable only when both flags hold;
     * otherwise it becomes unclickable with the inactive shape.
     */
    private void updateButtonShow() {
        if (nameFlag && mobileFlag) {
            btSure.setClickable(true);
            btSure.setBackgroundResource(R.drawable.selector_code_bt);
        } else {
            btSure.setClickable(false);
            btSure.setBackgroundResource(R.drawable.shape_un_code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // The right-hand title text opens the contact list; this activity is passed as the click
        // listener, and onClick handles the tap.
        TitleUtils.setCommonTitle(this, activityContext.getResources().getString(R.string.add_contact),
                activityContext.getResources().getString(R.string.from_mail_list), this);

        EventBusUtil.registerEventBus(this);

        findViews();
        setListeners();
    }

    private void findViews() {
        etName = (EditText) findViewById(R.id.et_name);
        etMobile = (EditText) findViewById(R.id.et_mobile);

        btSure = (Button) findViewById(R.id.bt_sure);
        btSure.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a listener makes a view clickable
        // again; the button stays disabled until both fields pass.
        btSure.setClickable(false);
    }

    private void setListeners() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts here, including text made only of spaces, since
                // trimming happens only at submit.
                if (TextUtils.isEmpty(s)) {
                    nameFlag = false;
                } else {
                    nameFlag = true;
                }
                updateButtonShow();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Valid only if StringUtil.isPhoneNumber accepts the raw text, spaces included.
                if ((!TextUtils.isEmpty(s)) && (StringUtil.isPhoneNumber(s.toString()))) {
                    mobileFlag = true;
                } else {
                    mobileFlag = false;
                }
                updateButtonShow();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_tv_right:
                // Request code 1; the chosen name and mobile come back through onActivityResult.
                ActivityUtil.startActivityWithDataForResult(activityContext, ListContactActivity.class, new Bundle(), 1);
                break;
            case R.id.bt_sure:
                // update to server for bind with eMob.
                final String name = etName.getText().toString().trim();
                // adapt to im for add "yonghu", without spaces
                final String mobile = (etMobile.getText().toString().trim() + "yonghu").replace(" ", "");
                // Example: "123 45" is trimmed, becomes "123 45yonghu" after the append, then
                // "12345yonghu" once spaces are removed; that id goes to the server and into the
                // success event.
                addContact(name, mobile);
                break;
        }
    }

    private void addContact(final String name, final String mobile) {
        DialogUtil.showLoadingDialog(this, activityContext.getResources().getString(R.string.add_urgent));
        HttpUtil.addContact(name, mobile, new BaseJsonHttpResponseHandler(
                this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                // The dialog is cancelled before the reply is inspected, so it closes even if the
                // check below throws.
                DialogUtil.cancleLoadingDialog();
                try {

                    if (JsonUtil.isSuccess(response)) {
                        PrintUtil.toast(activityContext, activityContext
                                .getResources().getString(
                                        R.string.add_success));
                        EventBusUtil.postEvent(new AddContactSuccessEvent(name, mobile));
                        // The qualified super reaches the activity's inherited onBackPressed from
                        // inside the anonymous handler, so the screen closes after the event is
                        // posted.
                        AddContactActivity.super.onBackPressed();
                    } else {
                        // A reply that is not a success leaves the form open and shows the
                        // server's message.
                        JsonUtil.toastWrongMsg(activityContext, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 从通讯录选择的姓名和手机号
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestCode is not checked, so any OK result is read for name and mobile extras;
        // setText fires the watchers, which update the button.
        if (resultCode == RESULT_OK) {
            etName.setText(data.getStringExtra("name"));
            etMobile.setText(data.getStringExtra("mobile"));
        }
    }

    /**
     * EventBus delivers AddContactEvent on the main thread, and the screen closes through the
     * inherited back handling.
     */
    public void onEventMainThread(AddContactEvent event) {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super matches the registration in onCreate, so no more events reach
        // this activity once it is destroyed.
        EventBusUtil.unregisterEventBus(this);
        super.onDestroy();
    }
}
