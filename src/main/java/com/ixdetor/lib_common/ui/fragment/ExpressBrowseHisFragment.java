/*
 * Browse-history list for express users, reusing ExpressCallHisFragment's list, paging and
 * response handling. It replaces the page tag, the layout, the empty-state text and the query,
 * which goes to the express browse-history endpoint. A successful response is handed to the
 * inherited processResponse, and failures close both the refresh and load states and show the
 * empty view.
 */
package com.ixdetor.lib_common.ui.fragment;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.fentadex.ymm.widget.stateView.StateView;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.QueryLineHisRequest;
import com.ixdetor.lib_common.network.response.QueryLineHisResponse;
import com.ixdetor.lib_common.ui.network.api.CommonApi;

public class ExpressBrowseHisFragment extends ExpressCallHisFragment {

    /**
     * Simple class name, returned by getPageTag.
     */
    private static final String PAGE_TAG = ExpressBrowseHisFragment.class.getSimpleName();

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_browse_his;
    }

    @Override
    protected void stateViewInstall() {
        // The state view is placed over the recycler. Retry re-sends the current mRequest
        // unchanged, while pull-refresh goes through onStartRefreshing.
        super.injectStateView(
                mRecyclerView,
                R.drawable.widget_empty_img,
                R.string.express_no_browse_msg,
                R.string.click_to_refresh,
                false, new
                        StateView.OnRetryClickListener() {
                            @Override
                            public void onRetryClick() {
                                queryData(mRequest);
                            }
                        }, new SimpleMultiPurposeListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        ExpressBrowseHisFragment.this.onStartRefreshing();
                    }
                });
    }

    @Override
    protected void queryData(final QueryLineHisRequest request) {
        // Success leaves paging and list updates to processResponse. Failure ends both spinners
        // and keeps load-more enabled. No network shows the empty view with updateImageView(true),
        // and onComplete dismisses the progress indicator.
        CommonApi.queryExpressBrowseHistory(request).enqueue(new YddCallback<QueryLineHisResponse>() {
            @Override
            public void onSuccess(QueryLineHisResponse response) {
                processResponse(response);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                mRecyclerView.completeRefresh();
                mRecyclerView.completeLoad(0);
                mRecyclerView.setNoMore(false);
                yddStateView.showEmptyView();
            }

            @Override
            protected void inAvailableNet(int netCode, String message) {
                super.inAvailableNet(netCode, message);
                mRecyclerView.completeRefresh();
                mRecyclerView.completeLoad(0);
                yddStateView.showEmptyView();
                yddStateView.updateImageView(true);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

}
