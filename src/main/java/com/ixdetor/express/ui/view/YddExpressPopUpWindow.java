/*
 * Shows a small popup below an anchor view with edit and delete items and reports the chosen item
 * to a listener. showPopupWindow builds the content through getPopupWindowContentView and then
 * creates and shows a new PopupWindow, keeping it in mPopupWindow. The item click handler reads
 * that field to dismiss the popup before calling back.
 */
package com.ixdetor.express.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.express.R;

/**
 * Description: 编辑、删除操作的pop
 */
public class YddExpressPopUpWindow {

    private PopupWindow mPopupWindow;
    private PopItemListener popItemListener;

    private View getPopupWindowContentView(final PopItemListener popItemListener) {
        // 自定义的布局，作为pop窗口的内容
        View contentView = LayoutInflater.from(ContextUtil.get()).inflate(R.layout.pop_content_layout, null);
        // 设置按钮的点击事件
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first; the listener then gets 1 for edit and 2 for any other
                // tapped item, which here can only be delete.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (popItemListener != null) {
                    if (v.getId() == R.id.pop_edit) {
                        popItemListener.onItemClick(1);
                    } else {
                        popItemListener.onItemClick(2);
                    }
                }
            }
        };
        // Both items share one click handler and are told apart by view id.
        contentView.findViewById(R.id.pop_edit).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.pop_delete).setOnClickListener(menuItemOnClickListener);
        return contentView;
    }

    public void showPopupWindow(View anchorView, PopItemListener popItemListener) {
        View contentView = getPopupWindowContentView(popItemListener);
        // Each call builds a new focusable popup, 84dp by 71dp, and replaces mPopupWindow, so a
        // click dismisses the most recently shown popup.
        mPopupWindow = new PopupWindow(contentView,
                DensityUtil.dip2px(ContextUtil.get(),84), DensityUtil.dip2px(ContextUtil.get(),71), true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        //pop下面
        anchorView.getLocationInWindow(location);
        // Shows the popup under the anchor, shifted 25px left and 20px down; these offsets are raw
        // pixels, not dp.
        mPopupWindow.showAsDropDown(anchorView,-25,20);
    }

    public interface PopItemListener {
        void onItemClick(int itemType);
    }
}
