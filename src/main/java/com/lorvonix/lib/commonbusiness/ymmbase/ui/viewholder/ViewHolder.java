/*
 * Base holder for one View fixed at construction; getContext asks that view for its context, so a
 * null view fails there.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder;

import android.content.Context;
import android.view.View;

/**
 * 持有一个 View 的基类
 */
public class ViewHolder {

    private final View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }
}
