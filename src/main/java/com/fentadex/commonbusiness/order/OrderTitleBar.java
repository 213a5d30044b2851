/*
 * Stacks a transparent title layer over a solid titlebar and switches between them only by alpha
 * and the bottom line, so both stay laid out. The constructor starts transparent with the solid
 * bar at alpha 0. Callers wire the back buttons once with setUp, then either feed scroll offsets
 * to applyAlphaChange or force a state with solidMode or transparentMode; solidMode freezes the
 * fade until transparentMode is called.
 */
package com.fentadex.commonbusiness.order;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.BaseDiv;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.util.DensityUtil;

/**
 * 用于运单详情页，能够表现两种模式，透明模式和实心模式
 * 1. 透明模式 : 只有左侧的返回按钮，背景透明，且下方左侧会有精准定位按钮（有则显示）
 * 2. 实心模式 : 一般标题，实色背景，左侧返回按钮，右侧按钮
 * <p/>
 * 使用者需自行控制什么时候显示哪种模式
 * <p/>
 * 透明模式下，会随滚动距离从透明模式渐变到实心模式
 */
public class OrderTitleBar extends BaseDiv {

    /**
     * While true applyAlphaChange returns without effect, so scrolling cannot fade out of solid
     * mode.
     */
    private boolean solidMode = false;

    private TextView tvPrecisionLocate;
    private View rightTransparent;
    private XwTitlebar titleSolid;
    /**
     * Scroll distance in pixels over which the fade runs, 130dp converted once at construction.
     */
    private int alphaDivide;
    private View titleTransparent;

    public OrderTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_order_titlebar, this);
        alphaDivide = DensityUtil.dip2px(context, 130);  // 透明度变化的渐变距离，大于此距离，完全变为实色模式
        titleTransparent = findViewById(R.id.title_transparent);
        titleTransparent.setAlpha(1);
        rightTransparent = findViewById(R.id.iv_right_transparent);
        tvPrecisionLocate = findViewById(R.id.tv_precision_locate);
        titleSolid = findViewById(R.id.xwtitle);
        findViewById(R.id.v_title_bottom_line).setVisibility(GONE);
        titleSolid.setAlpha(0);
    }

    /**
     * 设定标题栏时，左侧返回按钮的行为
     *
     * @param activity 控制返回动作的Activity
     */
    public void setUp(final Activity activity) {
        titleSolid.setTitle(getContext().getString(R.string.order_detail_title));
        titleSolid.setLeftImage(R.drawable.nav_btn_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Both back buttons finish the same Activity, so back works whichever layer is visible.
        findViewById(R.id.iv_left_transparent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 启动实心模式
     */
    public void solidMode() {
        solidMode = true;
        titleTransparent.setAlpha(0);
        titleSolid.setAlpha(1);
        findViewById(R.id.v_title_bottom_line).setVisibility(VISIBLE);
    }

    /**
     * 启动透明模式
     */
    public void transparentMode() {
        solidMode = false;
        titleTransparent.setAlpha(1);
        titleSolid.setAlpha(0);
        findViewById(R.id.v_title_bottom_line).setVisibility(GONE);
    }

    /**
     * 设置右侧按钮是否显示。该显示在透明和实心模式时都有效
     *
     * @param use 是否显示出来
     * @param l   点击后回调
     */
    public void setRight(boolean use, OnClickListener l) {
        // Same listener and visibility on both layers, so the right button behaves the same at any
        // point of the fade.
        rightTransparent.setOnClickListener(l);
        titleSolid.setRightImage(R.drawable.ic_order_complain_title, l);
        rightTransparent.setVisibility(use ? VISIBLE : GONE);
        titleSolid.setRightVisibility(use ? VISIBLE : GONE);
    }

    /**
     * 设置精准定位所在的参数。该参数在透明和实心模式时都有效
     *
     * @param locateText 显示的定位文字
     * @param l          点击后回调
     */
    public void setPrecisionLocate(String locateText, OnClickListener l) {
        // Empty text hides the button; a hidden view receives no clicks, so its earlier listener
        // is not reached.
        if (!TextUtils.isEmpty(locateText)) {
            tvPrecisionLocate.setVisibility(VISIBLE);
            tvPrecisionLocate.setText(locateText);
            tvPrecisionLocate.setOnClickListener(l);
        } else {
            tvPrecisionLocate.setVisibility(GONE);
        }
    }

    /**
     * 根据当前ListView或者NestScrollView的滚动情况而调整alpha值。该调用只有在透明模式下保持生效
     *
     * @param scrollY 竖直方向的滚动距离
     */
    public void applyAlphaChange(int scrollY) {
        if (!solidMode) {
            // Clamps to [0, alphaDivide] so overscroll gives alpha 0 and long scrolls 1; if
            // alphaDivide is 390 px, scrollY 195 gives 0.5 on both layers and 500 gives 1.
            scrollY = Math.max(scrollY, 0);
            scrollY = Math.min(scrollY, alphaDivide);
            float alpha = (float) scrollY / alphaDivide;
            titleSolid.setAlpha(alpha);
            // Above 0.9 the bar counts as solid: the bottom line shows and the precision-locate
            // button is disabled while mostly covered.
            if (alpha > 0.9f) {
                findViewById(R.id.v_title_bottom_line).setVisibility(VISIBLE);
                tvPrecisionLocate.setEnabled(false);
            } else {
                findViewById(R.id.v_title_bottom_line).setVisibility(GONE);
                tvPrecisionLocate.setEnabled(true);
            }
            // The two layers' alphas always sum to 1.
            float transAlpha = 1 - alpha;
            titleTransparent.setAlpha(transAlpha);
        }
    }

}
