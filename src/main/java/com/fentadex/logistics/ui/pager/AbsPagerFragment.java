/*
 * Turns visibility hints and the view lifecycle into two callbacks. present runs once the view
 * exists and the page counts as visible. It calls onFirstLoaded once per view lifetime and
 * onPresent every time. Whichever of onActivityCreated and setUserVisibleHint comes last triggers
 * it.
 */
package com.fentadex.logistics.ui.pager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * ViewPager中的页面Fragment。
 * 页面对用户可见（或是首页、或不懒加载）且视图已创建时"呈现"：首次呈现回调onFirstLoaded，
 * 每次呈现回调onPresent。
 */
public abstract class AbsPagerFragment extends Fragment {

    private boolean firstPage;
    private boolean lazyLoad = true;
    private boolean viewReady;
    private boolean loaded;

    /**
     * 是否为ViewPager初始显示的页面
     */
    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    /**
     * 为false时视图创建后立即加载，不等页面可见
     */
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        // The visibility hint may arrive before the view exists, so this catches pages that are
        // already visible; non-lazy pages and the first page load regardless.
        if (!lazyLoad || firstPage || getUserVisibleHint()) {
            present();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            present();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Reset so a recreated view loads its first-screen data again.
        loaded = false;
    }

    private void present() {
        if (!loaded) {
            loaded = true;
            onFirstLoaded();
        }
        onPresent();
    }

    /**
     * 页面每次呈现
     */
    public void onPresent() {
    }

    /**
     * 页面首次呈现，用于加载首屏数据
     */
    public void onFirstLoaded() {
    }
}
