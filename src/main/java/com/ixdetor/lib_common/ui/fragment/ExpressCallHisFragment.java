/*
 * Shows a paged list of line history records fetched from the server, with pull-to-refresh,
 * load-more, a state view for empty or failed results, and a call-reporting step after the user
 * contacts a line. Two fields carry paging state through the flow: mNextPageNum and mHasNextPage.
 * initData builds a request from that state and the device location, queryData sends it, and
 * processResponse merges the rows into mDataList and updates the recycler. A refresh resets the
 * paging state to page one before reloading. Tapping contact stores the line, and a matching
 * CallLineEvent from the event bus later triggers callLine.
 */
package com.ixdetor.lib_common.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.fentadex.ymm.widget.stateView.StateView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.logger.LogUtils;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.model.LineHisInfo;
import com.ixdetor.lib_common.model.LocationInfo;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.CallLineRequest;
import com.ixdetor.lib_common.network.request.QueryLineHisRequest;
import com.ixdetor.lib_common.network.response.QueryLineHisResponse;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.GPSUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.ptlrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so the recycler's pull-to-refresh and the state view's refresh both
 * end up in onStartRefreshing.
 */
public class ExpressCallHisFragment extends BaseFragment implements OnRefreshListener {
    private Context mContext;
    protected AutoLoadRecyclerView mRecyclerView;
    protected QueryLineHisRequest mRequest;
    /**
     * The same list instance is given to the adapter and filled by processResponse; it is final,
     * so the reference the adapter holds never changes.
     */
    private final ArrayList<LineHisInfo> mDataList = new ArrayList<>();
    /**
     * Gates initData: a query is only sent while this is true, and it is overwritten from
     * response.hasNext after each non-empty response.
     */
    private boolean mHasNextPage = true;// fisrt query default has another page.
    /**
     * The page number the next request sends; after each non-empty response it becomes the
     * server's nextPageNo, and a value of 1 makes processResponse replace the list instead of
     * appending.
     */
    private int mNextPageNum = 1;// first query default page number is 1
    public static final int PAGE_SIZE = 20;
    /**
     * Set together with mLineId when a contact button is tapped and read by callLine, so both
     * describe the last line contacted.
     */
    private int mDestination;
    private String mLineId;
    private static final String PAGE_TAG = ExpressCallHisFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the detail intent and the PackageTool checks that choose layouts
        // and URLs.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first page query as soon as the fragment is created, using the default paging
        // state of page 1 with more pages assumed.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    /**
     * Overridable so a subclass can supply its own screen layout; the layout must contain the rcv
     * recycler.
     */
    protected int getLayout() {
        return R.layout.fragment_call_his;
    }

