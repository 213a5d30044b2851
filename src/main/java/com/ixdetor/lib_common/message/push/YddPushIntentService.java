/*
 * Receives callbacks from the push SDK's GTIntentService. A pass-through message is parsed as
 * JSON, announced on EventBus as message and tab-dot events, and shown as a notification whose tap
 * starts YddIntentService with COMMAND_DEAL_BUSINESS. A new client id is saved and triggers device
 * registration, and a notification shown by the SDK triggers the push sound; the other callbacks
 * do nothing. The static CommonApplication.mPushBadgeNum is shared with YddIntentService, which
 * resets it on tap.
 */
package com.ixdetor.lib_common.message.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.events.TabDotEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.message.push.badge.BadgeNumberManager;
import com.ixdetor.lib_common.message.push.badge.BadgeNumberManagerXiaoMi;
import com.ixdetor.lib_common.message.push.badge.MobileBrand;
import com.ixdetor.lib_common.utils.PushUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class YddPushIntentService extends GTIntentService {


    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The expected payload shape is {"title":..., "message":..., "payload":{"url":...,
        // "pushMsgTempId":...}}. Title, message, url and id fall back to empty strings, but
        // invalid JSON or a missing payload object throws, and the catch drops the notification.
        try {
            if (msg != null) {
                String data = "";
                byte[] payload = msg.getPayload();
                if (payload != null) {
                    data = new String(payload);
                }

                // The message event and badge count are set before parsing, so they still happen
                // for a payload that then fails to parse.
                EventBus.getDefault().post(new MessageEvent());
                // The count is set to 1, not incremented, so the badge shows 1 however many pushes
                // arrive.
                CommonApplication.mPushBadgeNum = 1;
                JSONObject nitifyJsonObj = new JSONObject(data);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent intent = new Intent(context, YddIntentService.class);
                intent.putExtra(YddIntentService.COMMAND_TAG, YddIntentService.COMMAND_DEAL_BUSINESS);
                intent.putExtra(YddIntentService.COMMAND_VAL, nitifyJsonObj.getJSONObject("payload").optString("url"));
                intent.putExtra(YddIntentService.COMMAND_ID, nitifyJsonObj.getJSONObject("payload").optString("pushMsgTempId"));
                String tempId = nitifyJsonObj.getJSONObject("payload").optString("pushMsgTempId");

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
                // push replaces the previous one's extras. Together with notification id 1, only
                // the latest push is shown and handled on tap.
                PendingIntent resultPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                int icon = getApplicationInfo().icon;

                NotificationCompat.Builder notifycatonBuild = new NotificationCompat.Builder(this);
                notifycatonBuild.setContentTitle(nitifyJsonObj.optString("title"));
                notifycatonBuild.setContentText(nitifyJsonObj.optString("message"));
                notifycatonBuild.setSmallIcon(icon);
                notifycatonBuild.setWhen(System.currentTimeMillis());
                notifycatonBuild.setContentIntent(resultPendingIntent);
                // Example: pushMsgTempId "220000" gets the custom raw sound and TabDotEvent(3). An
                // id in TabDotEvent.PUSHIDS posts TabDotEvent(2) in the express package and
                // TabDotEvent(1) otherwise, and any other id posts no tab event.
                if (TextUtils.equals(tempId, "220000")) {
                    notifycatonBuild.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_voice));
                    EventBus.getDefault().post(new TabDotEvent(3));
                } else if (TabDotEvent.PUSHIDS.contains(tempId)) {
                    if (PackageTool.isExpress(context)) {
                        EventBus.getDefault().post(new TabDotEvent(2));
                    } else {
                        EventBus.getDefault().post(new TabDotEvent(1));
                    }
                }
                notifycatonBuild.setAutoCancel(true);
                Notification notification = notifycatonBuild.build();
                // The launcher badge is set only when the app is not in the foreground. On the
                // MobileBrand.XIAOMI manufacturer the count is attached to the notification
                // object, so this runs before notify.
                if (!PushUtil.isRunningForeground(context)) {

                    if (Build.MANUFACTURER.equalsIgnoreCase(MobileBrand.XIAOMI)) {
                        BadgeNumberManagerXiaoMi.setBadgeNumber(notification, CommonApplication.mPushBadgeNum);
                    } else {
                        BadgeNumberManager.from(this).setBadgeNumber(CommonApplication.mPushBadgeNum);
                    }
                }
                notificationManager.notify(1, notification);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is saved first so that registerDevices in YddIntentService reads it as the
        // push token.
        SharedPreferenceUtil.put(context, "common_pref", "DEVICES_ID", clientid);
        Intent intent = new Intent(context, YddIntentService.class);
        intent.putExtra(YddIntentService.COMMAND_TAG, YddIntentService.COMMAND_REFRESH_DEVICE);
        context.startService(intent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        // Notifications shown by the SDK itself get the push sound through YddIntentService.
        Intent intent = new Intent(context, YddIntentService.class);
        intent.putExtra(YddIntentService.COMMAND_TAG, YddIntentService.COMMAND_PLAY_VOICE);
        context.startService(intent);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
