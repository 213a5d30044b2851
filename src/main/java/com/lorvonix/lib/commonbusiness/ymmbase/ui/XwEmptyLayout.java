package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

/**
 * 列表为空时的提示：图片加一行文字
 */
public class XwEmptyLayout extends LinearLayout {

    private final TextView tvLabel;

    public XwEmptyLayout(Context context) {
        this(context, null);
    }

    public XwEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.widget_empty_img);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvLabel = new TextView(context);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvLabel.setTextColor(0xff999999);
        tvLabel.setGravity(Gravity.CENTER);
        tvLabel.setText("暂无数据");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
        addView(tvLabel, lp);
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }
}
