/*
 * Adds a load-more footer to a pull-to-refresh frame whose first child must be a ListView,
 * GridView or RecyclerView; the inherited header still handles pull-down refresh. When inflation
 * finishes, the view takes that child, hooks scroll listeners that keep mIsEnd true near the end
 * of the list, then attaches the default footer and classic header. A touch listener on the list
 * measures upward drags made at the end, stretches the footer, and in touch mode starts a load
 * once the drag passes the footer height. Callers report results through loadMoreFinish or
 * loadMoreError, which reset the shared flags mIsLoading, mHasMore, mLoadError and isRecordPullUp.
 * An executor then posts one-pixel steps to a main-thread handler until the footer is back at its
 * resting height.
 */
package com.lorvonix.lib.ui.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.gridview.GridViewWithHeaderAndFooter;
import com.lorvonix.lib.ui.loadmore.LoadMoreContainer;
import com.lorvonix.lib.ui.loadmore.LoadMoreHandlerListener;
import com.lorvonix.lib.ui.loadmore.LoadMoreUIHandler;
import com.lorvonix.lib.ui.recyclerview.EndlessRecyclerOnScrollListener;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PullToRefreshView extends PtrFrameLayout implements
        LoadMoreContainer {
    /*加载更多布局有三种状态
     * 1、自动加载第二页
     * 2、点击加载第二页
     * 3、滑动加载第二页
	 */
    public enum LoadMode {
        LOAD_AUTO, LOAD_CLICK, LOAD_TOUCH;

        /**
         * Maps the loadMode attribute value, 1 to 3, onto the constants; any other value returns
         * null, and with a null mode none of the mode branches in this class match.
         */
        public static LoadMode getLoadMode(int i) {
            if (i == 1) {
                return LOAD_AUTO;
            } else if (i == 2) {
                return LOAD_CLICK;
            } else if (i == 3) {
                return LOAD_TOUCH;
            }
            return null;
        }
    }

    private LoadMode loadMode;

    private final String TAG = "PullToRefreshView";

    /**
     * Resting footer height for this view: 0 in touch mode, else the footer height.
     */
    private int defaultHeight = 0;//默认
    private int footerHeight;//加载更多的view的高度

    /**
     * Half of the finger travel becomes footer growth, so a 120 px upward drag adds 60 px.
     */
    private static final float PULL_FACTOR = 0.5F;
    /**
     * Message code for one shrink step sent from the executor to mHandler.
     */
    private static final int PULL_UP_BACK_ACTION = 2;
    private static final int PULL_BACK_REDUCE_STEP = 1;//每次像素的变化量
    /**
     * Used with TimeUnit.NANOSECONDS, so shrink steps are 0.5 ms apart.
     */
    private static final int PULL_BACK_TASK_PERIOD = 500000;
    /**
     * 是否正在加载
     **/
    private boolean mIsLoading = false;

    private boolean mHasMore = false; // 服务器端是否还有
    private boolean mLoadError = false; // 出错
    private boolean mListEmpty = true; // 列表是否为空
    // 是否显示第一页的loading view
    private boolean mShowLoadingForFirstPage = false;

    /**
     * Finger Y recorded on the first MOVE after the list reaches its end; isRecordPullUp stays
     * true while that drag is being tracked.
     */
    private int startPullUpY;
    private boolean isRecordPullUp;

    private AbsListView.OnScrollListener mOnScrollListener;
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandlerListener mLoadMoreHandler;

    private View mAbsListView;
    private View mFooterView;
    /**
     * Written only by the scroll listeners set up in init and read by the touch listener and the
     * auto-load check.
     */
    private boolean mIsEnd = false;
    /**
     * Single-thread executor that drives the current footer shrink; a new one replaces it on every
     * onRefreshComplete that needs to shrink.
     */
    private ScheduledExecutorService schedulor;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ui_common_load_more);
        // An absent attribute gives 1, which is LOAD_AUTO.
        int load_mode = array.getInt(R.styleable.ui_common_load_more_loadMode, 1);
        array.recycle();
        // footerHeight is still 0 here, so defaultHeight is 0 until setFooterView measures the
        // footer and recomputes it.
        setLoadMode(LoadMode.getLoadMode(load_mode));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must have a child, because handleScrollEvent calls a method on it.
        mAbsListView = retrieveAbsListView();
        // Runs before a footer exists in the normal flow, so only the scroll listeners are
        // attached here; the default footer is added by the next call.
        init();
        useDefaultFooter();

        handleScrollEvent();
        //ui default header
        userDefaultHeader();
    }

    /**
     * 默认的header
     */
    private void userDefaultHeader() {
        // Registered as a UI handler so it follows the pull-down states, with its last-update time
        // keyed on this view.
        final PtrClassicDefaultHeader mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
    }

    /**
     * 创建默认的footer
     */
    private void useDefaultFooter() {
        PullToRefreshDefaultFooter footerView = new PullToRefreshDefaultFooter(getContext());
        setLoadMoreUIHandler(footerView);
    }

    private void setFooterView(View footerView) {
        if (footerView != null) {
            // UNSPECIFIED specs let the footer report its natural height.
            int initialWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int initialHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Below KitKat a RelativeLayout footer is not measured here, so footerHeight uses
            // whatever measurement it already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    || !(footerView instanceof RelativeLayout)) {
                footerView.measure(initialWidthSpec, initialHeightSpec);
            }
            footerHeight = footerView.getMeasuredHeight();//footer的高度

            // Recomputes defaultHeight now that footerHeight is known.
            setFooterHeight();

            // Stays hidden until the first loadMoreFinish or loadMoreError makes it visible.
            footerView.setVisibility(View.GONE);//初始不可见
            setLoadMoreView(footerView);
        }
    }

    /**
     * Changes only the mode and defaultHeight; an attached footer keeps its current height and UI
     * state.
     */
    public void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
        setFooterHeight();
    }

    /**
     * Puts the footer UI in the starting state for the mode: a loading look for auto, a waiting
     * look for click, a prepare look for touch.
     */
    private void resetFooterState() {
        if (mLoadMoreUIHandler != null) {
            if (loadMode == LoadMode.LOAD_AUTO) {
                mLoadMoreUIHandler.onLoading();
            } else if (loadMode == LoadMode.LOAD_CLICK) {
                mLoadMoreUIHandler.onWaitToLoadMore();
            } else if (loadMode == LoadMode.LOAD_TOUCH) {
                mLoadMoreUIHandler.onUIRefreshPrepare();
            }
        }
    }

    private void setFooterHeight() {
        if (loadMode == LoadMode.LOAD_TOUCH) {
            defaultHeight = 0;
        } else {
            defaultHeight = footerHeight;
        }

    }


    /**
     * Created without a Looper, so it runs on the thread that built the view; shrink steps from
     * the executor thread change the layout here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PULL_UP_BACK_ACTION:
                    // 上拉恢复初始值
                    int tempHeight = msg.arg1;
                    // The target height is the resting height plus the extra height to keep. In
                    // touch mode with footerHeight 80, a triggered load keeps 0 + 80, and a finish
                    // keeps 0 + 0.
                    int value = defaultHeight + tempHeight;
                    ViewGroup.LayoutParams layoutParams = mFooterView
                            .getLayoutParams();
                    // One pixel per message, so shrinking from 140 to 80 takes 60 messages, about
                    // 30 ms by the timer.
                    layoutParams.height -= PULL_BACK_REDUCE_STEP;
                    if (layoutParams.height <= value) {
                        layoutParams.height = value;
                    }
                    mFooterView.setLayoutParams(layoutParams);
                    mFooterView.invalidate();
                    // Stops the executor once the target is reached; any step already queued
                    // simply clamps to the same value again.
                    if (layoutParams.height <= value) {
                        schedulor.shutdownNow();
                    }
                    break;
            }
        }
    };

    /**
     * Only observes touches: the listener returns false, so the list still scrolls and the frame
     * still handles pull-down.
     */
    private void handleScrollEvent() {
        mAbsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        break;
                    case android.view.MotionEvent.ACTION_MOVE: {
                        //加载更多逻辑在处理手指拖拉的时候进行，刷新头部所有逻辑在这里不处理。
                        Log.d(TAG, "isRecordPullUp =" + isRecordPullUp + " mIsEnd = " + mIsEnd);
                        // The start point is taken at the first MOVE seen with the list at its
                        // end, not at DOWN, so earlier travel while scrolling is not counted.
                        if (!isRecordPullUp && mIsEnd) {
                            Log.d(TAG, "lastItemIndex == getCount() "
                                    + "set isRecordPullUp=true");
                            startPullUpY = (int) event.getY();
                            isRecordPullUp = true;
                        }
                        if (!isRecordPullUp) {
                            Log.d(TAG, "ACTION_MOVE it's not in pull down state or pull up state, " +
                                    "break");
                            break;
                        }
                        if (isRecordPullUp) {
                            int tempY = (int) event.getY();
                            // Positive while the finger is above the start point.
                            int moveY = startPullUpY - tempY;// 获取上拉距离
                            // Dragging back below the start ends tracking; the next MOVE at the
                            // end records a new start.
                            if (moveY < 0) {
                                // 手指回到起点以下，退出上拉状态
                                setPullUpState(false);
                                break;
                            }
                            if (loadMode == LoadMode.LOAD_TOUCH) {
                                // In touch mode the footer UI is told how far the drag has gone
                                // against the footerHeight threshold.
                                mLoadMoreUIHandler.onPositionChange(moveY * PULL_FACTOR, footerHeight);
                            }
                            Log.d(TAG,
                                    "moveY=" + moveY * PULL_FACTOR + ","
                                            + (!mIsLoading && mHasMore ? defaultHeight
                                            : footerHeight));
                            // The base is defaultHeight when idle with more data, otherwise
                            // footerHeight. In touch mode, idle, a 100 px drag gives 0 + 50 = 50
                            // px.
                            setLayoutHeight(mFooterView, (!mIsLoading && mHasMore ? defaultHeight
                                    : footerHeight) + (int) (moveY * PULL_FACTOR));
                            mFooterView.invalidate();
                        }
                    }
                    break;
                    case android.view.MotionEvent.ACTION_UP:
                    case android.view.MotionEvent.ACTION_CANCEL: {
                        if (!isRecordPullUp) {
                            Log.d(TAG, "ACTION_UP it's not in pull down state or pull up state, " +
                                    "break");
                            break;
                        }
                        if (isRecordPullUp) {
                            Log.d(TAG, "isRecordPullUp=" + isRecordPullUp);
                            int height;
                            int tempY = (int) event.getY();
                            // Same halved distance as during MOVE, kept as a float for the
                            // threshold test.
                            float moveY = (float) (startPullUpY - tempY) * PULL_FACTOR;
                            Log.d(TAG, "footerHeight=" + footerHeight + ","
                                    + "moveY=" + (moveY)
                                    + ",loadMode=" + loadMode);
                            boolean isPullUpState = isRecordPullUp;
                            //只要手指松开恢复下拉状态
                            setPullUpState(!isPullUpState);
                            // With footerHeight 80, a 200 px drag gives 100, which reaches the
                            // threshold, so a load starts and the footer keeps 80 px. A 100 px
                            // drag gives 50 and the footer shrinks back to its resting height.
                            if (moveY >= footerHeight
                                    && loadMode == LoadMode.LOAD_TOUCH) {
                                Log.d(TAG, "refresh ......," + "footerHeight="
                                        + footerHeight + ","
                                        + "moveY=" + (moveY));
                                height = footerHeight;
                                //触发加载更多数据
                                tryToPerformLoadMore();
                            } else {
                                height = 0;
                            }
                            onRefreshComplete(height);
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    private synchronized void setPullUpState(boolean istate) {
        this.isRecordPullUp = istate;
    }


    /**
     * Wraps the list's scroll events: the caller's listener is always called first, then the end
     * tracking runs.
     */
    private void init() {
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
        if (mAbsListView instanceof ListView || mAbsListView instanceof GridView) {
            ((AbsListView) mAbsListView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStateChanged(view, scrollState);
                    }
                    // Only an idle or fling state at the end starts an automatic load; other modes
                    // do nothing here.
                    if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                            && mIsEnd) {
                        if (loadMode == LoadMode.LOAD_AUTO) {
                            onReachBottom();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    // AbsListView的滑动到底判定方法，超过1个item为单位
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        mIsEnd = true;
                    } else {
                        mIsEnd = false;
                    }
                }
            });
        }else if (mAbsListView instanceof RecyclerView) {
            ((RecyclerView) mAbsListView).addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mRecyclerViewOnScrollListener != null) {
                        mRecyclerViewOnScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // Every scroll clears mIsEnd before super runs, so it stays true only until
                    // the next scroll unless onLoadNextPage sets it again.
                    mIsEnd = false;
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (mRecyclerViewOnScrollListener != null) {
                        mRecyclerViewOnScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onLoadNextPage(View view) {
                    mIsEnd = true;
                    if (loadMode == LoadMode.LOAD_AUTO) {
                        onReachBottom();
                    }
                }
            });
        }
    }

    /**
     * Single entry point for loading the next page, reached from auto scroll, footer clicks and
     * touch-mode release.
     */
    private void tryToPerformLoadMore() {
        // 正在加载，return
        if (mIsLoading) {
            return;
        }
        // 显示第一页的loading
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        // Set before any callbacks, so clicks or scrolls during the request return early until
        // loadMoreFinish or loadMoreError clears it.
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            //设置当前状态

            if (loadMode == LoadMode.LOAD_TOUCH) {
                mLoadMoreUIHandler.onUIRefreshBegin();
            } else {
                mLoadMoreUIHandler.onLoading();
            }
        }
        if (mLoadMoreHandler != null) {
            // Passes this container so the listener can report back through loadMoreFinish or
            // loadMoreError.
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    // 滑动到底部
    private void onReachBottom() {
        // After an error, reaching the bottom does nothing until a finish call clears mLoadError;
        // a footer click still calls tryToPerformLoadMore directly.
        if (!mLoadError) {
            if (loadMode == LoadMode.LOAD_AUTO) {
                tryToPerformLoadMore();
            } else if (mHasMore) {
                mLoadMoreUIHandler.onWaitToLoadMore();
            }
        }
    }

    /**
     * Stored and forwarded by the listener set in init; calling setOnScrollListener on the list
     * itself would replace that listener and stop end tracking.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.mRecyclerViewOnScrollListener = onScrollListener;
    }

    @Override
    public void setLoadMoreView(View loadMoreView) {


        // Before the list is known the view is only stored; init adds it to the list later.
        if (mAbsListView == null) {
            this.mFooterView = loadMoreView;

        } else {


            if (mFooterView != null && mFooterView != loadMoreView) {
                removeFooterView(mFooterView);
            }
            // Sized to the resting height before it is added, and a click on it starts a load in
            // every mode.
            setLayoutHeight(loadMoreView, defaultHeight);
            this.mFooterView = loadMoreView;
            mFooterView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tryToPerformLoadMore();
                }
            });
            addFooterView(loadMoreView);
        }


    }


    /**
     * 设置高度
     *
     * @param view
     * @param h
     */
    private void setLayoutHeight(View view, int h) {
        // Does nothing until the list is known. New params match the container type; for any other
        // container the params stay null and only invalidate runs.
        if (mAbsListView != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                if (mAbsListView instanceof ListView) {
                    layoutParams = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, h);
                } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                    layoutParams = new PtrFrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, h);
                } else if (mAbsListView instanceof RecyclerView) {
                    layoutParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, h);
                }
            } else {
                layoutParams.height = h;
            }
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
            view.invalidate();
        }
    }


    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        // The footer view comes from the handler, and the footer UI is reset to the current mode's
        // starting state.
        if (handler == null) {
            throw new NullPointerException("LoadMoreUIHandler is null");
        }
        mLoadMoreUIHandler = handler;
        setFooterView(mLoadMoreUIHandler.getFooterView());
        resetFooterState();
    }

    @Override
    public void setOnLoadMoreListener(LoadMoreHandlerListener handler) {
        mLoadMoreHandler = handler;
    }

    /**
     * 此为加载更多收尾时调用方法，其中包括没有更多数据处理
     *
     * @param emptyResult --没有数据
     * @param hasMore     --还有更多数据
     */
    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Clearing mIsLoading lets tryToPerformLoadMore run again, and clearing isRecordPullUp
        // drops any drag in progress so the next MOVE measures from a new start.
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        isRecordPullUp = false;
        mFooterView.setVisibility(View.VISIBLE);

        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(emptyResult, hasMore, loadMode);
        }
        if (loadMode == LoadMode.LOAD_TOUCH) {
            // In touch mode the footer shrinks from its held height to 0 once the data arrives.
            onRefreshComplete(0);
        }
    }

    /**
     * 此为加载更多收尾时调用方法，其中包括没有更多数据处理
     *
     * @param emptyResult   --没有数据
     * @param hasMore       --还有更多数据
     * @param endSrc        显示没有更多数据的提示文字
     * @param clickListener 没有更多数据时footer的点击事件
     */
    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore, String endSrc, OnClickListener clickListener) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        isRecordPullUp = false;
        mFooterView.setVisibility(View.VISIBLE);

        if (mLoadMoreUIHandler != null) {
            // endSrc and clickListener are used only when no more data remains; otherwise the
            // finish matches the two-argument version.
            if (hasMore) {
                //默认方式
                mLoadMoreUIHandler.onLoadFinish(emptyResult, hasMore, loadMode);
            } else {
                //加载全部后的处理方式
                mLoadMoreUIHandler.onLoadEnd(endSrc, clickListener);
            }
        }
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        // mHasMore is left unchanged, and mLoadError blocks automatic loading at the bottom until
        // a later finish call.
        mIsLoading = false;
        mLoadError = true;
        isRecordPullUp = false;
        mFooterView.setVisibility(View.VISIBLE);

        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(errorCode, errorMessage, loadMode);
        }

        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    /**
     * Ends the header refresh and the footer load in one call, for example after the first page is
     * reloaded.
     */
    public void completeLoading(boolean isEmpty, boolean hasMore) {
        refreshComplete();
        loadMoreFinish(isEmpty, hasMore);
    }

    public boolean isLoadingMore() {
        return mIsLoading;
    }

    /**
     * tempHeight is the height kept above defaultHeight. A shrink starts only when the footer is
     * taller than tempHeight, and any running shrink is stopped first so two executors never
     * change the footer together.
     */
    private void onRefreshComplete(int tempHeight) {

        ViewGroup.LayoutParams layoutParams = mFooterView.getLayoutParams();
        //高度变化实现上拉刷新恢复原来的高度，或者itemList数据未填充满整个空间情况下的加载更多	恢复原来的高度
        if (layoutParams.height > tempHeight) {
            if (schedulor != null && !schedulor.isShutdown()) {
                schedulor.shutdown();
            }
            schedulor = Executors.newScheduledThreadPool(1);
            // Starts at once and repeats every PULL_BACK_TASK_PERIOD; the task only posts a
            // message, so all layout changes happen on mHandler's thread.
            schedulor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mHandler.obtainMessage(PULL_UP_BACK_ACTION,
                            tempHeight, -1).sendToTarget();
                }
            }, 0, PULL_BACK_TASK_PERIOD, TimeUnit.NANOSECONDS);
        }
    }


    /**
     * Only ListView, GridViewWithHeaderAndFooter and XRecyclerView take a footer; any other child
     * gets none.
     */
    private void addFooterView(View footerView) {
        if (mAbsListView != null) {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).addFooterView(footerView);
            } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) mAbsListView)
                        .addFooterView(footerView);
            } else if (mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) mAbsListView)
                        .addFooterView(footerView);
            }
        }
    }

    private void removeFooterView(View footerView) {
        if (mAbsListView != null) {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).removeFooterView(footerView);
            } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) mAbsListView)
                        .removeFooterView(footerView);
            } else if (mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) mAbsListView).removeFooterView(footerView);
            }
        }
    }

    /**
     * The list is taken to be the frame's first child.
     */
    private View retrieveAbsListView() {
        return getChildAt(0);
    }
}
