/*
 * Manages one reusable popup window whose content view comes from the subclass. toggle shows or
 * hides it. showView and showViewAtBottom both create the window on first use, set its height,
 * show it, call onShow and arm a one-shot check on the next draw that hides the popup if the
 * anchor is no longer visible. Every dismissal reaches onDismiss through the window's dismiss
 * listener. The focusable flag is stored, so a value set before the window exists is applied when
 * it is created.
 */
package com.fentadex.commonbusiness.citychooser;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fentadex.commonbusiness.citychooser.activity.widget.ListenedDrawRelativeLayout;
import com.fentadex.ymm.widget.dialog.BasePopupWindow;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util.ScreenUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

/**
 * 下拉选择弹窗的基类：内容视图由子类提供，弹窗从锚点下沿铺到屏幕底部。
 * 不可获得焦点时（setFocusable(false)），弹窗外的点击直接交给下面的界面且不关闭弹窗，
 * 由再次 toggle 或 hideView 关闭。
 */
public abstract class BasePickerHelper {

    protected Context mContext;
    private BasePopupWindow mPopupWindow;
    /**
     * Kept separately so that setFocusable called before the first show still takes effect in
     * initPopupWindow.
     */
    private boolean mFocusable = true;

    public BasePickerHelper(Context context) {
        mContext = context;
    }

    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(focusable);
            // Touches outside the popup are handled only while it is focusable.
            mPopupWindow.setOutsideTouchable(focusable);
        }
    }

    public void toggle(View anchorView) {
        if (isShowing()) {
            hideView();
        } else {
            showView(anchorView);
        }
    }

    protected boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * 在锚点下方弹出，高度为锚点下沿到屏幕底部。页面不在活动状态时不弹出
     */
    protected void showView(final View anchorView) {
        // Returns silently when the page is not active, so onShow and the draw check do not run.
        if (!LifecycleUtils.isActivate(mContext)) {
            return;
        }
        initPopupWindow();
        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        // Height runs from the anchor's lower edge to the screen bottom; for example a 1920-pixel
        // screen with the anchor top at 400 and anchor height 100 gives 1420.
        mPopupWindow.setHeight(ScreenUtils.heightPixels(mContext) - position[1] - anchorView.getHeight());
        mPopupWindow.showAsDropDown(anchorView);
        afterShow(anchorView);
    }

    /**
     * 在 parent 所在窗口的底部弹出指定高度
     */
    protected void showViewAtBottom(View parent, final View anchorView, int height) {
        if (!LifecycleUtils.isActivate(mContext)) {
            return;
        }
        initPopupWindow();
        mPopupWindow.setHeight(height);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        afterShow(anchorView);
    }

    private void afterShow(final View anchorView) {
        onShow();
        // 首次绘制后锚点已不可见（例如页面已滚走）时关闭弹窗，监听只生效一次
        final ListenedDrawRelativeLayout contentView = createContentView();
        contentView.setOnAfterDrawListener(new ListenedDrawRelativeLayout.OnAfterDrawListener() {
            @Override
            public void onAfterDraw() {
                // Removed on the first call, so the visibility check runs only once per show.
                contentView.setOnAfterDrawListener(null);
                // getLocalVisibleRect returns false when no part of the anchor is visible.
                if (!anchorView.getLocalVisibleRect(new Rect())) {
                    hideView();
                }
            }
        });
    }

    public void hideView() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 弹窗只创建一次，之后复用
     */
    private void initPopupWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new BasePopupWindow(mContext);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The content view is attached only here, on first creation, together with the name
            // used for statistics.
            mPopupWindow.setContentView(createContentView(), getPopupWdName());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(mFocusable);
            mPopupWindow.setOutsideTouchable(mFocusable);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BasePickerHelper.this.onDismiss();
                }
            });
        }
    }

    /**
     * 弹窗名，用于统计
     */
    protected abstract String getPopupWdName();

    /**
     * 弹窗内容，每次调用须返回同一个实例
     */
    protected abstract ListenedDrawRelativeLayout createContentView();

    protected void onShow() {
    }

    protected void onDismiss() {
    }
}
