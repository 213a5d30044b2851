/*
 * Title bar with two radio-button tabs, a dot indicator beside the right tab, and an optional
 * light theme. A user's tab change is passed to an OnSegmentChangeListener. setLeftSelected and
 * setRightSelected detach that listener while they check a button, so choosing a tab from code
 * fires no callback. getCurrentTab reads the RadioGroup's checked id.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class SegmentTitle extends RelativeLayout {

    /**
     * Values returned by getCurrentTab.
     */
    public static final int TAB_LEFT = 0;
    public static final int TAB_RIGHT = 1;

    private RadioButton rbLeft;
    private RadioButton rbRight;

    private RadioGroup rg;
    private View redDote;

    private OnSegmentChangeListener mListener;

    public interface OnSegmentChangeListener {
        /**
         * 选中左边标签
         */
        void onLeftSelected(RadioButton rbLeft);

        /**
         * 选中右边标签
         */
        void onRightSelected(RadioButton rbRight);

    }

    /**
     * This one instance is re-attached after each selection made from code; with no listener set
     * it does nothing.
     */
    private RadioGroup.OnCheckedChangeListener onCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mListener != null) {
                // Ids other than the two buttons' are ignored.
                if (checkedId == R.id.rb_left) {
                    mListener.onLeftSelected(rbLeft);
                } else if (checkedId == R.id.rb_right) {
                    mListener.onRightSelected(rbRight);
                }
            }
        }
    };

    public SegmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the lookups below find the children inside it.
        inflate(context, R.layout.layout_segment_title, this);
        // Fixed default background, which setLightTheme replaces with transparent.
        setBackgroundColor(Color.parseColor("#FA871E"));
        rbLeft = (RadioButton) findViewById(R.id.rb_left);
        rbRight = (RadioButton) findViewById(R.id.rb_right);
        rg = (RadioGroup) findViewById(R.id.rgl);
        rg.setOnCheckedChangeListener(onCheckChangeListener);

        redDote = findViewById(R.id.red_dote);
    }

    /**
     * Requires the layout to hold the back image and right text views; it switches both radio
     * buttons to light drawables and color state lists.
     */
    public void setLightTheme() {
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        ImageView ivBack = (ImageView) findViewById(R.id.btn_title_left_img);
        ivBack.setImageResource(R.drawable.nav_btn_back);

        TextView tvMap = (TextView) findViewById(R.id.btn_title_right_text);
        tvMap.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));

        rbLeft.setBackgroundResource(R.drawable.sel_segment_title_left_light);
        rbLeft.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sel_segment_title_text_light));

        rbRight.setBackgroundResource(R.drawable.sel_segment_title_right_light);
        rbRight.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sel_segment_title_text_light));
    }

    public RadioButton getLeftPart() {
        return rbLeft;
    }

    public RadioButton getRightPart() {
        return rbRight;
    }

    public void setOnSegmentChangeListener(OnSegmentChangeListener listener) {
        this.mListener = listener;
    }

    public void setRgVisibility(int visibility) {
        rg.setVisibility(visibility);
    }

    public void setLeftSelected() {
        // Detaching first keeps onCheckedChanged from reaching mListener; the same listener is
        // restored afterwards.
        rg.setOnCheckedChangeListener(null);
        rbLeft.setChecked(true);
        rg.setOnCheckedChangeListener(onCheckChangeListener);
    }

    public void setRightSelected() {
        rg.setOnCheckedChangeListener(null);
        rbRight.setChecked(true);
        rg.setOnCheckedChangeListener(onCheckChangeListener);
    }

    public void showRightDote(boolean show) {
        redDote.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * INVISIBLE also counts as not visible here.
     */
    public boolean isRightDoteVisible() {
        return redDote.getVisibility() == VISIBLE;
    }

    /**
     * Returns TAB_LEFT for the left button and also when nothing is checked.
     */
    public int getCurrentTab() {
        int id = rg.getCheckedRadioButtonId();
        if (id == R.id.rb_right) {
            return TAB_RIGHT;
        }
        return TAB_LEFT;
    }

}
