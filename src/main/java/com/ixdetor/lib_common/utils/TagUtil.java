/*
 * Fills a horizontal container with small rounded text labels. buildLabelIcons reads text and
 * colors from pipe-separated strings. buildCommonLabelIcons gives plain strings fixed gray colors.
 * Both go through getTextView, which colors the label's drawable background via changeLabelColor.
 * Each builder shares one LayoutParams, with a 6 dp right margin, across all the labels it adds.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.lib_common.R;

import java.util.List;

public class TagUtil {


    public static final String TAG = TagUtil.class.getSimpleName();

    public static void buildLabelIcons(Context context, LinearLayout linearLayout, List<String> list) {
        // A null or empty list returns before removeAllViews, so labels already shown stay in
        // place.
        if (linearLayout == null || list == null || list.size() < 1) {
            return;
        }

        linearLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0);
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 6), 0);

        for (String str : list) {
            if (!TextUtils.isEmpty(str)) {
                // For example, "Hot|x|#FF3300|#FFEEE6" gives text "Hot", text color #FF3300, and
                // #FFEEE6 for the background and border. Part 1 is ignored. split drops trailing
                // empty parts, so a string ending in "|" has fewer than four parts and is skipped.
                String[] labes = str.split("\\|");
                //labes[0]为文字，labes[2]为文字颜色，labes[3]为背景及边框颜色

                if (labes.length == 4) {
                    // A color string Color.parseColor rejects throws IllegalArgumentException. The
                    // catch skips only that label, and LogUtil.d has an empty body, so nothing is
                    // logged.
                    try {
                        TextView textView = getTextView(context,
                                Color.parseColor(labes[2]),
                                Color.parseColor(labes[3]),
                                Color.parseColor(labes[3]),
                                2, layoutParams, labes[0], 11);

                        linearLayout.addView(textView);
                    } catch (Exception e) {
                        LogUtil.d(TAG, "color parse error");
                    }
                }
            }
        }
    }

    public static void buildCommonLabelIcons(Context context, LinearLayout linearLayout, List<String> list) {
        if (linearLayout == null || list == null || list.size() < 1) {
            return;
        }

        linearLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0);
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 6), 0);

        for (String str : list) {
            if (!TextUtils.isEmpty(str)) {
                try {
                    TextView textView = getTextView(context,
                            Color.parseColor("#777B89"),
                            Color.parseColor("#EEF1F6"),
                            Color.parseColor("#EEF1F6"),
                            2, layoutParams, str, 11);

                    linearLayout.addView(textView);
                } catch (Exception e) {
                    LogUtil.d(TAG, "color parse error");
                }
            }
        }
    }

    /**
     * Builds one label. The drawable resource is set first because changeLabelColor edits the
     * view's current background and casts it to GradientDrawable. The border width is 0, padding
     * is 2 dp on each side, the text size is in sp, and font padding is turned off to keep the
     * label tight.
     */
    public static TextView getTextView(Context context,
                                       @ColorInt int fontColor,
                                       @ColorInt int bkgColor,
                                       @ColorInt int frmColor,
                                       int radius,
                                       LinearLayout.LayoutParams layoutParams,
                                       String text,
                                       int fontSize) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.bg_2dp_gray_white_combo);
        changeLabelColor(textView, frmColor, bkgColor, 0, radius);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 2),
                DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 2));
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(fontColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        return textView;
    }

    public static void changeLabelColor(View source, @ColorInt int frmColor, @ColorInt int bkgColor, int frmWidth, float radius) {
        GradientDrawable background = (GradientDrawable) source.getBackground();
        if (background != null) {
            // mutate gives this view its own drawable state, so recoloring does not change other
            // views loaded from the same resource. radius is applied in pixels as given.
            background.mutate();
            background.setStroke(frmWidth, frmColor);
            background.setCornerRadius(radius);
            background.setColor(bkgColor);
        }
    }
}
