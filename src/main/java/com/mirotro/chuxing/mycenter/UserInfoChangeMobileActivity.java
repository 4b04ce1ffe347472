/*
 * Changes the account's phone number after an SMS code check. MoblieAndCodeTimer is given the
 * number field, the code field and both buttons, and it calls back onBtCodeClick and
 * onBtSubmitClick. getCode asks the server to send a code and, on success, records that number in
 * codeMobile. uploadNewMobile submits only for that same number and posts it with the typed code
 * to HttpUtil.changeUserInfo; on success it stores the new number, posts a ChangeUserPhotoEvent
 * and closes with RESULT_OK. A receiver registered in onCreate and unregistered in onDestroy fills
 * the code field from incoming SMS bodies.
 */
package com.mirotro.chuxing.mycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.eventbus.ChangeUserPhotoEvent;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.listener.BaseJsonHttpResponseHandler;
import com.mirotro.chuxing.loginutil.MoblieAndCodeTimer;
import com.mirotro.chuxing.loginutil.OnBtCodeClickListener;
import com.mirotro.chuxing.loginutil.OnBtSubmitClickListener;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.HttpUtil;
import com.mirotro.chuxing.util.JsonUtil;
import com.mirotro.chuxing.util.PrintUtil;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.TitleUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoChangeMobileActivity extends BaseActivity implements OnBtCodeClickListener, OnBtSubmitClickListener {



    /**
     * Kept as a field because MyRecerver writes the parsed code into it.
     */
    private EditText etInputMobileCode;
    private MyRecerver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new MyRecerver();
        // Listens for the system SMS-received broadcast; the filter priority ranks this receiver
        // among others for that ordered broadcast.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(999);
        registerReceiver(receiver, filter);
        setContentView(R.layout.activity_user_info_change_mobile);
        findViews();
    }
    private void findViews() {
        TitleUtils.setCommonTitle(this, getResources().getString(R.string.change_phone_num), "", null);

        EditText etInputMobile = (EditText) findViewById(R.id.et_input);
        etInputMobileCode = (EditText) findViewById(R.id.et_input_code);
        Button btCode = (Button) findViewById(R.id.bt_register_code);
        Button btSure = (Button) findViewById(R.id.bt_sure);
        MoblieAndCodeTimer timer = new MoblieAndCodeTimer(etInputMobile, etInputMobileCode, btCode, btSure, R.drawable.shape_un_code, R.drawable.selector_code_bt, 6);
        timer.setListeners();
        // Both button taps come back to this activity through the two callback interfaces it
        // implements.
        timer.setOnBtCodeClickListener(this);
        timer.setOnBtSubmitClickListener(this);
    }
    @Override
    public void onBtSubmitClick(String mobile, String inputCode) {
        uploadNewMobile(mobile, inputCode);
    }
    @Override
    public void onBtCodeClick(String mobile) {
        getCode(mobile);
    }

    /**
     * Holds the number for which the server last confirmed sending a code. It stays null until the
     * first successful getCode, and uploadNewMobile refuses locally to submit any other number.
     */
    private String codeMobile;
    private void getCode(final String mobile) {
        DialogUtil.showLoadingDialog(UserInfoChangeMobileActivity.this, getResources().getString(R.string.get_code_1));
        HttpUtil.getLoginCode(mobile, new BaseJsonHttpResponseHandler(activityContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DialogUtil.cancleLoadingDialog();
                try {
                    if (JsonUtil.isSuccess(response)) {
                        // Set only on a success response, so a failed request leaves the previous
                        // value, or null, in place.
                        codeMobile = mobile;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void uploadNewMobile(final String mobile, String inputCode) {
        // Submitting the number that is already stored just closes the screen, with no request and
        // no result set.
        if (SharedPrefUtil.getMobile().equals(mobile)) {
            finish();
            overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
        } else {
            // 验证码由服务器校验
            if (!mobile.equals(codeMobile)) {
                PrintUtil.toastLong(activityContext, getResources().getString(R.string.change_phone_num_to_get_code));
            } else {
                DialogUtil.showLoadingDialog(this, getResources().getString(R.string.changing_phone_num));
                RequestParams ps = new RequestParams();
                ps.put("user_tel", mobile);
                // The typed code travels in the "sign" parameter next to the new number.
                ps.put("sign", inputCode);
                HttpUtil.changeUserInfo(ps, new BaseJsonHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        DialogUtil.cancleLoadingDialog();
                        try {
                            if (JsonUtil.isSuccess(response)) {
                                // The local copy changes only after the server accepts, so a
                                // rejected code leaves the stored number as it was.
                                SharedPrefUtil.setMobile(mobile);
                                EventBusUtil.postEvent(new ChangeUserPhotoEvent(false));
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
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate and runs before super.onDestroy.
        unregisterReceiver(receiver);
        super.onDestroy();
    }



    private class MyRecerver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each entry in the broadcast's "pdus" extra is decoded separately into its own
            // SmsMessage.
            Object[] objs = (Object[]) intent.getExtras().get("pdus");
            for (Object obj : objs) {
                byte[] smsbyte = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(smsbyte);
                sms.getDisplayOriginatingAddress();
                String content = sms.getDisplayMessageBody();
                // only fill in once a code has been fetched; the code is the six digits in the SMS
                Matcher code = Pattern.compile("\\d{6}").matcher(content == null ? "" : content);
                // Example: a body holding the app name and the digits 1234567 matches "123456",
                // the first run of six digits. That match goes into the field with the cursor at
                // its end.
                if (codeMobile != null && code.find() && content.contains(getResources().getString(R.string.app_name))) {
                    etInputMobileCode.setText(code.group());
                    etInputMobileCode.setSelection(code.group().length());
                }
            }
        }
    }


}
