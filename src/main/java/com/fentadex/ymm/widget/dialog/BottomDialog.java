/*
 * Builds a bottom-sheet dialog in code from the settings its Builder collects. The layout is a
 * white vertical column: an optional title bar with a centered bold title and a right icon, then a
 * divider, then a frame that holds the caller's view. The constructor assembles these views, sets
 * them as content, and then puts the window at the bottom at full width with a pop-up animation.
 * The height follows the content unless the builder gave a positive dp height; in that case the
 * content frame stretches to fill what is left.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;
import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * 从屏幕底部弹出的对话框：可选的标题栏（标题居中、右侧图标），下方为自定义内容
 */
public class BottomDialog extends BaseDialog {

    /**
     * Private, so instances come only from Builder.create(). Every view and window setting is
     * fixed here and not changed later.
     */
    private BottomDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The title bar and its divider are built when there is a title or an icon. With only an
        // icon, the title TextView is still added but shows nothing.
        if (!TextUtils.isEmpty(builder.title) || builder.rightIconResId != 0) {
            RelativeLayout titleBar = new RelativeLayout(context);
            // Bar height is 48 dp converted by DensityTools.dip2px. The icon reuses it to get a
            // square touch area at the right edge.
            int titleHeight = DensityTools.dip2px(context, 48);
            root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));

            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(0xff333333);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleBar.addView(title, titleLp);

            if (builder.rightIconResId != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(builder.rightIconResId);
                icon.setScaleType(ImageView.ScaleType.CENTER);
                RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(titleHeight, titleHeight);
                iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
                titleBar.addView(icon, iconLp);
                // A null listener makes the icon close the dialog instead.
                final View.OnClickListener iconListener = builder.rightIconListener;
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 未设置监听时点击图标关闭对话框
                        if (iconListener != null) {
                            iconListener.onClick(v);
                        } else {
                            dismiss();
                        }
                    }
                });
            }

            View divider = new View(context);
            divider.setBackgroundColor(0xffe5e5e5);
            // A 1 px line under the title bar, measured in pixels, not dp.
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        FrameLayout content = new FrameLayout(context);
        if (builder.view != null) {
            // A view can have only one parent, so a view reused from an earlier dialog is detached
            // before it is added here.
            if (builder.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.view.getParent()).removeView(builder.view);
            }
            content.addView(builder.view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        LinearLayout.LayoutParams contentLp;
        // With a fixed height, a height of 0 and weight 1 let the content take whatever the window
        // leaves after the title bar and divider. For example, height 300 gives a 300 dp window
        // whose content gets 300 dp minus 48 dp minus 1 px. Without a fixed height, both content
        // and window wrap.
        if (builder.height > 0) {
            contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        } else {
            contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.addView(content, contentLp);

        setContentView(root);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.PopUpAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // builder.height is in dp; zero or a negative value means wrap content.
            lp.height = builder.height > 0 ? DensityTools.dip2px(context, builder.height)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private String title;
        private int height;
        /**
         * 0 means no icon. Any other value is a drawable resource id, and it also forces the title
         * bar to show.
         */
        private int rightIconResId;
        private View.OnClickListener rightIconListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param height 对话框高度，单位dp；不设置时按内容高度
         */
        public Builder setHight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 标题栏右侧图标，listener为null时点击关闭对话框
         */
        public Builder setRightIconResId(int resId, View.OnClickListener listener) {
            this.rightIconResId = resId;
            this.rightIconListener = listener;
            return this;
        }

        public BottomDialog create() {
            return new BottomDialog(this);
        }
    }
}