    /**
     * The express app and the consignor app bind the same row fields into different item layouts.
     */
    protected int getItemLayout() {
        if (PackageTool.isExpress(mContext)) {
            return R.layout.item_call_his_express;
        }
        return R.layout.item_call_his_consignor;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rcv);
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(new SimpleAdapter<LineHisInfo>(mContext, mDataList, getItemLayout()) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, final LineHisInfo data, int position) {
                // Offline rows show the cover and hide the control panel; the plain heavy or light
                // price view is only shown when that class has a promotion, and each price block
                // only when that price exists.
                holder.setText(R.id.tv_depature_city, data.getDepartureCityInList())
                        .setText(R.id.tv_depature_district, data.getDepartureDistrictInList())
                        .setText(R.id.tv_destination_city, data.getDestinationCityInList())
                        .setText(R.id.tv_destination_district, data.getDestinationDistrictInList())
                        .setText(R.id.tv_company_time_inteval, data.refreshTime)
                        .setVisible(R.id.tv_company_time_inteval, !TextUtils.isEmpty(data.refreshTime))
                        .setVisible(R.id.offline_tag_iv, data.isOffline())
                        .setVisible(R.id.audited_tv, data.isAudited() && !TextUtils.isEmpty(data.companyName))
                        .setVisible(R.id.cover_layout, data.isOffline())
                        .setVisible(R.id.control_pannel_layout, !data.isOffline())
                        .setText(R.id.tv_heavy_promotion_price, data.getHeavyPromotionPrice())
                        .setText(R.id.tv_heavy_price, data.getHeavyPrice())
                        .setText(R.id.tv_light_promotion_price, data.getLightPromotionPrice())
                        .setText(R.id.tv_light_price, data.getLightPrice())
                        .setVisible(R.id.tv_heavy_price, data.hasHeavyPromotion())
                        .setVisible(R.id.tv_light_price, data.hasLightPromotion())
                        .setVisible(R.id.ll_heavy_price, data.hasHeavyPrice())
                        .setVisible(R.id.ll_light_price, data.hasLightPrice())
                        .setVisible(R.id.view_split, data.hasLightPrice())
                        .setImageUrl(R.id.iv_company_avator, data.avatarUrl)
                        .setVisible(R.id.tv_company_name, !TextUtils.isEmpty(data.companyName))
                        .setText(R.id.tv_company_name, data.companyName)
                        .setText(R.id.tv_distance, data.distance)
                        .setVisible(R.id.tv_distance, !TextUtils.isEmpty(data.distance))
                        .setVisible(R.id.iv_punctuality, data.isPunctuality())
                        .setVisible(R.id.tv_arrive_type, !data.isPunctuality())
                        .setText(R.id.tv_arrive_type, data.getArrivalTypeStr())
                ;
                holder.setBackgroundRes(R.id.layout_express, R.color.commonbs_f9f9f9);
                holder.setOnClickListener(R.id.contact_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before dialing so that a later CallLineEvent tagged with this
                        // page knows which line and destination to report.
                        mLineId = data.id;
                        mDestination = data.destination;
                        LogInContext.getLogInContextInstance().call(getActivity(), data.phone, getPageTag());
                        UmengUtil.trackEvent("contactLine", "查专线联系专线公司", String.valueOf(data.id), mTrackPageName);
                    }
                });
                // Only the consignor layout gets an order button handler, which routes to
                // assigning cargo for this line id.
                if (!PackageTool.isExpress(mContext)) {
                    holder.setOnClickListener(R.id.order_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent targetIntent = RouterManager.route(getActivity(), UriFactory.lineAssignCargo(data.id, null));
                            startActivity(targetIntent);
                        }
                    });
                }
            }
        });
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int currentItemCount) {
                // With no further page, the load is closed at once with zero new items and marked
                // as no-more instead of sending a request.
                if (!mHasNextPage) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else {
                    initData();
                }
            }
        });
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Offline rows open nothing; other rows open the line detail page in a web view.
                if (mDataList.get(position) != null && !mDataList.get(position).isOffline()) {
                    Intent intent = WebviewActivity.buildIntent(mContext, getLineDetailUrl(mDataList.get(position)));
                    // The zz extra is added only for punctual lines while the isFirstOpenItem
                    // preference is true, and the lookup defaults to true when the key is absent.
                    if (mDataList.get(position).isPunctuality() && SpUtil.getBoolean("isFirstOpenItem", true)) {
                        intent.putExtra("zz", true);
                    }
                    startActivity(intent);
                }
            }
        });
        stateViewInstall();
    }

    /**
     * Builds the detail URL from the front page base, the client path and the row; for an express
     * app, id 42 with destination 7 gives base + "/line/#/line/detail/42?queryDestination=7".
     */
    private String getLineDetailUrl(LineHisInfo lineHisInfo) {
        String client = "line";
        if (!PackageTool.isExpress(mContext)) {
            client = "consignor";
        }
        return InitUtil.getFrontPageUrl() + "/" + client + "/#/line/detail/" + lineHisInfo.id + "?queryDestination=" + lineHisInfo.destination;
    }

    protected void stateViewInstall() {
        super.injectStateView(mRecyclerView,
                R.drawable.widget_empty_img,
                R.string.express_no_call_msg,
                R.string.click_to_refresh,
                false,
                new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetryClick() {
                        // Retry resends the last request built by initData, so it repeats the same
                        // page number rather than starting over.
                        queryData(mRequest);
                    }
                }, new SimpleMultiPurposeListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {/* 对应stateView中下拉刷新, 和recyclerView中下拉刷新调用一个方法. */
                        onStartRefreshing();
                    }
                });
    }

    protected String getPageTag() {
        return PAGE_TAG;
    }

    public void initData() {
        if (mHasNextPage) {
            // A fresh request is built on each call, so page number and location always reflect
            // the current state.
            mRequest = new QueryLineHisRequest();
            mRequest.pageSize = PAGE_SIZE;
            mRequest.pageNo = mNextPageNum;
            LocationInfo locationInfo = GPSUtils.getInstance(getActivity()).getLocationInfo();// double 精度
            // Coordinates are attached only when the longitude is not equal to 0.0 by the float
            // comparison; otherwise the request keeps its default longitude and latitude.
            if (!NumberUtil.isFloatPointEquals(locationInfo.lon, 0.0)) {
                mRequest.longitude = NumberUtil.getDouble(locationInfo.getLon());
                mRequest.latitude = NumberUtil.getDouble(locationInfo.getLat());
            }
            // showProgress and dismissProgress are empty hooks here; dismissProgress runs from
            // onComplete.
            showProgress();
            queryData(mRequest);
        }
    }

    protected void queryData(QueryLineHisRequest request) {
        CommonApi.queryExpressCallHistory(request).enqueue(
                new YddCallback<QueryLineHisResponse>() {
                    @Override
                    public void onSuccess(QueryLineHisResponse response) {
                        processResponse(response);
                    }

                    @Override
                    public void onFail(String errorMsg, int errorCode) {
                        // On failure both the refresh and load indicators are closed, the no-more
                        // flag is cleared so loading can be tried again, and the empty view is
                        // shown.
                        mRecyclerView.completeRefresh();
                        mRecyclerView.completeLoad(0);
                        mRecyclerView.setNoMore(false);
                        yddStateView.showEmptyView();
                    }

                    @Override
                    protected void inAvailableNet(final int netCode, final String message) {
                        super.inAvailableNet(netCode, message);
                        mRecyclerView.completeRefresh();
                        mRecyclerView.completeLoad(0);
                        yddStateView.showEmptyView();
                        // Passes true here, while an empty successful response passes false, so
                        // the state view can tell the two cases apart.
                        yddStateView.updateImageView(true);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    protected void showProgress() {}

    protected void dismissProgress() {}

    protected void processResponse(QueryLineHisResponse response) {
        // A null or empty page only shows the empty state and stops the indicators; mNextPageNum
        // and mHasNextPage stay as they were, so the same page is requested next time.
        if (response == null || CollectionUtil.isEmpty(response.dataList)) {
            yddStateView.showEmptyView();
            yddStateView.updateImageView(false);
            mRecyclerView.completeRefresh();
            mRecyclerView.completeLoad(0);
            return;
        }
        // For a first page the list is scrolled to the top if it had rows and then cleared; after
        // three pages of 20, a refresh drops the 60 rows and shows only the new first page.
        if (mNextPageNum == 1) {
            if (mDataList.size() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
            mRecyclerView.completeRefresh();
            mDataList.clear();
        }
        // Only hasNext == 1 allows further loading; the next page number is taken as the server
        // sends it, without being incremented locally.
        mHasNextPage = (response.hasNext == 1);
        mNextPageNum = response.nextPageNo;
        if (response.dataList != null) {
            mDataList.addAll(response.dataList);
        }
        // The load is completed with the number of rows just appended, and the no-more footer
        // follows the new mHasNextPage.
        mRecyclerView.completeLoad(response.dataList == null ? 0 : response.dataList.size());
        mRecyclerView.setNoMore(!mHasNextPage);
    }

    @Override
    public void onStartRefreshing() {
        // Both fields are reset before initData; otherwise a list that had reached its last page
        // would keep mHasNextPage false and the refresh would send nothing.
        mNextPageNum = 1;
        mHasNextPage = true;
        initData();
    }

    protected void callLine() {
        // mLineId stays null until a contact button has been tapped, so an event arriving before
        // that is only logged.
        if (mLineId == null) {
            LogUtils.e("mLineId is null in callLine.");
            return;
        }

        CallLineRequest request = new CallLineRequest();
        request.lineId = mLineId;
        request.destination = mDestination;
        // The call report ignores success and shows the server's error message as a toast on
        // failure.
        CommonApi.callLine(request).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel response) {}

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.newToast(getActivity(), errorMsg);
            }

            @Override
            public void onComplete() {}
        });
    }

    @Override
    protected boolean isNeedTrackPage() {
        // Also sets mTrackPageName, which the contact click passes to the tracking event.
        mTrackPageName = "CargoedList";
        return true;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is needed for onEventMainThread to receive login, refresh and call-line
        // events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Login and refresh events both reload from page one; a CallLineEvent is handled only when
        // its sourcePage equals getPageTag, the tag passed to call() from the contact click.
        if (event instanceof LoginEvent) {
            onStartRefreshing();
        } else if (event instanceof RefreshEvent) {
            onStartRefreshing();
        } else if (event instanceof CallLineEvent) {
            if (getPageTag().equals(((CallLineEvent) event).sourcePage)) {
                callLine();
            }
        }
    }
}
