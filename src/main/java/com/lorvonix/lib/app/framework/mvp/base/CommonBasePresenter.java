/*
 * Presenter base that holds its view through a WeakReference between attachView and detachView.
 */
package com.lorvonix.lib.app.framework.mvp.base;

import java.lang.ref.WeakReference;

/**
 * MVP 的 Presenter 基类，视图以弱引用持有
 */
public abstract class CommonBasePresenter<V> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        // Calling again replaces the earlier view.
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 视图已分离时为null，异步回调中先用 isViewAttached() 判断
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        // False after detachView, or once the view has been garbage-collected.
        return viewRef != null && viewRef.get() != null;
    }
}
