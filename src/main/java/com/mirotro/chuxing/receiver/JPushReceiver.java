/*
 * Declares a broadcast receiver whose onReceive takes no action on any intent it gets.
 */
package com.mirotro.chuxing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 极光推送广播接收者
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
