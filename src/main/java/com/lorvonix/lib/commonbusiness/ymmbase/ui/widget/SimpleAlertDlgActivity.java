/*
 * Gives the AlertDialogActivity page a static launcher that passes a message. The page's look and
 * handling come from the superclass.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.content.Intent;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * 只有一个确认按钮的提示弹框页面，界面同 AlertDialogActivity
 */
public class SimpleAlertDlgActivity extends AlertDialogActivity {

    public static void start(String msg) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        Context context = ContextUtil.get();
        context.startActivity(new Intent(context, SimpleAlertDlgActivity.class)
                .putExtra(EXTRA_MSG_TEXT, msg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
