// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's calls: the intent service base that turns the push host's deliveries into the callbacks.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推消息接收服务：PushManager 以 Intent 投递，此处在工作线程中分发到各回调。
 */
public abstract class GTIntentService extends IntentService {

    static final String EXTRA_ACTION = "gt_action";
    static final String EXTRA_CLIENT_ID = "gt_client_id";
    static final String EXTRA_PAYLOAD = "gt_payload";
    static final String EXTRA_TITLE = "gt_title";
    static final String EXTRA_CONTENT = "gt_content";

    static final int ACTION_CLIENT_ID = 1;
    static final int ACTION_TRANSMIT = 2;
    static final int ACTION_NOTIFICATION_ARRIVED = 3;
    static final int ACTION_NOTIFICATION_CLICKED = 4;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            case ACTION_TRANSMIT:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(this, new GTNotificationMessage(
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(this, new GTNotificationMessage(
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
                break;
            default:
                break;
        }
    }

    /**
     * This stub's onHandleIntent only delivers client ids, pass-through messages and notification
     * events, so onReceiveServicePid, onReceiveOnlineState and onReceiveCommandResult are never
     * called here, unlike the real Getui SDK, which also reports these.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
