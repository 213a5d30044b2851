/*
 * A bar of action buttons for an order card, with an optional message line above it. Callers clear
 * the holder, append buttons left to right with addBtn, may insert a stretching text in front with
 * addLeftText, then call autoVisibilty so the whole bar hides when nothing was added.
 * setRightBtnColorPrimary restyles whichever child ends up last, so it belongs after the last add.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.BaseDiv;
import com.fentadex.logistics.lib_common_business.R;

public class OrderOperationDiv extends BaseDiv {

    /**
     * Row that holds every button and the optional left text; its child count alone decides
     * hasContent and autoVisibilty.
     */
    private LinearLayout btnHolder;
    private TextView tvExtraMsg;
    private View topLineExtra;

    public OrderOperationDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_order_operation, this);
        btnHolder = findViewById(R.id.btn_holder);
        tvExtraMsg = findViewById(R.id.tv_extra_msg);
        topLineExtra = findViewById(R.id.divider_extra_msg_top);
    }

    /**
     * Null or empty text hides the message and its top divider together, so the divider never
     * shows without a message.
     */
    public void setExtraMsg(CharSequence extraMsg) {
        if (!TextUtils.isEmpty(extraMsg)) {
            tvExtraMsg.setVisibility(VISIBLE);
            topLineExtra.setVisibility(VISIBLE);
            tvExtraMsg.setText(extraMsg);
        } else {
            tvExtraMsg.setVisibility(GONE);
            topLineExtra.setVisibility(GONE);
        }
    }

    public void clearBtns() {
        btnHolder.removeAllViews();
    }

    /**
     * Adds a non-primary button, so by the colour rule in the four-argument overload its text is
     * always the secondary colour.
     */
    public TextView addBtn(String text, boolean enable, OnClickListener listener) {
        return this.addBtn(text, false, enable, listener);
    }

    /**
     * Buttons are appended, so later calls sit further right; a disabled primary button keeps the
     * primary background but gets the secondary text colour.
     */
    public TextView addBtn(String text, boolean isPrimay, boolean enable, OnClickListener listener) {
        TextView textView = createBtn(text, isPrimay);
        textView.setOnClickListener(listener);
        btnHolder.addView(textView);
        textView.setEnabled(enable);
        // This overrides the text colour createBtn picked: white for an enabled primary button,
        // otherwise the secondary text colour.
        int color = enable && isPrimay ? Color.WHITE : getColor(R.color.textColorSecondary);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Index 0 puts the text left of every button, and its weight of 1 takes the spare width,
     * pushing the buttons right; each call adds another view rather than replacing one.
     */
    public void addLeftText(@Nullable String text) {
        TextView tvTxt = createLeftText(text);
        btnHolder.addView(tvTxt, 0);
    }

    public boolean hasContent() {
        return btnHolder.getChildCount() > 0;
    }

    /**
     * Call after the last add or clear: an empty holder, including right after clearBtns, hides
     * the whole bar.
     */
    public void autoVisibilty() {
        if (hasContent()) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * 设置最后一个按钮为高亮按钮，其他按钮不受影响
     */
    public void setRightBtnColorPrimary(String exceptText) {
        // The last child is the rightmost view, which is the left text when no button was added; a
        // null exceptText never equals the text, so the no-argument overload always makes that
        // view primary.
        if (hasContent()) {
            TextView rightBtn = (TextView) btnHolder.getChildAt(btnHolder.getChildCount() - 1);
            if (!rightBtn.getText().equals(exceptText)) {
                rightBtn.setTextColor(Color.WHITE);
                rightBtn.setBackgroundResource(R.drawable.shape_round_rect_primary);
            } else {
                rightBtn.setTextColor(getColor(R.color.textColorSecondary));
                rightBtn.setBackgroundResource(R.drawable.shape_roundrect_stroke_white_gray);
            }
        }
    }

    public void setRightBtnColorPrimary() {
        setRightBtnColorPrimary(null);
    }

    /**
     * Builds a wrap-width button 30dp high with an 8dp left margin and 8dp side padding; primary
     * gets white text on the primary rounded shape, others secondary text on the stroked shape.
     */
    private TextView createBtn(String text, boolean isPrimary) {
        TextView btn = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(30));
        lp.leftMargin = dp(8);
        btn.setLayoutParams(lp);
        btn.setText(text);
        btn.setTextSize(14);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(dp(8), 0, dp(8), 0);
        if (isPrimary) {
            btn.setTextColor(Color.WHITE);
            btn.setBackgroundResource(R.drawable.shape_round_rect_primary);
        } else {
            btn.setTextColor(getColor(R.color.textColorSecondary));
            btn.setBackgroundResource(R.drawable.shape_roundrect_stroke_white_gray);
        }
        return btn;
    }

    /**
     * Width 0 with weight 1 lets the text fill what the buttons leave, kept to one line and cut
     * with an ellipsis at the end.
     */
    private TextView createLeftText(String text) {
        TextView leftText = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        leftText.setLayoutParams(lp);
        leftText.setText(text);
        leftText.setGravity(Gravity.CENTER);
        leftText.setMaxLines(1);
        leftText.setEllipsize(TextUtils.TruncateAt.END);
        leftText.setTextColor(getColor(R.color.textColorThirdary));
        return leftText;
    }
}
