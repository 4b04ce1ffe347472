/*
 * Drives a phone-plus-verification-code form. Two text watchers keep validity flags for the phone
 * and code fields, and the two update methods turn those flags into the clickable state and
 * background of the get-code and submit buttons. Pressing get-code starts a one-second Timer whose
 * ticks are posted to a Handler, which counts the button text down and re-enables it at zero. Call
 * order matters: construct the object, set the click listeners and optionally the agree flag, then
 * call setListeners. Both click callbacks receive the phone with its display spaces stripped.
 */
package com.mirotro.chuxing.loginutil;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirotro.chuxing.R;
import com.mirotro.chuxing.listener.BaseTextWatcher;
import com.mirotro.chuxing.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * FileName: MoblieAndCodeTimer<br/>
 * Description: 同步监测手机号和验证码，并控制获取验证码按钮的倒计时<br/>
 */
public class MoblieAndCodeTimer implements View.OnClickListener {
    private EditText etMobile;
    private EditText etCode;
    private Button btCode;
    private Button btSubmit;
    private int unpressedResid;
    private int pressedResid;
    private boolean mobileFlag;
    private boolean codeFlag;
    /**
     * True while the countdown runs; it keeps the get-code button disabled even when the phone is
     * valid.
     */
    private boolean countdownFlag;
    /**
     * Defaults to true, so submit needs only a valid phone and code unless setAgreeFlag(false) is
     * called.
     */
    private boolean agreeFlag = true;
    private int correctCodeLength;
    private Timer timer;
    private int totalCount = 60;
    private int currentCount = totalCount;
    private OnBtCodeClickListener btCodeClickListener;
    private OnBtSubmitClickListener btSubmitClickListener;

    /**
     * Created without a Looper argument, so handleMessage runs on the thread that built this
     * object, which lets ticks from the Timer thread update the button. Example: the ticks take
     * the label from 59 down to 1. On the 60th tick the count hits 0, so it resets to 60, the
     * label returns to get_code, the timer stops, and updateBtCode re-enables the button if the
     * phone is still valid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 371526) {
                --currentCount;
                btCode.setText("" + currentCount);
                if (currentCount == 0) {
                    currentCount = totalCount;
                    btCode.setText(R.string.get_code);
                    timer.cancel();
                    countdownFlag = false;
                    updateBtCode();
                }
            }
        }
    };

    /**
     * <pre>构造方法
     * 按钮初始化默认不能点击
     * 手机号自动使用阔大的方法，空格在3和8号位置</pre>
     *
     * @param etMobile        手机号输入框
     * @param etCode          验证码输入框
     * @param btCode          获取验证码按钮
     * @param btSubmit        提交按钮
     * @param unpressedResid  不可操作按钮的背景
     * @param pressedResid    可操作按钮的背景
     * @param correctCodeLength 验证码的正确位数
     */
    public MoblieAndCodeTimer(EditText etMobile, EditText etCode, Button btCode, Button btSubmit, int unpressedResid,
                              int pressedResid, int correctCodeLength) {
        this.etMobile = etMobile;
        this.etCode = etCode;
        this.btCode = btCode;
        this.btSubmit = btSubmit;
        this.unpressedResid = unpressedResid;
        this.pressedResid = pressedResid;
        this.correctCodeLength = correctCodeLength;

        btCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // Must follow setOnClickListener, which makes a view clickable again. Both buttons start
        // disabled until the watchers mark the input valid.
        btCode.setClickable(false);
        btSubmit.setClickable(false);
        btCode.setBackgroundResource(unpressedResid);
        btSubmit.setBackgroundResource(unpressedResid);
    }

    /**
     * 设置是否同意协议
     * 默认为同意，当手机号和验证码都填写正确后，提交按钮可操作
     * @param agreeFlag
     */
    public void setAgreeFlag(boolean agreeFlag) {
        this.agreeFlag = agreeFlag;
        updateBtSubmit();
    }

    public void setOnBtCodeClickListener(OnBtCodeClickListener btCodeClickListener) {
        this.btCodeClickListener = btCodeClickListener;
    }

