/*
 * Supplies the loading overlay for StatusView. createView builds a LoadingView with a translucent
 * rounded background and starts it hidden. StatusView then passes that same view to onShow and
 * onHide, which cast it back to LoadingView to toggle it.
 */
package com.fentadex.ymm.widget.statusview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.ymm.widget.LoadingView;
import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * "加载中"状态视图，key为"status_loading"
 */
public class LoadingViewProvider implements StatusView.ViewProvider {

    public static final String KEY = "status_loading";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        LoadingView loadingView = new LoadingView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        // The 6 dp corner radius is converted with round-half-up, so it gives 12 px at density
        // 2.0.
        bg.setCornerRadius(DensityTools.dip2px(context, 6));
        loadingView.setLoadBackground(bg);
        // Because the view starts hidden, attaching it to the container shows nothing until onShow
        // runs.
        loadingView.hide();
        return loadingView;
    }

    @Override
    public void onShow(View view) {
        ((LoadingView) view).show();
    }

    @Override
    public void onHide(View view) {
        ((LoadingView) view).hide();
    }
}
