/*
 * Contract for a title bar whose setters each return the TitleBar, so calls chain. Position
 * selects which of the two buttons a button call targets.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.view.View;

/**
 * 标题栏：标题、副标题、左右按钮（文字或图片）
 */
public interface TitleBar {

    enum Position {
        LEFT,
        RIGHT
    }

    /**
     * 左右按钮点击（在按钮自身的监听之后）
     */
    interface TitleBarMonitor {
        void onLeftClick();

        void onRightClick();
    }

    TitleBar setTitle(String title);

    TitleBar setSubTitle(String title);

    TitleBar setBtn(Position btnPosition, String text, View.OnClickListener onClickListener);

    /**
     * imgId is a resource id for an image button; the other overload sets a text button.
     */
    TitleBar setBtn(Position btnPosition, int imgId, View.OnClickListener onClickListener);

    TitleBar showBtn(Position btnPosition, boolean show);

    TitleBar setTitleBarMonitor(TitleBarMonitor monitor);

    TitleBar showCenter(boolean show);
}