    public void setOnBtSubmitClickListener(OnBtSubmitClickListener btSubmitClickListener) {
        this.btSubmitClickListener = btSubmitClickListener;
    }

    /**
     * 需要先设置输入框，按钮的背景和要实现的功能接口，再设置监听，因为此时才获得所需的参数
     */
    public void setListeners() {
        etMobile.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text as digits grouped 3-4-4, with spaces at indices 3 and 8.
                // Characters at those two indices are kept even if they are spaces, and all other
                // spaces are dropped. A space is inserted before the 4th or 9th kept character if
                // none is there, so typing 1381 gives "138 1".
                StringBuilder numString = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        numString.append(s.charAt(i));
                        if (numString.length() == 4 || numString.length() == 9) {
                            if (numString.charAt(numString.length() - 1) != ' ') {
                                numString.insert(numString.length() - 1, ' ');
                            }
                        }
                    }
                }
                // The text is rewritten only when the result differs, so the second onTextChanged
                // that setText triggers finds matching text and stops.
                if (!numString.toString().equals(s.toString())) {
                    // The cursor lands after the edited character, shifted across an inserted or
                    // removed space. Typing the 4th digit (start 3, before 0) puts a space at 3,
                    // so index goes from 4 to 5, after "138 1". Deleting the space in "138 1234"
                    // (start 3, before 1) restores it and moves the cursor back to 3.
                    int index = start + 1;
                    if (start < numString.length() && numString.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    etMobile.setText(numString.toString());
                    etMobile.setSelection(Math.min(index, numString.length()));
                }
                // Validity is checked on the raw text with spaces removed.
                if (s != null && !TextUtils.isEmpty(s) && StringUtil.isPhoneNumber(s.toString().replace(" ", ""))) {
                    mobileFlag = true;
                } else {
                    mobileFlag = false;
                }
                updateBtCode();
                updateBtSubmit();
                super.onTextChanged(s, start, before, count);
            }
        });

         etCode.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code counts as valid only at exactly correctCodeLength characters.
                if (s != null && !TextUtils.isEmpty(s) && s.length() == correctCodeLength) {
                    codeFlag = true;
                } else {
                    codeFlag = false;
                }
                updateBtSubmit();
                super.onTextChanged(s, start, before, count);
            }
        });
    }



    /**
     * 更新获取验证码按钮的背景
     * 读秒的过程中也是不可操作的
     * 这里手机号码和校验通过，并且计时器结束以后才可点击
     */
    private void updateBtCode() {
        if (mobileFlag && !countdownFlag) {
            btCode.setClickable(true);
            btCode.setBackgroundResource(pressedResid);
        } else {
            btCode.setClickable(false);
            btCode.setBackgroundResource(unpressedResid);
        }
    }

    /**
     * 更新获取提交按钮的背景
     * 手机号码和验证码校验通过，并且同意协议
     * 才可点击
     */
    private void updateBtSubmit() {
        if (mobileFlag && codeFlag && agreeFlag) {
            btSubmit.setClickable(true);
            btSubmit.setBackgroundResource(pressedResid);
        } else {
            btSubmit.setClickable(false);
            btSubmit.setBackgroundResource(unpressedResid);
        }
    }

    /**
     * 实现监听器的方法，点击获取验证码或提交按钮
     * 去实现对应的接口
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == btCode) {
            // The countdown starts before the callback, so the button is already disabled when the
            // listener runs.
            startCountdown();
            if (btCodeClickListener != null) {
                btCodeClickListener.onBtCodeClick(etMobile.getText().toString().trim().replace(" ",""));
            }
        } else if (v == btSubmit) {
            if (btSubmitClickListener != null) {
                btSubmitClickListener.onBtSubmitClick(etMobile.getText().toString().trim().replace(" ", ""),
                        etCode.getText().toString().trim());
            }
        }
    }

    /**
     * 点击获取验证码以后的操作，更新验证码框和提交按钮并开启计时器
     */
    private void startCountdown() {
        etCode.requestFocus();
        timer = new Timer();
        // With zero delay the first tick fires at once, so the label shows 59 immediately.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message.obtain(handler, 371526).sendToTarget();
            }
        }, 0, 1000);

        countdownFlag = true;
        updateBtCode();
    }

}
