/*
 * Adds two toast helpers, both centred on screen, on top of the inherited UiTools. One shows plain
 * text for the short duration. The other inflates a custom layout, puts the text in its tv_content
 * view and shows it for the long duration.
 */
package com.ixdetor.authentication.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ToastCompat;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.R;

/**
 * Toast封装简化
 */
public class UiTools extends com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools {


    public static void showToastCenter(Context context, String content) {
        ToastCompat toast = ToastUtil.newToast(context, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * 自定义提示
     *
     * @param context
     * @param content
     */
    public static void showCustomToast(Context context, String content) {
        // Created without text, because the content is supplied through the custom view set below.
        ToastCompat toast = ToastUtil.newToast(context);
        toast.setGravity(Gravity.CENTER);
        toast.setDuration(Toast.LENGTH_LONG);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, since the toast owns the view. The layout must contain a
        // TextView with id tv_content for the cast and setText to work.
        View view = inflater.inflate(R.layout.layout_custom_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(content);
        toast.setView(view);
        toast.show();
    }

}
