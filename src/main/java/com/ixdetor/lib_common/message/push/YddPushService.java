/*
 * Service kept running by returning START_STICKY, so the system recreates it after killing it;
 * onBind returns null, so clients can start it but not bind to it.
 */
package com.ixdetor.lib_common.message.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：由 PushManager.initialize 启动并常驻，推送消息交给 YddPushIntentService 处理
 */
public class YddPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
