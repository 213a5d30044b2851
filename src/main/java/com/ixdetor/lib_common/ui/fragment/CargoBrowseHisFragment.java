/*
 * Reuses the CargoCallHisFragment list for the cargo browse history. It swaps in its own page tag,
 * layout, empty-state text and data query. Replies go to the inherited processResponse, while
 * failure and loss of network end any refresh or load and show the empty view.
 */
package com.ixdetor.lib_common.ui.fragment;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.QueryCargoHisRequest;
import com.ixdetor.lib_common.network.response.QueryCargoHisResponse;
import com.ixdetor.lib_common.ui.network.api.CommonApi;

/**
 * 货源浏览记录列表
 */
public class CargoBrowseHisFragment extends CargoCallHisFragment {

    /**
     * The simple class name is used as the page tag.
     */
    private static final String PAGE_TAG = CargoBrowseHisFragment.class.getSimpleName();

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
        // The empty state shows the browse-specific message, and tapping it restarts loading
        // through onStartRefreshing.
        super.injectStateView(mRecyclerView, R.drawable.widget_empty_img, R.string.cargo_no_browse_msg, R.string.click_to_refresh, false, null, new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onStartRefreshing();
            }
        });
    }

    @Override
    protected void queryData(QueryCargoHisRequest hisRequest) {
        CommonApi.queryCargoBrowseHistory(hisRequest).enqueue(new YddCallback<QueryCargoHisResponse>() {
            @Override
            public void onSuccess(QueryCargoHisResponse response) {
                // The parent class turns the reply into list rows.
                processResponse(response);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Ends both the refresh and the load-more state, clears the no-more flag so paging
                // can be tried again, then shows the empty view.
                mRecyclerView.completeRefresh();
                mRecyclerView.completeLoad(0);
                mRecyclerView.setNoMore(false);
                CargoBrowseHisFragment.this.yddStateView.showEmptyView();
            }

            @Override
            protected void inAvailableNet(int netCode, String message) {
                // The no-network path also ends loading and shows the empty view. Unlike onFail,
                // it leaves the no-more flag unchanged.
                super.inAvailableNet(netCode, message);
                mRecyclerView.completeRefresh();
                mRecyclerView.completeLoad(0);
                CargoBrowseHisFragment.this.yddStateView.showEmptyView();
                CargoBrowseHisFragment.this.yddStateView.updateImageView(true);
            }

            @Override
            public void onComplete() {
                // The progress indicator is dismissed here.
                dismissProgress();
            }
        });

    }
}
