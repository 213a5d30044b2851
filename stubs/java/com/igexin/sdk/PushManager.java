// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's calls: keeps the push service and intent service classes, gives a client id, and delivers messages as the push host would.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 个推入口。initialize 启动应用的推送服务并取得 client id（每次安装生成一次，存于 SharedPreferences），
 * registerPushIntentService 登记接收服务；之后 client id 与 deliver* 投递的消息都以 startService
 * 交给该接收服务。deliver* 是推送主机一侧的入口（供运行器与测试），返回所发出的 Intent，
 * 未初始化或未登记接收服务时返回 null。
 */
public class PushManager {

    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends Service> void initialize(Context context, Class<T> userPushService) {
        appContext = context.getApplicationContext();
        pushServiceClass = userPushService;
        appContext.startService(new Intent(appContext, pushServiceClass));
        SharedPreferences sp = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            // The client id is a local random UUID without dashes, not one assigned by the Getui
            // server as in the real SDK, and it is handed out at once rather than after a network
            // registration.
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        deliverClientId();
    }

    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        intentServiceClass = userIntentService;
        deliverClientId();
    }

    /** 透传消息：payload 原样交给接收服务的 onReceiveMessageData */
    public synchronized Intent deliverTransmitMessage(byte[] payload) {
        return deliver(new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_TRANSMIT)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    /** 通知消息到达 */
    public synchronized Intent deliverNotificationArrived(String title, String content) {
        return deliver(notification(GTIntentService.ACTION_NOTIFICATION_ARRIVED, title, content));
    }

    /** 通知消息被点击 */
    public synchronized Intent deliverNotificationClicked(String title, String content) {
        return deliver(notification(GTIntentService.ACTION_NOTIFICATION_CLICKED, title, content));
    }

    private Intent notification(int action, String title, String content) {
        return new Intent().putExtra(GTIntentService.EXTRA_ACTION, action)
                .putExtra(GTIntentService.EXTRA_TITLE, title)
                .putExtra(GTIntentService.EXTRA_CONTENT, content);
    }

    private void deliverClientId() {
        deliver(new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    private Intent deliver(Intent extras) {
        if (clientId == null || intentServiceClass == null) {
            return null;
        }
        Intent intent = new Intent(appContext, intentServiceClass).putExtras(extras);
        appContext.startService(intent);
        return intent;
    }
}
