/*
 * A zero-size, invisible placeholder that creates the empty page on demand. The first showEmpty or
 * updateImageView builds an EmptyViewHolder and inserts its root, hidden, into this view's parent
 * at this view's index with this view's layout params. After that, showEmpty and showContent only
 * toggle that root's visibility. Retry clicks and the first-creation callback go to the listeners.
 */
package com.fentadex.ymm.widget.stateView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 布局中占位的状态视图（自身不可见、不占空间）。
 * showEmpty时生成空页面，按本视图的LayoutParams加到父布局中本视图所在的位置，
 * 因此应与内容视图同在FrameLayout/RelativeLayout中并盖住内容；showContent时隐藏空页面。
 */
public class StateView extends View {

    /**
     * 空页面
     */
    public static final int EMPTY = 0;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnInflateListener {
        /**
         * 某类状态页面首次生成时回调
         */
        void onInflate(int viewType, View view);
    }

    private EmptyViewHolder emptyHolder;
    private OnInflateListener onInflateListener;
    private OnRetryClickListener onRetryClickListener;
    /**
     * Stored so a value set before the empty page exists is applied when it is created. Defaults
     * to true.
     */
    private boolean showAction = true;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public void setOnInflateListener(OnInflateListener onInflateListener) {
        this.onInflateListener = onInflateListener;
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    /**
     * 空页面是否显示操作按钮
     */
    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
        // Before creation, only the flag is kept.
        if (emptyHolder != null) {
            emptyHolder.setShowAction(showAction);
        }
    }

    public void showEmpty() {
        EmptyViewHolder holder = getEmptyHolder();
        if (holder != null) {
            holder.root.setVisibility(VISIBLE);
        }
    }

    public void showContent() {
        if (emptyHolder != null) {
            emptyHolder.root.setVisibility(GONE);
        }
    }

    /**
     * @param netError true显示网络不可用的提示，false显示普通的空页面提示
     */
    public void updateImageView(boolean netError) {
        EmptyViewHolder holder = getEmptyHolder();
        if (holder != null) {
            holder.setNetError(netError);
        }
    }

    /**
     * Returns null and creates nothing while this view has no ViewGroup parent. Calls made before
     * attachment have no effect, and creation is retried on the next call.
     */
    private EmptyViewHolder getEmptyHolder() {
        if (emptyHolder == null) {
            ViewParent parent = getParent();
            if (!(parent instanceof ViewGroup)) {
                return null;
            }
            ViewGroup group = (ViewGroup) parent;
            emptyHolder = new EmptyViewHolder(getContext(), false);
            emptyHolder.setShowAction(showAction);
            // The listener field is read at click time, so a listener set after creation still
            // receives clicks.
            emptyHolder.action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRetryClickListener != null) {
                        onRetryClickListener.onRetryClick();
                    }
                }
            });
            emptyHolder.root.setVisibility(GONE);
            // Inserted at this view's index, the page takes this view's place in drawing order,
            // and this view moves one index later.
            group.addView(emptyHolder.root, group.indexOfChild(this), getLayoutParams());
            if (onInflateListener != null) {
                onInflateListener.onInflate(EMPTY, emptyHolder.root);
            }
        }
        return emptyHolder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures as 0 by 0, whatever the parent offers.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
