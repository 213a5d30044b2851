/*
 * Holds one root view, fixed at construction, and forwards context and child lookups to it, so a
 * null view fails on first use.
 */
package com.lorvonix.lib.viewholder;

import android.content.Context;
import android.view.View;

/**
 * 持有一个根View的视图封装
 */
public class ViewHolder {

    private final View mView;

    public ViewHolder(View view) {
        this.mView = view;
    }

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mView.getContext();
    }

    public View findViewById(int id) {
        return mView.findViewById(id);
    }
}
