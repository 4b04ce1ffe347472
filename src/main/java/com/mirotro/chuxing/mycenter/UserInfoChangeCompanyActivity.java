/*
 * Edits two profile fields, the company name and the text sent as user_vocation, and saves them to
 * the server. findViews prefills both inputs from stored user info and sets compFlag and
 * zhiyeFlag. setListeners then paints the confirm button from those flags and attaches watchers
 * that keep each flag in step with its field. A tap on the confirm button posts both trimmed
 * values through HttpUtil.changeUserInfo. On a success response the values are written to
 * SharedPrefUtil and the screen closes with RESULT_OK.
 */
package com.mirotro.chuxing.mycenter;

import android.graphics.Color;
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

public class UserInfoChangeCompanyActivity extends BaseActivity implements TextWatcher {


    private EditText etComp;
    private EditText etZhiye;
    /**
     * True while etComp holds at least one character; updateButtonShow reads it together with
     * zhiyeFlag.
     */
    private boolean compFlag;
    private boolean zhiyeFlag;
    private Button btSure;

    /**
     * Enables the confirm button only when both fields are non-empty. For example, clearing etComp
     * sets compFlag false, so the button becomes unclickable with the disabled drawable even if
     * etZhiye still has text.
     */
    private void updateButtonShow() {
        if (compFlag && zhiyeFlag) {
            btSure.setClickable(true);
            btSure.setTextColor(Color.parseColor("#ffffff"));
            btSure.setBackgroundColor(Color.parseColor("#73bd24"));
        } else {
            btSure.setClickable(false);
            btSure.setBackgroundResource(R.drawable.shape_un_code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_change_company);
        // findViews must run before setListeners, because setListeners uses btSure and the flags
        // that findViews sets.
        findViews();
        setViews();
        setListeners();
    }

    private void findViews() {
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.company_professional), "", null);
        etComp = (EditText) findViewById(R.id.et_company_name);
        etZhiye = (EditText) findViewById(R.id.et_your_zhiye);
        UserEntity user = SharedPrefUtil.getUserInfo();
        // The prefill happens before any watcher is attached, so onTextChanged does not fire for
        // it and the flag has to be set here by hand.
        if (!TextUtils.isEmpty(user.getCompany())) {
            etComp.setText(user.getCompany());
            etComp.setSelection(user.getCompany().length());
            compFlag = true;
        } if (!TextUtils.isEmpty(user.getVocation())) {
            etZhiye.setText(user.getVocation());
            etZhiye.setSelection(user.getVocation().length());
            zhiyeFlag = true;
        }
        btSure = (Button) findViewById(R.id.bt_sure);
    }

    private void setViews() {

    }

    private void setListeners() {
        etComp.addTextChangedListener(this);
        btSure.setOnClickListener(this);
        // Runs after the flags are set from stored data, so a screen opened with both values
        // already saved starts with the button enabled.
        updateButtonShow();
        etZhiye.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same rule as the activity's own onTextChanged, but to the second
                // field's flag.
                if (TextUtils.isEmpty(s)) {
                    zhiyeFlag = false;
                } else {
                    zhiyeFlag = true;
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
        // The base class's onClick runs first for every view; only bt_sure starts the upload here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_sure:
                uploadCompanyAndZhiye();
                break;
        }
    }

    private void uploadCompanyAndZhiye() {
        DialogUtil.showLoadingDialog(this, getResources().getString(R.string.commite_data));
        RequestParams ps = new RequestParams();
        // Both values are trimmed before sending, so a field of only spaces is sent as an empty
        // string.
        ps.put("user_company", etComp.getText().toString().trim());
        ps.put("user_vocation", etZhiye.getText().toString().trim());
        HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                try {
                    if (JsonUtil.isSuccess(response)) {
                        // Text is read again from the fields when the reply arrives, so the stored
                        // values are what the inputs hold at that moment.
                        SharedPrefUtil.setUserCompany(etComp.getText().toString().trim());
                        SharedPrefUtil.setUserVocation(etZhiye.getText().toString().trim());
                        setResult(RESULT_OK);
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
        // Drives compFlag for etComp only; etZhiye has its own anonymous watcher.
        if (TextUtils.isEmpty(s)) {
            compFlag = false;
        } else {
            compFlag = true;
        }
        updateButtonShow();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
