/*
 * Wraps a scrolling list, taken from the first child (a ListView, GridView or RecyclerView), and
 * drives its paging. Scroll listeners set mIsEnd near the bottom. Depending on LoadMode, the next
 * page is then requested automatically, by tapping the footer, or by pulling the footer up past
 * its measured height. Each request goes through tryToPerformLoadMore to the
 * LoadMoreHandlerListener, and the caller answers with loadMoreFinish or loadMoreError, which
 * clear mIsLoading so the next request can start. The footer is also the LoadMoreUIHandler that
 * shows each state, and a scheduled task posts one-pixel shrink steps to mHandler to animate its
 * height.
 */
package com.lorvonix.lib.ui.loadmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.gridview.GridViewWithHeaderAndFooter;
import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshDefaultFooter;
import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshView;
import com.lorvonix.lib.ui.recyclerview.EndlessRecyclerOnScrollListener;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {
    private final String TAG = "LoadMoreContainerBase";
    private View mAbsListView;
    private AbsListView.OnScrollListener mOnScrollListener;
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;
    /**
     * mHasMore, mListEmpty and mLoadError mirror the latest loadMoreFinish or loadMoreError; since
     * mHasMore starts false, no load starts before the first loadMoreFinish unless the empty-list
     * first-page case applies.
     */
    private boolean mHasMore = false;
    private boolean mLoadError = false;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandlerListener mLoadMoreHandler;
    private LoadMode loadMode;
    private View mFooterView;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;
    /**
     * True while the list is at, or within one item of, its end; set by the scroll listeners in
     * init and read by the touch listener to begin a pull-up.
     */
    private boolean mIsEnd = false;
    /**
     * Natural height of the footer measured in setFooterView; in LOAD_TOUCH a finger travel of
     * twice this value triggers a load.
     */
    private int footerHeight;

    public LoadMoreContainerBase(Context context) {
        this(context, null);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ui_common_load_more);
        // The attribute holds a 1-based value (1 auto, 2 click, 3 touch), hence the default of
        // LOAD_AUTO's ordinal plus one; any other value yields a null mode.
        int mode = typedArray.getInt(R.styleable.ui_common_load_more_loadMode, LoadMode.LOAD_AUTO.ordinal() + 1);
        // footerHeight is still 0 at this point, so defaultHeight starts at 0 until setFooterView
        // measures the footer and recomputes it.
        setLoadMode(LoadMode.getLoadMode(mode));
        typedArray.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: the list must be known before init registers listeners and before
        // setLoadMoreView attaches the footer instead of only storing it.
        mAbsListView = retrieveAbsListView();
        init();
        useDefaultFooter();

        handleScrollEvent();
    }

    private void useDefaultFooter() {
        PullToRefreshDefaultFooter footerView = new PullToRefreshDefaultFooter(getContext());
        setFooterView(footerView);
    }

    public void setFooterView(View footerView) {
        if (null != footerView) {
            // Measuring with UNSPECIFIED specs yields the footer's natural height, independent of
            // this layout's size.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            footerView.measure(w, h);
            footerHeight = footerView.getMeasuredHeight();
            // Recomputes defaultHeight now that footerHeight is known.
            setFooterHeight();
            footerView.setVisibility(View.GONE);
            setLoadMoreView(footerView);
            // The footer must also implement LoadMoreUIHandler, otherwise this cast throws
            // ClassCastException.
            setLoadMoreUIHandler((LoadMoreUIHandler) footerView);
        }
    }

    /***
     * 设置加载的模式
     *
     * @param loadMode
     */
    public void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
        setFooterHeight();
    }

    /**
     * 设置 footerHeight 高度
     */
    private void setFooterHeight() {
        // In LOAD_TOUCH the footer rests collapsed at 0 and only grows while pulled; the other
        // modes keep it at its full measured height.
        if (loadMode == LoadMode.LOAD_TOUCH) {
            defaultHeight = 0;
        } else {
            defaultHeight = footerHeight;
        }
    }

    private boolean isRecordPullUp;
    private int startPullUpY;
    private static final float PULL_FACTOR = 0.5f;
    /**
     * Period in nanoseconds, i.e. 0.5 ms, between the one-pixel shrink steps of the footer.
     */
    private static final int PULL_BACK_TASK_PERIOD = 500000;
    private static final int PULL_BACK_REDUCE_STEP = 1;
    private static final int PULL_UP_BACK_ACTION = 2;
    /**
     * Resting height of the footer; the shrink animation stops at its target plus this value.
     */
    private int defaultHeight = 0;
    private ScheduledExecutorService schedulor;

    /**
     * Handle scroll event by view
     */
    private void handleScrollEvent() {
        mAbsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release only matters if a pull-up started during ACTION_MOVE.
                        if (!isRecordPullUp) {
                            Log.d(TAG, "ACTION_UP it's not in pull down state or pull up state, break");
                            break;
                        }
                        if (isRecordPullUp) {
                            Log.d(TAG, "isRecordPullUp=" + isRecordPullUp);
                            int tempY = (int) event.getY();
                            // Finger travel is halved, as in ACTION_MOVE: with footerHeight 100,
                            // releasing 240 px above the start gives 120 and loads, while 150 px
                            // gives 75 and does not.
                            float moveY = (startPullUpY - tempY) * PULL_FACTOR;
                            int tempHeight = 0;
                            if (moveY >= footerHeight && loadMode == LoadMode.LOAD_TOUCH) {
                                Log.d(TAG, "refresh ......" + ",footerHeight=" + footerHeight + ",moveY=" + moveY);
                                tempHeight = footerHeight;
                                tryToPerformLoadMore();
                            }
                            // Shrinks the footer back, to footerHeight plus defaultHeight after a
                            // triggered load, otherwise to defaultHeight.
                            onRefreshComplete(tempHeight);
                            // isRecordPullUp is true here, so this ends the pull.
                            setPullUpState(!isRecordPullUp);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "isRecordPullUp =" + isRecordPullUp + " mIsEnd = " + mIsEnd);
                        // A pull-up starts only once the list is at its end; the Y of the first
                        // such move becomes the reference point.
                        if (!isRecordPullUp && mIsEnd) {
                            //if the listView or RecyclerView scroll to the bottom
                            Log.d(TAG, "lastItemIndex == getCount() set isRecordPullUp=true");
                            startPullUpY = (int) event.getY();
                            isRecordPullUp = true;
                        }
                        if (!isRecordPullUp) {
                            Log.d(TAG, "ACTION_MOVE it's not in pull down state or pull up state, break");
                            break;
                        }
                        if (isRecordPullUp) {
                            int tempY = (int) event.getY();
                            int moveY = startPullUpY - tempY;
                            // Dragging below the start point cancels the pull and leaves the
                            // footer at its current height.
                            if (moveY < 0) {
                                setPullUpState(false);
                                break;
                            }
                            mLoadMoreUIHandler.onPositionChange(moveY * PULL_FACTOR, footerHeight);
                            Log.d(TAG, "tempY=" + tempY);
                            Log.d(TAG, "startPullUpY=" + startPullUpY);
                            Log.d(TAG, "moveY=" + moveY);
                            // The footer grows from footerHeight while a load runs or no more
                            // pages exist, otherwise from defaultHeight; e.g. LOAD_TOUCH, idle,
                            // hasMore and 240 px up gives 0 + 120 = 120.
                            int defaultH = footerHeight;
                            if (!mIsLoading && mHasMore) {
                                defaultH = defaultHeight;
                            }
                            setLayoutHeight(mFooterView, defaultH + (int) (moveY * PULL_FACTOR));
                            mFooterView.invalidate();
                        }
                        break;
                }
                // Returning false lets the list still receive the touch and scroll normally.
                return false;
            }
        });
    }

    private synchronized void setPullUpState(boolean isRecord) {
        isRecordPullUp = isRecord;
    }

    private void init() {
        // Only a footer stored by setLoadMoreView before inflation finished is attached here.
        if (mFooterView != null)
            addFooterView(mFooterView);
        if (mAbsListView instanceof ListView
                || mAbsListView instanceof GridView) {
            ((AbsListView) mAbsListView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // User listeners are read when each event arrives, so setOnScrollListener may
                    // be called before or after init.
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStateChanged(view, scrollState);
                    }

                    // In LOAD_AUTO, a scroll that stops or flings while at the end asks for the
                    // next page.
                    if ((scrollState == SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                            && mIsEnd && loadMode == LoadMode.LOAD_AUTO) {
                        onReachBottom();
                    }
                }


                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }

                    // Counts as the end when the visible range reaches the last or second-to-last
                    // item; e.g. first 10, visible 8, total 19 gives 18 >= 18.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        mIsEnd = true;
                    } else {
                        mIsEnd = false;
                    }
                }
            });
        } else if (mAbsListView instanceof RecyclerView) {
            ((RecyclerView) mAbsListView).addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mRecyclerViewOnScrollListener != null) {
                        mRecyclerViewOnScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // Cleared on every scroll before the base listener runs, so mIsEnd stays true
                    // only if onLoadNextPage sets it after this clear.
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
                    // The other modes only mark the end; the touch listener or a footer click then
                    // starts the load.
                    if (loadMode == LoadMode.LOAD_AUTO) {
                        onReachBottom();
                    }
                }
            });
        }
    }

    private boolean mIsLoading;

    private void tryToPerformLoadMore() {
        // Only one load runs at a time; mIsLoading stays set until loadMoreFinish or
        // loadMoreError.
        if (mIsLoading){
            return;
        }
        // Loads when more pages exist, or for an empty list when first-page loading is enabled;
        // otherwise nothing happens.
        if (mHasMore) {
            mIsLoading = true;
            if (mLoadMoreUIHandler != null) {
                mLoadMoreUIHandler.onLoading();
            }
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.onLoadMore(this);
            }
        } else if (mListEmpty && mShowLoadingForFirstPage) {
            mIsLoading = true;
            if (mLoadMoreUIHandler != null) {
                mLoadMoreUIHandler.onLoading();
            }
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.onLoadMore(this);
            }
        }
    }

    private void onReachBottom() {
        // After a failed load, reaching the bottom does nothing until loadMoreFinish clears
        // mLoadError; a footer click still retries, since it calls tryToPerformLoadMore directly.
        if (!mLoadError) {
            if (loadMode == LoadMode.LOAD_AUTO) {
                tryToPerformLoadMore();
            } else {
                // Click and touch modes only prompt the user to load more.
                if (mHasMore)
                    mLoadMoreUIHandler.onWaitToLoadMore();
            }
        }
    }

    /*********************
     * implements LoadMoreContainer *
     ********************/

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener l) {
        mRecyclerViewOnScrollListener = l;
    }

    /**
     * 设置自定义FooterView
     *
     * @param view
     */
    @Override
    public void setLoadMoreView(View view) {
        // Before inflation finishes the view is only stored, and init attaches it later.
        if (mAbsListView == null) {
            mFooterView = view;
        } else {
            if (mFooterView != null && mFooterView != view) {
                // if user wanna set a new footer, just remove old one if it exits
                removeFooterView(mFooterView);
            }
            // A new footer starts at defaultHeight, i.e. collapsed in LOAD_TOUCH.
            setLayoutHeight(view, defaultHeight);
            mFooterView = view;
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // user clicked the footer view, try to load more data
                    tryToPerformLoadMore();
                }
            });
            addFooterView(view);
        }
    }

    /**
     * Builds LayoutParams of the list's own kind when the view has none, so the list accepts it as
     * a footer; otherwise it only changes the height.
     */
    private void setLayoutHeight(View view, int defaultHeight) {
        if (mAbsListView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null == lp) {
            if (mAbsListView instanceof ListView) {
                lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        defaultHeight);
            } else if (mAbsListView instanceof GridView) {
                // GridView footers get LinearLayout params.
                lp = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        defaultHeight);
            } else if (mAbsListView instanceof RecyclerView) {
                lp = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        defaultHeight);
            }
        } else {
            lp.height = defaultHeight;
        }
        view.setLayoutParams(lp);
        view.invalidate();
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setOnLoadMoreListener(LoadMoreHandlerListener handler) {
        mLoadMoreHandler = handler;
    }


    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Resets the error and loading flags so the next bottom reach or click can load again.
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(emptyResult, hasMore, footerLoadMode());
        }
        // In touch mode the pulled-up footer shrinks back to its collapsed height.
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore, String endSrc,
                               OnClickListener clickListener) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        // With no more pages, the footer shows the end state with the given text and click
        // listener instead of the normal finish state.
        if (mLoadMoreUIHandler != null && !hasMore) {
            mLoadMoreUIHandler.onLoadEnd(endSrc, clickListener);
        } else if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(emptyResult, hasMore, footerLoadMode());
        }
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    /**
     * The footer takes the pull-to-refresh mode of the same name.
     */
    private PullToRefreshView.LoadMode footerLoadMode() {
        // Maps by constant name, so PullToRefreshView.LoadMode needs constants with matching
        // names, otherwise valueOf throws IllegalArgumentException.
        return loadMode == null ? null : PullToRefreshView.LoadMode.valueOf(loadMode.name());
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        // Blocks automatic loading in onReachBottom until a later loadMoreFinish.
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
        }
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    private void onRefreshComplete(final int tempHeight) {
        final ViewGroup.LayoutParams footerParams = mFooterView.getLayoutParams();
        // Animates only when the footer is taller than tempHeight; any running scheduler is shut
        // down first so that only one posts steps.
        if (footerParams.height > tempHeight) {
            if (null != schedulor && !schedulor.isShutdown()) {
                schedulor.shutdown();
            }
            schedulor = Executors.newScheduledThreadPool(1);
            // The scheduler thread only posts messages, and mHandler applies the layout changes.
            schedulor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mHandler.obtainMessage(PULL_UP_BACK_ACTION, tempHeight, -1).sendToTarget();
                }
            }, 0, PULL_BACK_TASK_PERIOD, TimeUnit.NANOSECONDS);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case PULL_UP_BACK_ACTION: {
                    // The floor is the target plus defaultHeight; e.g. target 0, defaultHeight 100
                    // and height 150 take 50 one-pixel messages, and a height already below the
                    // floor is clamped up to it.
                    int tempHeight = msg.arg1 + defaultHeight;
                    ViewGroup.LayoutParams footerParams = mFooterView.getLayoutParams();
                    footerParams.height -= PULL_BACK_REDUCE_STEP;
                    if (footerParams.height <= tempHeight) {
                        footerParams.height = tempHeight;
                    }
                    System.out.println(footerParams.height + "," + tempHeight);
                    mFooterView.setLayoutParams(footerParams);
                    mFooterView.invalidate();
                    if (footerParams.height <= tempHeight) {
                        // Reaching the floor stops the scheduler.
                        schedulor.shutdownNow();
                    }
                    break;
                }
            }
        }
    };

    public enum LoadMode {
        LOAD_AUTO,
        LOAD_CLICK,
        LOAD_TOUCH;

        /**
         * Maps 1, 2 and 3 to the three modes in declaration order, and anything else to null.
         */
        public static LoadMode getLoadMode(int ordinal) {
            if (ordinal == 1) {
                return LOAD_AUTO;
            } else if (ordinal == 2) {
                return LOAD_CLICK;
            }else if (ordinal == 3) {
                return LOAD_TOUCH;
            }
            return null;
        }
    }

    /**************
     * self methods *
     *************/

    private void addFooterView(View view) {
        // Only ListView, GridViewWithHeaderAndFooter and XRecyclerView take footers; any other
        // child is left unchanged.
        if (null == mAbsListView) {
            return;
        }
        if (mAbsListView instanceof ListView) {
            ((ListView) mAbsListView).addFooterView(view);
        } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) mAbsListView).addFooterView(view);
        } else if (mAbsListView instanceof XRecyclerView) {
            ((XRecyclerView) mAbsListView).addFooterView(view);
        }
    }

    private void removeFooterView(View view) {
        if (null == mAbsListView) {
            return;
        }
        if (mAbsListView instanceof ListView) {
            ((ListView) mAbsListView).removeFooterView(view);
        } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) mAbsListView).removeFooterView(view);
        } else if (mAbsListView instanceof XRecyclerView) {
            ((XRecyclerView) mAbsListView).removeFooterView(view);
        }
    }

    private View retrieveAbsListView() {
        // The wrapped list is whatever view is inflated first; init adds scroll handling only for
        // ListView, GridView and RecyclerView kinds.
        return getChildAt(0);
    }

}
