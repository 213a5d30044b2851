/*
 * PopupWindow subclass that adds a protected name field; the two-argument setContentView sets the
 * content view and then the name in one call, while the constructors only forward to PopupWindow.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow基类，带弹窗名称（用于区分和统计各处的弹窗）
 */
public class BasePopupWindow extends PopupWindow {

    protected String popupWindowName;

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setPopupWindowName(String popupWindowName) {
        this.popupWindowName = popupWindowName;
    }

    public void setContentView(View contentView, String popupWindowName) {
        setContentView(contentView);
        setPopupWindowName(popupWindowName);
    }
}
