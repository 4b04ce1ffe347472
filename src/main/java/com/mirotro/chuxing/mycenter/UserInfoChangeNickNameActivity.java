/*
 * Edits the nickname. The input is prefilled from stored user info, and a tap on the confirm
 * button posts the trimmed text as user_nick through HttpUtil.changeUserInfo. On a success
 * response the screen closes with RESULT_OK and the new nickname in the "nickname" extra;
 * otherwise the server's error message is shown as a toast. onTextChanged enables the confirm
 * button only while the input is non-empty.
 */
package com.mirotro.chuxing.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.UserEntity;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserInfoChangeNickNameActivity extends BaseActivity implements TextWatcher {


    private EditText etInput;
    private Button btSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_change_nick_name);
        findViews();
        setViews();
        setListeners();
    }

    private void findViews() {
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.modify_nick_name), "", null);
        etInput = (EditText) findViewById(R.id.et_input);
        UserEntity user = SharedPrefUtil.getUserInfo();
        // The prefill runs before setListeners attaches the watcher, so it does not change the
        // button.
        if (!TextUtils.isEmpty(user.getNick_name())) {
            etInput.setText(user.getNick_name());
            etInput.setSelection(user.getNick_name().length());
        }
        btSure = (Button) findViewById(R.id.bt_sure);
    }

    private void setViews() {

    }

    private void setListeners() {
        etInput.addTextChangedListener(this);
        btSure.setOnClickListener(this);
        // The button starts unclickable even when a stored nickname was filled in; the first edit
        // of the input decides its state.
        btSure.setClickable(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_sure:
                uploadNickName();
                break;
        }
    }

    private void uploadNickName() {
        DialogUtil.showLoadingDialog(this, getResources().getString(R.string.upload_nick_name));
        RequestParams ps = new RequestParams();
        // Trimmed here and again on success, so leading and trailing spaces reach neither the
        // server nor the caller.
        ps.put("user_nick", etInput.getText().toString().trim());
        HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                try {
                    if (JsonUtil.isSuccess(response)) {
                        // Unlike the company screen, nothing is written to SharedPrefUtil here;
                        // only the result Intent carries the new value.
                        setResult(RESULT_OK, new Intent().putExtra("nickname", etInput.getText().toString().trim()));
                        finish();
                        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
                    } else {
                        JsonUtil.toastWrongMsg(activityContext, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: deleting the last character makes s empty, so the button becomes unclickable
        // with the disabled drawable; typing one character restores it.
        if (TextUtils.isEmpty(s)) {
            btSure.setClickable(false);
            btSure.setBackgroundResource(R.drawable.shape_un_code);
        } else {
            btSure.setClickable(true);
            btSure.setBackgroundResource(R.drawable.selector_code_bt);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
