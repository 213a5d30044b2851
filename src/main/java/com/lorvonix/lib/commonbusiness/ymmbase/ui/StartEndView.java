package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示“出发地 → 目的地”的单行文字
 */
public class StartEndView extends TextView {

    private static final String ARROW = " → ";

    private CharSequence start = "";
    private CharSequence end = "";

    public StartEndView(Context context) {
        this(context, null);
    }

    public StartEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public StartEndView start(CharSequence start) {
        this.start = start == null ? "" : start;
        refresh();
        return this;
    }

    public StartEndView end(CharSequence end) {
        this.end = end == null ? "" : end;
        refresh();
        return this;
    }

    private void refresh() {
        setText(TextUtils.concat(start, ARROW, end));
    }
}
