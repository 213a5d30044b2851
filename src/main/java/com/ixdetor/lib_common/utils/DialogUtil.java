/*
 * Shows two alert dialogs built with XWAlertDialog.Builder, and both do nothing when the context
 * is null. The first asks the user to confirm a phone call, places it through
 * ExtendUtils.phoneCall and may post a CallLineEvent. The second reacts to server error codes by
 * clearing login info and offering the login screen. A static hasShow flag keeps a second login
 * dialog from opening while one is already up.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.fentadex.ymm.widget.dialog.XWBaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {
    /**
     * 拨打电话确认窗
     */
    public static void showPhoneCallDialog(Context context, String phoneNum) {
        // An empty sourcePage means no CallLineEvent is posted after the call.
        showPhoneCallDialog(context, phoneNum,"");
    }

    /**
     * 拨打电话确认窗
     */
    public static void showPhoneCallDialog(final Context context, final String phoneNum,final String sourcePage) {
        if (context != null) {
            new XWAlertDialog.Builder(context)
                    .setTitle(phoneNum)
                    .setPositiveButton(context.getString(R.string.common_call), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the call itself depends on phoneNum. The dialog is dismissed
                            // and the event is posted even when the number is empty.
                            if (!TextUtils.isEmpty(phoneNum)) {
                                ExtendUtils.phoneCall(context, phoneNum);
                            }

                            dialog.dismiss();
                            if(!TextUtils.isEmpty(sourcePage)){
                                EventBus.getDefault().post(new CallLineEvent(sourcePage));
                            }
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), null)
                    .show();
        }
    }
    /**
     * 单点登录对话框，被登录拦截时跳转到登录注册页面
     */
    public static void showSSODialog(final Context context, String msg, int errorCode) {
        if (context != null) {

            switch (errorCode) {
                case 210102:
                case 210103:
                    // Login info is cleared for both codes before the hasShow check, so it is
                    // cleared even when a dialog is already showing and no new one opens.
                    LoginCookies.clearLoginInfo();

                    if (!XWAlertDialog.hasShow) {
                        try {
                            new XWAlertDialog.Builder(context)
                                    .setTitle(msg)
                                    .setPositiveButton(context.getString(R.string.dlg_ok), (dialog, which) -> {
                                        XWAlertDialog.hasShow = false;
                                        context.startActivity(
                                                LoginRegisterActivity.buildIntent(context, "", "", true));
                                        dialog.dismiss();
                                    })
                                    .setOnKeyListener((dialog, keyCode, event) -> {
                                        // Returning false lets the dialog still handle the back
                                        // key as usual; this listener only resets the flag.
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            //返回键关闭对话框时重置显示标记
                                            XWBaseDialog.hasShow = false;
                                        }
                                        return false;
                                    })
                                    .show();
                            // The flag is set only after show() returns. If show throws
                            // BadTokenException, the catch leaves the flag false so a later error
                            // can try again.
                            XWAlertDialog.hasShow = true;
                        } catch (WindowManager.BadTokenException e) {
                            XWAlertDialog.hasShow = false;
                        }
                    }
                    break;
                default:
                    // Among the other codes, only -1 and 210105 do anything: they show msg as a
                    // toast and keep the login info.
                    if (errorCode == -1 || errorCode == 210105) {
                        ToastUtil.showToast(context, msg);
                    }
            }
        }
    }
}
