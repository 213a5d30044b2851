/*
 * Adds business-layer UI helpers to the inherited base UiTools: building a camera capture Intent
 * that saves to a given file, creating an unshown short toast through ToastUtil, an
 * argument-swapped overload of showSimpleAlert, and focusing an EditText before raising the soft
 * keyboard.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ToastCompat;

import java.io.File;

/**
 * 界面小工具：toast、弹窗、软键盘、拨号等沿用 com.lorvonix.lib.util.UiTools，此处补充业务层用到的方法
 */
public class UiTools extends com.lorvonix.lib.util.UiTools {

    /**
     * 拍照 Intent，照片写入 path
     */
    public static Intent getCameraIntent(String path) {
        // The capture Intent carries a file Uri built from path, so the camera app writes the full
        // photo to that file.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
    }

    /**
     * 新建（不显示）一个短 toast
     */
    public static ToastCompat newToast(Context context, CharSequence msg) {
        return ToastUtil.newToast(context, msg);
    }

    public static void showSimpleAlert(String msg, Context context) {
        // Only swaps the argument order and delegates to the inherited showSimpleAlert(Context,
        // String).
        showSimpleAlert(context, msg);
    }

    /**
     * 输入框获取焦点并弹出软键盘（等界面布局完成后）
     */
    public static void showSoftInputWindowForEditText(final Activity activity, final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested first. The keyboard call is posted to the view's queue so it runs
        // after the current layout pass, once the EditText can take input.
        editText.post(new Runnable() {
            @Override
            public void run() {
                showSoftInputWindow(activity, editText);
            }
        });
    }
}
