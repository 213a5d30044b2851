/*
 * Title bar for main tabs, inflated from a fixed layout, that implements TitleBar with chained
 * setters returning this. The left and right buttons can each be a text view or an image view.
 * Each setBtn call hides the side's current view, swaps in the chosen view and listener, then
 * shows it. Image buttons route clicks through this class's onClick, which calls the stored
 * listener and then the TitleBarMonitor. A separate badge shows a message count unless the count
 * is "0".
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;

public class MainTabTitleBar extends LinearLayout implements TitleBar, View.OnClickListener {

    private TextView tvTitle;
    private TextView tvSubTitle;
    private View leftView;
    private View rightView;
    private TextView tvMessgNum;

    private TitleBarMonitor monitor;
    private View.OnClickListener rightOnClickListener;
    private View.OnClickListener leftOnClickListener;
    private final int COLOR_NOT_SET = -1;

    public MainTabTitleBar(Context context) {
        super(context);
        init();
    }

    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * leftView starts as the left image view, so showBtn(LEFT, ...) works before any setBtn call;
     * rightView stays null until a right button is set.
     */
    private void init() {
        View.inflate(getContext(), R.layout.layout_main_tab_title_bar, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        leftView = findViewById(R.id.btn_title_left_img);
        tvMessgNum = (TextView) findViewById(R.id.tv_message_number);
    }

    @Override
    public TitleBar setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    @Override
    public TitleBar setSubTitle(String title) {
        // Null or empty text leaves the subtitle unchanged; nothing here hides it again.
        if (!TextUtils.isEmpty(title)) {
            if (tvSubTitle.getVisibility() != View.VISIBLE) {
                tvSubTitle.setVisibility(View.VISIBLE);
            }
            tvSubTitle.setText(title);
        }
        return this;
    }

    @Override
    public TitleBar setBtn(Position btnPosition, String text, OnClickListener onClickListener) {
        // Hides the side's current view before swapping, so when a side switches from image to
        // text, the old image stays hidden. With empty text, the same view is hidden and shown
        // again.
        showBtn(btnPosition, false);
        if (!TextUtils.isEmpty(text)) {
            TextView tv;
            if (btnPosition == Position.LEFT) {
                tv = (TextView) findViewById(R.id.btn_title_left_text);
                leftView = tv;
                leftOnClickListener = onClickListener;
            } else {
                tv = (TextView) findViewById(R.id.btn_title_right_text);
                rightView = tv;
                rightOnClickListener = onClickListener;
            }
            tv.setText(text);
            // Text buttons receive the caller's listener directly rather than this, so onClick and
            // the monitor do not run for them. A null listener leaves the view's earlier listener
            // in place.
            if (onClickListener != null) {
                tv.setOnClickListener(onClickListener);
            }
        }
        showBtn(btnPosition, true);

        return this;
    }

    /**
     * Passes the listener last stored for that side, whichever kind of button stored it.
     */
    public TitleBar setBtnText(Position pos, String text) {
        if (pos == Position.LEFT) {
            setBtn(Position.LEFT, text, leftOnClickListener);
        } else {
            setBtn(Position.RIGHT, text, rightOnClickListener);
        }
        return this;
    }

    @Override
    public TitleBar setBtn(Position btnPosition, int imgId, OnClickListener onClickListener) {
        showBtn(btnPosition, false);
        // An imgId of 0 or below skips the swap, and the side's existing view is simply shown
        // again.
        if (imgId > 0) {
            ImageView img;
            if (btnPosition == Position.LEFT) {
                img = (ImageView) findViewById(R.id.btn_title_left_img);
                leftView = img;
                leftOnClickListener = onClickListener;
            } else {
                img = (ImageView) findViewById(R.id.btn_title_right_img);
                rightView = img;
                rightOnClickListener = onClickListener;
            }
            // Routes the click through onClick so that the monitor is called after the stored
            // listener.
            img.setOnClickListener(this);
            img.setImageResource(imgId);
        }
        showBtn(btnPosition, true);

        return this;
    }


    @Override
    public TitleBar showBtn(Position btnPosition, boolean show) {
        if (btnPosition == Position.LEFT) {
            // Views that are Button instances become INVISIBLE and keep their space; any other
            // view becomes GONE.
            if (leftView == null) {
                // no left button set yet
            } else if (leftView instanceof Button) {
                leftView.setVisibility(show ? VISIBLE : INVISIBLE);
            } else {
                leftView.setVisibility(show ? VISIBLE : GONE);
            }
        } else {
            if (rightView == null) {
                // no right button set yet
            } else if (rightView instanceof Button) {
                rightView.setVisibility(show ? VISIBLE : INVISIBLE);
            } else {
                rightView.setVisibility(show ? VISIBLE : GONE);
            }
        }
        return this;
    }

    @Override
    public TitleBar setTitleBarMonitor(TitleBarMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    @Override
    public TitleBar showCenter(boolean show) {
        // Affects only the main title, not the subtitle.
        tvTitle.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Matches both the image and the text id for each side, whichever view was clicked.
        if (v.getId() == R.id.btn_title_left_img || v.getId() == R.id.btn_title_left_text) {
            if (leftOnClickListener != null) {
                leftOnClickListener.onClick(v);
            }
            if (monitor != null) {
                monitor.onLeftClick();
            }
        } else if (v.getId() == R.id.btn_title_right_img || v.getId() == R.id.btn_title_right_text) {
            if (rightOnClickListener != null) {
                rightOnClickListener.onClick(v);
            }
            if (monitor != null) {
                monitor.onRightClick();
            }
        }
    }

    public void setTvMessgNum(String tvMessgNum) {
        // Only the exact string "0" hides the badge. "3" shows 3, and null or empty shows the
        // badge with no text.
        if (TextUtils.equals("0" , tvMessgNum)) {
            if (this.tvMessgNum.getVisibility() == View.VISIBLE) {
                this.tvMessgNum.setVisibility(View.GONE);
            }
        } else {
            if (View.GONE == this.tvMessgNum.getVisibility()) {
                this.tvMessgNum.setVisibility(View.VISIBLE);
            }
            this.tvMessgNum.setText(tvMessgNum);
        }
    }

    public View getBtn(Position btnPosition) {
        // For the right side this is null until a right button has been set.
        return btnPosition == Position.LEFT ? leftView : rightView;
    }
}
