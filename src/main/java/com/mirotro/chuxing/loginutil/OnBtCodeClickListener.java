package com.mirotro.chuxing.loginutil;

/**
 * FileName: OnBtCodeClickListener<br/>
 * Description: 获取验证码按钮点击监听<br/>
 */
public interface OnBtCodeClickListener {
    /**
     * phone is the trimmed mobile input with the display spaces removed; the countdown has already
     * started when this is called.
     */
    void onBtCodeClick(String phone);
}
