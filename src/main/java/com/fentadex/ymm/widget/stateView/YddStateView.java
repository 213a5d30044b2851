/*
 * Wraps a target view with an empty page. The constructor builds an EmptyViewHolder from the
 * builder settings and, optionally, puts it inside a SmartRefreshLayout with load-more turned off.
 * It then replaces the target in its parent with a FrameLayout holding both the target and the
 * empty view. showEmptyView and showContentView switch which of the two is visible, ending any
 * running refresh first.
 */
package com.fentadex.ymm.widget.stateView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * 列表的空状态：把目标视图换成一个容器，容器里放目标视图和空页面，二者切换显示。
 * 设置了下拉刷新监听时，空页面可下拉刷新，切换显示时结束刷新。
 */
public class YddStateView {

    private final View targetView;
    private final View emptyView;
    private final EmptyViewHolder holder;
    private final SmartRefreshLayout refreshLayout;

    private YddStateView(YddStateViewBuilder builder) {
        targetView = builder.targetView;
        // targetView must be set on the builder; it supplies the context and is moved into the
        // container.
        Context context = targetView.getContext();

        holder = new EmptyViewHolder(context, builder.showTop);
        // A resource id of 0 keeps the holder's default image, text or action label.
        if (builder.emptyViewId != 0) {
            holder.image.setImageResource(builder.emptyViewId);
        }
        if (builder.contentStrId != 0) {
            holder.text.setText(builder.contentStrId);
        }
        if (builder.actionStrId != 0) {
            holder.action.setText(builder.actionStrId);
        }
        holder.setShowAction(builder.showAction);
        // The action listener is fixed at construction; a null one makes clicks do nothing.
        final StateView.OnRetryClickListener actionListener = builder.actionListener;
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRetryClick();
                }
            }
        });

        // With a refresh listener, the empty page itself can be pulled to refresh. emptyView then
        // points to the refresh layout, so visibility switches cover both.
        if (builder.refreshListener != null) {
            refreshLayout = new SmartRefreshLayout(context);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnMultiPurposeListener(builder.refreshListener);
            refreshLayout.addView(holder.root, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView = refreshLayout;
        } else {
            refreshLayout = null;
            emptyView = holder.root;
        }
        // Starts hidden, so the target shows until showEmptyView is called.
        emptyView.setVisibility(View.GONE);

        // 用容器替换目标视图，容器沿用目标视图的布局参数
        ViewGroup parent = (ViewGroup) targetView.getParent();
        FrameLayout container = new FrameLayout(context);
        // The index is taken before removal, so the container lands at the target's old position
        // with its layout params. With no parent, the container is built but not attached
        // anywhere.
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(container, index, lp);
        }
        container.addView(targetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so if both were visible the empty view would draw on top.
        container.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showEmptyView() {
        // Both show methods end the refresh, so a pull started on the empty page stops when the
        // view switches.
        finishRefresh();
        emptyView.setVisibility(View.VISIBLE);
        targetView.setVisibility(View.GONE);
    }

    public void showContentView() {
        finishRefresh();
        emptyView.setVisibility(View.GONE);
        targetView.setVisibility(View.VISIBLE);
    }

    /**
     * @param netError true显示网络不可用的提示，false显示普通的空页面提示
     */
    public void updateImageView(boolean netError) {
        holder.setNetError(netError);
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public static class YddStateViewBuilder {
        private View targetView;
        private int emptyViewId;
        private int contentStrId;
        private int actionStrId;
        /**
         * Defaults to false, so the action is hidden unless isShowAction(true) is called.
         */
        private boolean showAction;
        private boolean showTop;
        private StateView.OnRetryClickListener actionListener;
        private SimpleMultiPurposeListener refreshListener;

        public YddStateViewBuilder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        /**
         * @param emptyViewId 空页面图片
         */
        public YddStateViewBuilder setEmptyViewId(int emptyViewId) {
            this.emptyViewId = emptyViewId;
            return this;
        }

        /**
         * @param contentStrId 空页面提示文字
         */
        public YddStateViewBuilder setContentStrId(int contentStrId) {
            this.contentStrId = contentStrId;
            return this;
        }

        /**
         * @param actionStrId 操作按钮文字
         */
        public YddStateViewBuilder setActionStrId(int actionStrId) {
            this.actionStrId = actionStrId;
            return this;
        }

        public YddStateViewBuilder isShowAction(boolean showAction) {
            this.showAction = showAction;
            return this;
        }

        /**
         * 空页面内容靠上显示（否则居中）
         */
        public YddStateViewBuilder isShowTop(boolean showTop) {
            this.showTop = showTop;
            return this;
        }

        public YddStateViewBuilder setActionListener(StateView.OnRetryClickListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public YddStateViewBuilder setRefreshListener(SimpleMultiPurposeListener refreshListener) {
            this.refreshListener = refreshListener;
            return this;
        }

        public YddStateView builder() {
            return new YddStateView(this);
        }
    }
}
