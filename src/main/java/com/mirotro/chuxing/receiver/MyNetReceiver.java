/*
 * On each broadcast this receiver asks NetUtil for the current network type. Only when that type
 * is ConstUtil.NETWORK_TYPE_DISCONNECTED and the app is not in the background does it show a long
 * toast, made of the app name followed by the check-network text.
 */
package com.mirotro.chuxing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirotro.chuxing.BaseApplication;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.util.ActivityUtil;
import com.mirotro.chuxing.util.ConstUtil;
import com.mirotro.chuxing.util.NetUtil;
import com.mirotro.chuxing.util.PrintUtil;

public class MyNetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int netWorkState = NetUtil.getNetWorkType(context);
        switch (netWorkState) {
            case ConstUtil.NETWORK_TYPE_DISCONNECTED:
                // The toast is skipped whenever ActivityUtil reports the app as in the background.
                if (!ActivityUtil.isApplicationBroughtToBackground(context)) {
                    PrintUtil.toastLong(context, BaseApplication.getInstance().getResources().getString(R.string.app_name) + BaseApplication.getInstance().getResources().getString(R.string.check_network));
                }
                break;
        }
    }

}
