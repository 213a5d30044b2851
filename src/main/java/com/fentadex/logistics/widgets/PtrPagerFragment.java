/*
 * Drives a pull-to-refresh list page. A pull, refreshData or the first-load callback fills a
 * reused request task with the adapter's first and last items and queues it on a one-thread
 * executor, where the subclass's blocking onRequest runs. The worker then posts stop messages and
 * a result message to a main-looper handler. The handler updates the adapter, shows the empty view
 * or reports the error, then turns pull-to-load-more on or off from the message's arg1. Subclasses
 * supply the adapter and the request. The adapter must exist before any result arrives, because
 * the handler uses it without a null check.
 */
package com.fentadex.logistics.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.common.uis.widgets.SimpleListAdapter;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.ui.pager.AbsPagerFragment;
import com.fentadex.ymm.widget.statusview.LoadingViewProvider;
import com.fentadex.ymm.widget.statusview.StatusView;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PtrPagerFragment<D, RES extends PtrPagerFragment.ListBaseResponse<D>, ADPT extends SimpleListAdapter<D>> extends AbsPagerFragment implements PtrLayout.PtrListener {
    /**
     * Handler message codes. WHAT_NO_MORE has no case in handleMessage, so such a message only
     * applies its arg1 to pull-to-load-more.
     */
    private static final int WHAT_REFRESH = 1;
    private static final int WHAT_LOADMORE = 2;
    private static final int WHAT_EMPTY = 3;
    private static final int WHAT_NO_MORE = 4;
    private static final int WHAT_ERROR = 5;
    private static final int WHAT_STOP_REFRESH = 6;
    private static final int WHAT_STOP_LOADMORE = 7;
    private PtrLayout ptrLayout;
    private XwEmptyLayout emptyLayout;
    private YmmProgressDialog pd;
    private StatusView mStatusView;

    /**
     * Posted by startRefreshing through ptrLayout, so it runs on the UI thread.
     */
    private Runnable loading = new Runnable() {
        @Override
        public void run() {
            mStatusView.show("status_loading");
        }
    };

    /**
     * Paired with loading; it also ends the pull-to-refresh animation.
     */
    private Runnable finishLoading = new Runnable() {
        @Override
        public void run() {
            mStatusView.hide("status_loading");
            ptrLayout.stopRefresh();
        }
    };

    /**
     * With a core size of 0, a maximum of 1 and an unbounded queue, at most one thread exists, so
     * refresh and load-more requests run one at a time in submission order.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * This single instance is reused, so the worker reads whatever boundaries fillPageRequestTask
     * last set. Only a result of 10000 counts as success; a non-empty list gives WHAT_REFRESH, and
     * an empty or null list gives WHAT_EMPTY.
     */
    private PageRequestTask refreshTask = new PageRequestTask() {
        @Override
        public void run() {
            RES t = onRequest(RequestType.REFRESH, getFirstElement(), getLastElement());

            // Empty messages carry arg1 0, so handling this message and the stop-load-more message
            // turns pull-to-load-more off until the result message sets it from its own arg1.
            uiHandler.sendEmptyMessage(WHAT_STOP_REFRESH);
            Message rm = Message.obtain();
            if (t != null && t.getResult() == 10000) {
                List<D> list = t.getListData();
                rm.arg1 = t.hasMore();

                if (list != null && list.size() > 0) {
                    rm.what = WHAT_REFRESH;
                    rm.obj = list;
                } else {
                    rm.what = WHAT_EMPTY;
                    rm.obj = null;
                }
            } else {
                rm.what = WHAT_ERROR;
                // -1 tells the handler to leave pull-to-load-more as it is; arg2 tells
                // onRequestError which request failed.
                rm.arg1 = -1;
                rm.arg2 = RequestType.REFRESH;
                rm.obj = t;
            }
            // Both stop messages are queued ahead of rm, so the indicators stop before the result
            // is applied.
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            uiHandler.sendMessage(rm);
        }
    };

    /**
     * Same flow as refreshTask, but a non-empty list is appended.
     */
    private PageRequestTask loadMoreTask = new PageRequestTask() {
        @Override
        public void run() {
            RES t = onRequest(RequestType.LOAD_MORE, getFirstElement(), getLastElement());
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            Message rm = Message.obtain();
            if (t != null && t.getResult() == 10000) {
                List<D> list = t.getListData();
                rm.arg1 = t.hasMore();

                if (list != null && list.size() > 0) {
                    rm.what = WHAT_LOADMORE;
                    rm.obj = list;
                } else {
                    // An empty, non-null list forces arg1 to 0 so load-more is switched off; a
                    // null list keeps hasMore(), which is also 0.
                    if (list != null && list.size() == 0) {
                        rm.arg1 = 0;
                    }
                    rm.what = WHAT_NO_MORE;
                    rm.obj = null;
                }
            } else {
                rm.what = WHAT_ERROR;
                rm.arg1 = -1;
                rm.arg2 = RequestType.LOAD_MORE;
                rm.obj = t;
            }
            uiHandler.sendMessage(rm);
        }
    };
    /**
     * Cleared by disableLoadMore; while it is false, a hasMore result can no longer re-enable
     * pull-to-load-more.
     */
    private boolean loadMoreEnable = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass hook runs before inflation, and afterViewCreated runs once the adapter is
        // attached but before the status view wraps the layout.
        beforeViewCreated(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_ptrlist_page, container, false);
        ptrLayout = (PtrLayout) v.findViewById(R.id.ptr_order);
        emptyLayout = (XwEmptyLayout) v.findViewById(R.id.empty_order);
        onFindEmptyLayout(emptyLayout);
        ptrLayout.setPullRefreshEnable(true);
        // Load-more starts off; the first result with hasMore 1 turns it on.
        ptrLayout.setPullLoadEnable(false);
        ptrLayout.setPtrListener(this);
        dataAdapter = onCreateDataAdapter();
        ptrLayout.setAdapter(dataAdapter);
        afterViewCreated(v, inflater, container, savedInstanceState);
        // The returned root is the StatusView built around v, which the loading runnable shows.
        mStatusView = new StatusView.Builder()
                .addProvider(new LoadingViewProvider())
                .build(v);
        return mStatusView;
    }

    protected void onFindEmptyLayout(XwEmptyLayout emptyLayout) {

    }


    public void beforeViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

    }

    public void afterViewCreated(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

    }

    public XwEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public PtrLayout getRefreshView() {
        return ptrLayout;
    }

    public XListView getXListView() {
        return ptrLayout.getXListView();
    }

    public void startRefreshing() {
        startRefreshing(0);
    }

    /**
     * Delay is in milliseconds. Nothing is posted without a view or while inactive, so the
     * indicator then never shows.
     */
    public void startRefreshing(int delay) {
        if (ptrLayout != null && isActive())
            ptrLayout.postDelayed(loading, delay);
    }

    public void stopRefreshing() {
        if (ptrLayout != null && isActive())
            ptrLayout.post(finishLoading);
    }

    public void stopLoadMore() {
        if (ptrLayout != null && isActive())
            ptrLayout.stopLoadMore();
    }

    /**
     * Shows the loading indicator and starts a refresh; the worker's WHAT_STOP_REFRESH later hides
     * it through finishLoading.
     */
    public void loadFirstPage() {
        startRefreshing();
        onRefresh(ptrLayout);
    }

    @Override
    public void onPresent() {

    }

    public void showEmpty() {
        ptrLayout.setEmptyView(emptyLayout);
    }

    /**
     * Empty hook, called before new data is shown.
     */
    public void hideEmpty() {

    }


    @Override
    public void onFirstLoaded() {
        loadFirstPage();
    }

    @Override
    public void onRefresh(View view) {
        fillPageRequestTask(refreshTask);
        executor.execute(refreshTask);
    }

    public void refreshData() {
        onRefresh(ptrLayout);
    }


    @Override
    public void onLoadMore(View view) {
        fillPageRequestTask(loadMoreTask);
        executor.execute(loadMoreTask);
    }

    protected ADPT dataAdapter;

    public ADPT getDataAdapter() {
        return dataAdapter;
    }

    /**
     * Runs on the main thread before queuing, so the worker never reads the adapter itself.
     */
    private void fillPageRequestTask(PageRequestTask task) {
        task.setFirstElement(firstElement());
        task.setLastElement(lastElement());
    }

    @MainThread
    @Nullable
    protected D firstElement() {
        // Null when there is no adapter or it is empty; otherwise index 0.
        return getDataAdapter() != null && getDataAdapter().getCount() > 0 ? getDataAdapter().getDatas().get(0) : null;
    }


    @MainThread
    @Nullable
    protected D lastElement() {
        // For a count of 5 this reads index 4; null when there is no adapter or it is empty.
        return getDataAdapter() != null && getDataAdapter().getCount() > 0 ? getDataAdapter().getDatas().get(getDataAdapter().getCount() - 1) : null;
    }

    protected void disableLoadMore() {
        loadMoreEnable = false;
        ptrLayout.setPullLoadEnable(false);
    }

    protected abstract ADPT onCreateDataAdapter();

    /**
     * Runs on the executor thread; a null result or a result other than 10000 is reported as an
     * error.
     */
    @WorkerThread
    protected abstract RES onRequest(int reqType, @Nullable D firstElement, @Nullable D lastElement);

    @MainThread
    protected void onRequestError(int reqType, BaseResponse response) {
        // Fallback text, used when the response is null or carries no error message.
        String alert = "数据获取失败，请稍后再试";
        if (response != null && !TextUtils.isEmpty(response.getErrorMsg())) {
            alert = response.getErrorMsg();
        }
        ToastUtil.showToast(getActivity(), alert);
    }

    abstract class PageRequestTask implements Runnable {
        private D firstElement;
        private D lastElement;

        public D getFirstElement() {
            return firstElement;
        }

        public void setFirstElement(D firstElement) {
            this.firstElement = firstElement;
        }

        public D getLastElement() {
            return lastElement;
        }

        public void setLastElement(D lastElement) {
            this.lastElement = lastElement;
        }
    }

    public abstract static class ListBaseResponse<D> extends BaseResponse {
        public abstract List<D> getListData();

        /**
         * Returns 1 for a non-empty list and 0 for a null or empty one; subclasses may override
         * it.
         */
        public int hasMore() {
            boolean hasMore = getListData() != null && getListData().size() > 0;
            return hasMore ? 1 : 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued requests that haven't started; one already running still posts, but the
        // handler discards it once the fragment is inactive.
        executor.getQueue().clear();
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after detach or while the activity finishes are dropped, including
            // the load-more update.
            if (!isActive()) {
                return;
            }
            int hasMore = msg.arg1;
            switch (msg.what) {
                case WHAT_REFRESH:
                    hideEmpty();
                    List<D> list = (List<D>) msg.obj;
                    getDataAdapter().updateData(list);
                    // Within the first 10 rows the list scrolls smoothly; from position 25, for
                    // example, it jumps straight to the top.
                    if (ptrLayout.getFirstVisiblePosition() < 10) {
                        ptrLayout.smoothScrollToTop();
                    } else {
                        ptrLayout.jumpToTop();
                    }
                    break;
                case WHAT_LOADMORE:
                    hideEmpty();
                    List<D> more = (List<D>) msg.obj;
                    getDataAdapter().append(more);
                    getDataAdapter().notifyDataSetChanged();
                    break;
                case WHAT_EMPTY:
                    getDataAdapter().clear();
                    getDataAdapter().notifyDataSetChanged();
                    showEmpty();
                    break;
                case WHAT_STOP_REFRESH:
                    stopRefreshing();
                    break;
                case WHAT_ERROR:
                    RES t = (RES) msg.obj;
                    onRequestError(msg.arg2, t);
                    break;
                case WHAT_STOP_LOADMORE:
                    stopLoadMore();
                    break;
            }

            // 1 enables load-more subject to loadMoreEnable, 0 disables it, and -1 (errors) leaves
            // it unchanged.
            if (hasMore != -1) {
                if (hasMore > 0) {
                    //还有更多数据
                    ptrLayout.setPullLoadEnable(loadMoreEnable);
                } else {
                    //已经是最后一页
                    ptrLayout.setPullLoadEnable(false);
                }
            }

        }
    };

    public void showLoading(boolean cancelable) {
        // The dialog is created once and reused; cancelable is reapplied on every call.
        if (pd == null) {
            pd = new YmmProgressDialog(getActivity());
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setCancelable(cancelable);
        if (isActive())
            pd.show();
    }

    public void hideLoading() {
        if (pd != null && isActive())
            pd.dismiss();
    }

    public boolean isActive() {
        // Requires a host activity that isn't finishing, with the fragment added and not detached.
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }

    /**
     * Passed as reqType to onRequest, and as arg2 to onRequestError.
     */
    public interface RequestType {
        int REFRESH = 1;
        int LOAD_MORE = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
    }
}
