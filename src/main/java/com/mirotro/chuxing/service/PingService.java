/*
 * For each start request this service runs NetUtil.ping on the IntentService worker thread. Only
 * when the ping returns false does it post a PingEvent through EventBusUtil; a successful ping
 * posts nothing.
 */
package com.mirotro.chuxing.service;

import android.app.IntentService;
import android.content.Intent;

import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.PingEvent;
import com.mirotro.chuxing.util.NetUtil;

/**
 * ping服务，检测网络是否连通
 */
public class PingService extends IntentService {

    public PingService() {
        // IntentService uses this name for its worker thread.
        super("PingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean flag = NetUtil.ping();
        //不通
        if (!flag) {
            //发送网络不通事件
            EventBusUtil.postEvent(new PingEvent());
        }
    }
}
