/*
 * Closes the shared loading dialog and logs a message whenever a request fails, whatever form the
 * error body takes. Success handling is left to subclasses, and they must close the dialog
 * themselves. The three onFailure overloads differ only in what they log.
 */
package com.mirotro.chuxing.listener;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.mirotro.chuxing.util.DialogUtil;
import com.mirotro.chuxing.util.PrintUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FileName: BaseJsonHttpResponseHandler<br/>
 * Description: 继承JsonHttpResponseHandler,进行对话框关闭和异常提示处理<br/>
 */
public class BaseJsonHttpResponseHandler extends JsonHttpResponseHandler {
    protected Context context;
    public BaseJsonHttpResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        DialogUtil.cancleLoadingDialog();
        PrintUtil.logI(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        DialogUtil.cancleLoadingDialog();
        // The trailing "2" here and "3" below show in the log which JSON failure overload ran.
        PrintUtil.logI(throwable.getCause()+"2");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        DialogUtil.cancleLoadingDialog();
        PrintUtil.logI(throwable.getCause() + "3");
    }
}
