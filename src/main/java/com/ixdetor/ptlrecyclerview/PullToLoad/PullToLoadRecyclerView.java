/*
 * RecyclerView that reads raw touch moves to drive pull-to-refresh at the top and pull-to-load at
 * the bottom, and routes item taps to an OnItemClickListener. The flags mRefreshing, mLoading and
 * mNoMore gate the listeners: startRefreshing and startLoading set their flag, and only
 * completeRefresh, completeLoad or finishLoading clear it. While a refresh runs, the view stays
 * shifted down by the pull distance until completeRefresh animates it back.
 */
package com.ixdetor.ptlrecyclerview.PullToLoad;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdetor.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;

/**
 * 支持条目点击、顶部下拉刷新、底部上拉加载更多的 RecyclerView。
 * 刷新/加载结束后由调用方调用 completeRefresh / completeLoad。
 */
public class PullToLoadRecyclerView extends RecyclerView {

    /** 触发刷新或加载需要拖动的距离(dp) */
    private static final int PULL_DISTANCE_DP = 60;

    private OnItemClickListener mOnItemClickListener;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;

    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Set by setNoMore; it blocks startLoading but not refresh.
     */
    private boolean mNoMore;

    /**
     * -1 marks that no gesture is in progress; it is reset on up or cancel.
     */
    private float mDownY = -1;
    /**
     * PULL_DISTANCE_DP in pixels; at density 2 this is 120px.
     */
    private final float mPullDistance;

    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null) {
                return;
            }
            // Taps on views without an adapter position are dropped.
            int position = getChildAdapterPosition(v);
            if (position != NO_POSITION) {
                mOnItemClickListener.OnItemClick(position);
            }
        }
    };

    public PullToLoadRecyclerView(Context context) {
        this(context, null);
    }

    public PullToLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * 刷新结束
     */
    public void completeRefresh() {
        mRefreshing = false;
        if (getTranslationY() != 0) {
            animate().translationY(0).setDuration(200).start();
        }
    }

    /**
     * 一次加载结束，count 为本次新增的条目数，列表随之重绘
     */
    public void completeLoad(int count) {
        // Clears only mLoading; mNoMore stays as it was set.
        mLoading = false;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 没有更多数据时不再触发加载更多
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    protected void finishLoading() {
        mLoading = false;
    }

    /**
     * 开始加载下一页
     */
    protected void startLoading() {
        // Each guard prevents a second request: no listener, a load already running, a refresh
        // running, or no more data.
        if (mOnLoadListener == null || mLoading || mRefreshing || mNoMore) {
            return;
        }
        mLoading = true;
        // skip is the item count, so with 20 items shown the listener is asked for items from 20
        // on.
        mOnLoadListener.onStartLoading(getAdapter() == null ? 0 : getAdapter().getItemCount());
    }

    private void startRefreshing() {
        if (mOnRefreshListener == null || mRefreshing) {
            return;
        }
        // Set before the callback, so a listener that calls completeRefresh synchronously leaves
        // the flag false.
        mRefreshing = true;
        mOnRefreshListener.onStartRefreshing();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Every attached item root gets the shared click listener, replacing any listener already
        // set on that root view.
        child.setOnClickListener(mItemClickListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE without a DOWN seen here starts the gesture from this point.
                if (mDownY < 0) {
                    mDownY = ev.getY();
                }
                float moveY = ev.getY() - mDownY;
                // 在顶部继续下拉时整体下移，给出下拉反馈
                if (moveY > 0 && mOnRefreshListener != null && !mRefreshing && !canScrollVertically(-1)) {
                    // Moves the view by half the finger's travel, capped at 1.5 pull distances: at
                    // density 2, a 300px drag gives min(150, 180) = 150.
                    setTranslationY(Math.min(moveY / 2, mPullDistance * 1.5f));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float upY = mDownY < 0 ? 0 : ev.getY() - mDownY;
                mDownY = -1;
                // CANCEL only resets the position; it never starts a refresh or a load.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Refresh needs twice the pull distance of downward travel at the top, e.g.
                    // 240px at density 2; loading needs one pull distance of upward travel at the
                    // bottom, 120px. Refresh is checked first.
                    if (upY / 2 >= mPullDistance && !canScrollVertically(-1)) {
                        startRefreshing();
                    } else if (-upY >= mPullDistance && !canScrollVertically(1)) {
                        startLoading();
                    }
                }
                // 刷新中停在下拉位置，刷新结束(completeRefresh)后回弹
                if (getTranslationY() != 0) {
                    animate().translationY(mRefreshing ? mPullDistance : 0).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        // Always passes the event on to RecyclerView's own handling.
        return super.dispatchTouchEvent(ev);
    }
}
