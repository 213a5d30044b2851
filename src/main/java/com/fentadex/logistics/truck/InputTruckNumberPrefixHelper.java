/*
 * Shows a bottom-docked popup panel of prefix keys and hands the String tag of the clicked key to
 * an InputListener. The constructor inflates the layout and builds the popup once. After that,
 * showInputPanel and dissmissPanel only toggle that same window, and each does nothing if the
 * window is already in the wanted state. Click handling walks the inflated view tree and registers
 * this helper on clickable views, so onClick reads the tag of whichever view was tapped. A MENU
 * key press closes the panel.
 */
package com.fentadex.logistics.truck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BasePopupWindow;

/**
 * Description：车牌号前缀输入的帮助类
 */

public class InputTruckNumberPrefixHelper implements View.OnClickListener {

    private Context ctx;
    private BasePopupWindow popupWindow;
    private InputListener listener;
    private ViewGroup contentView;
    /**
     * The view the popup is shown against; the panel always appears at the bottom of that view's
     * window with zero offset.
     */
    private View dockView;

    public InputTruckNumberPrefixHelper(Context ctx, View dockView, InputListener listener) {
        this.ctx = ctx;
        this.listener = listener;
        this.dockView = dockView;

        // init reads ctx to inflate the layout, so it must run after the fields are assigned.
        init();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            Object tag = v.getTag();
            // Only views carrying a String tag produce a choice. Clicks on untagged views, or on
            // views with tags of other types, are ignored, and nothing is delivered while listener
            // is null.
            if (tag != null && tag instanceof String) {
                String code = (String) tag;
                if (listener != null) {
                    listener.onChoiceOver(code);
                }
            }
        }
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // The layout is inflated without a parent; the popup size passed below decides its width
        // and height.
        contentView = (ViewGroup) inflater.inflate(R.layout.layout_input_truck_number_prefix, null);
        // The panel fills the width and wraps its content's height.
        popupWindow = new BasePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setPopupWindowName("inputTruckNumberPopupWd");
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置弹窗外透明背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), (Bitmap) null));

        // Registers this helper on every view at any depth that the layout declares clickable;
        // containers that are not clickable are still descended into.
        setAllChildOnclickListener(contentView);

        for (int i = 0; i < contentView.getChildCount(); i++) {
            // Each direct child of the root is cast to ViewGroup, so the top level of the layout
            // must hold only row containers; a plain View there would throw ClassCastException.
            ViewGroup group = (ViewGroup) contentView.getChildAt(i);
            if (group == null) {
                continue;
            }
            // 监听每一行的ClickListener
            for (int j = 0; j < group.getChildCount(); j++) {
                View child = group.getChildAt(j);
                if (child != null && child.isClickable()) {
                    group.setOnClickListener(this);
                }
            }
        }

        popupWindow.setAnimationStyle(R.style.anim_dialog_popup);
        // The content view must be focusable in touch mode to receive key events at all; without
        // these two calls the key listener below would never see the MENU key.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                // Reacts only to the first DOWN event of MENU, ignoring repeats and the UP event,
                // and reports it as handled even if the panel was already hidden. Every other key
                // returns false and passes on.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if ((popupWindow != null) && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 给所有child添加click
     */
    private void setAllChildOnclickListener(View view) {
        if (view != null) {
            if (view.isClickable()) {
                view.setOnClickListener(this);
            }

            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setAllChildOnclickListener(group.getChildAt(i));
                }
            }
        }
    }

    public void showInputPanel() {
        // While the panel is visible, repeated calls do nothing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(dockView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dissmissPanel() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Receives the String tag of the key the user tapped.
     */
    public interface InputListener {
        void onChoiceOver(String code);
    }
}
