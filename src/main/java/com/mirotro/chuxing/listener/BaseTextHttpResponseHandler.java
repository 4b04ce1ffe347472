/*
 * Text response handler whose failure path only closes the shared loading dialog. onSuccess is an
 * empty default, so subclasses override only what they need, and the context field is kept for
 * them.
 */
package com.mirotro.chuxing.listener;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;

import org.apache.http.Header;

/**
 * FileName: BaseTextHttpResponseHandler<br/>
 * Description: 继承TextHttpResponseHandler，进行对话框关闭处理<br/>
 */
public class BaseTextHttpResponseHandler extends TextHttpResponseHandler {
    protected Context context;
    public BaseTextHttpResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        DialogUtil.cancleLoadingDialog();
    }
}
