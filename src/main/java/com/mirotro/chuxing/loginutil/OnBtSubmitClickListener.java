package com.mirotro.chuxing.loginutil;

/**
 * FileName: OnBtSubmitClickListener<br/>
 * Description: 提交按钮点击监听<br/>
 */
public interface OnBtSubmitClickListener {
    /**
     * phone has its display spaces removed; code is the trimmed code input.
     */
    void onBtSubmitClick(String phone, String code);
}
