/*
 * Builds in code the empty-state page shared by StateView and YddStateView: a white, clickable
 * column of image, message and action text. setNetError swaps in a network hint and later restores
 * the earlier text. updateAction shows the action only when it is enabled and no network error is
 * set.
 */
package com.fentadex.ymm.widget.stateView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;
import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * 空页面：图片、提示文字（widge_empty_tv）和操作按钮（widge_empty_action）
 */
class EmptyViewHolder {
    private static final String DEFAULT_EMPTY_TEXT = "暂无数据";

    final LinearLayout root;
    final ImageView image;
    final TextView text;
    final TextView action;
    private boolean showAction;
    private boolean netError;
    private CharSequence emptyText;

    EmptyViewHolder(Context context, boolean showTop) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // With showTop, the content sits 80 dp from the top and is centered horizontally;
        // otherwise it is fully centered.
        root.setGravity(showTop ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER);
        root.setBackgroundColor(0xffffffff);
        // Clickable, so touches on the empty page are consumed and do not reach views beneath it.
        root.setClickable(true);
        if (showTop) {
            root.setPadding(0, DensityTools.dip2px(context, 80), 0, 0);
        }

        image = new ImageView(context);
        image.setImageResource(R.drawable.widget_empty_img);
        root.addView(image, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        text = new TextView(context);
        text.setId(R.id.widge_empty_tv);
        text.setText(DEFAULT_EMPTY_TEXT);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xff999999);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = DensityTools.dip2px(context, 16);
        root.addView(text, textLp);

        action = new TextView(context);
        action.setId(R.id.widge_empty_action);
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        action.setTextColor(0xff418df9);
        action.setGravity(Gravity.CENTER);
        int padding = DensityTools.dip2px(context, 10);
        action.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLp.topMargin = DensityTools.dip2px(context, 8);
        root.addView(action, actionLp);
    }

    void setShowAction(boolean showAction) {
        this.showAction = showAction;
        updateAction();
    }

    /**
     * 网络不可用时替换提示文字并隐藏操作按钮，恢复时还原
     */
    void setNetError(boolean netError) {
        // Repeating the same state does nothing, so a second setNetError(true) cannot overwrite
        // the saved text with the network hint.
        if (this.netError == netError) {
            return;
        }
        this.netError = netError;
        if (netError) {
            // Saves whatever text is shown, including text callers set directly on the view, so it
            // can be restored on recovery.
            emptyText = text.getText();
            text.setText(R.string.hint_network_unavailable);
        } else {
            text.setText(emptyText);
        }
        updateAction();
    }

    private void updateAction() {
        // Both conditions are needed; for example, showAction true with netError true hides the
        // action.
        boolean visible = showAction && !netError;
        action.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setActionText(CharSequence actionText) {
        action.setText(actionText);
        updateAction();
    }
}
