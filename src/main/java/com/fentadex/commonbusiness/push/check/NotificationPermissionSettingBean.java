/*
 * Builds the checklist row that tests whether the app may post notifications. checkSetting asks
 * NotificationManagerCompat, using the context given at construction, and the action listener
 * hands the user to NotificationGuide. Titles and per-state texts follow the four-slot layout that
 * bindData expects.
 */
package com.fentadex.commonbusiness.push.check;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.fentadex.commonbusiness.push.NotificationGuide;
import com.fentadex.logistics.lib_common_business.R;

public class NotificationPermissionSettingBean extends PushCheckItemViewBean {

    public NotificationPermissionSettingBean(Context context) {
        super(context, new PushCheckSettingBean(1));
        data.setContent(context.getString(R.string.push_check_notification_permission));
        data.setCheckStatus(PushCheckSettingBean.CheckStatus.UNCHECKED);
        data.setStatusStr(new String[]{
                "",
                "",
                "",
                context.getString(R.string.push_notification_permission_denied)
        });
        data.setAction(new String[]{
                context.getString(R.string.push_unchecked),
                context.getString(R.string.push_check_status_checking),
                context.getString(R.string.push_notification_permission_granted),
                context.getString(R.string.push_go_open)
        });
    }

    @Override
    public boolean checkSetting() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public View.OnClickListener getActionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context rather than the stored one to start the next
                // screen. bindData makes the action text clickable only in FAIL, so this normally
                // fires only after a failed check.
                NotificationGuide.startNotificationManagerActivity(v.getContext());
            }
        };
    }

}
