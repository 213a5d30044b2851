/*
 * Builds the checklist row for the app-version check. The constructor fills the shared
 * PushCheckSettingBean with a title and two four-entry arrays, and the row starts UNCHECKED.
 * PushCheckItemViewBean.bindData reads positions 0 to 3 of those arrays for UNCHECKED, CHECKING,
 * SUCCESS and FAIL.
 */
package com.fentadex.commonbusiness.push.check;

import android.content.Context;
import android.view.View;

import com.fentadex.logistics.lib_common_business.R;

public class AppUpdateSettingBean extends PushCheckItemViewBean {

    public AppUpdateSettingBean(Context context) {
        super(context, new PushCheckSettingBean(3));
        data.setContent(context.getString(R.string.push_check_app_version));
        data.setCheckStatus(PushCheckSettingBean.CheckStatus.UNCHECKED);
        // Only the FAIL slot carries status text; bindData hides the status view in the other
        // three states, so their empty strings are never shown.
        data.setStatusStr(new String[]{
                "",
                "",
                "",
                context.getString(R.string.push_check_app_need_update)
        });
        data.setAction(new String[]{
                context.getString(R.string.push_unchecked),
                context.getString(R.string.push_check_status_checking),
                context.getString(R.string.push_check_app_updated),
                context.getString(R.string.push_update_app)
        });
    }

    @Override
    public boolean checkSetting() {
        return false;
    }

    @Override
    public View.OnClickListener getActionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }
}
