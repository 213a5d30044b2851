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
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.model.CargoListData;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.CallCargoRequest;
import com.ixdetor.lib_common.network.request.QueryCargoHisRequest;
import com.ixdetor.lib_common.network.response.QueryCargoHisResponse;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.NumberUtil;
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
 * Paged list of the user's cargo call history. Pages hold PAGE_SIZE items. The next page number
 * comes from the server, and a refresh starts again at page 1.
 */
public class CargoCallHisFragment extends BaseFragment implements OnRefreshListener {

    private static final String PAGE_TAG = CargoCallHisFragment.class.getSimpleName();
    private Context mContext;
    private ArrayList<CargoListData> mDataList = new ArrayList<>();
    protected AutoLoadRecyclerView mRecyclerView;
    public static final int PAGE_SIZE = 20;
    protected QueryCargoHisRequest mRequest;
    private boolean mHasNextPage = true;
    private int mNextPageNum = 1;
    /**
     * Set when a contact button is tapped and read later by callCargo. Only the most recently
     * tapped cargo is kept, and it stays 0 until a tap happens.
     */
    private long mCargoId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Page 1 is requested as soon as the fragment is created, because mNextPageNum starts at 1
        // and mHasNextPage starts true.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    /**
     * Subclasses may swap layouts, but the new layouts must still contain the view ids used in
     * onViewCreated and onBindViewHolder.
     */
    protected int getLayout() {
        return R.layout.fragment_call_his;
    }

    protected int getItemLayout() {
        return R.layout.item_call_his_cargo;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.rcv);
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(new SimpleAdapter<CargoListData>(mContext, mDataList, getItemLayout()) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, final CargoListData data, int position) {
                // Offline cargo shows the offline tag and cover and hides the contact area. Zero
                // weight or volume hides that field, and a zero freight shows 面议 in place of an
                // amount.
                holder.setText(R.id.tv_depature_city, data.cargo.getDepartureCityInList())
                        .setText(R.id.tv_depature_district, data.cargo.getDepartureDistrictInList())
                        .setText(R.id.tv_destination_city, data.cargo.getDestinationCityInList())
                        .setText(R.id.tv_destination_district, data.cargo.getDestinationDistrictInList())
                        .setText(R.id.tv_company_time_inteval, data.cargo.timeInterval)
                        .setVisible(R.id.offline_tag_iv, data.cargo.isOffline())
                        .setVisible(R.id.contact_layout, !data.cargo.isOffline())
                        .setVisible(R.id.cover_layout, data.cargo.isOffline())
                        .setText(R.id.tv_company_name, data.shipper.shipperName)
                        .setVisible(R.id.audited_tv, data.shipper.isAudited() && !TextUtils.isEmpty(data.shipper.shipperName))
                        .setText(R.id.tv_cargo_name, data.cargo.cargoName)
                        .setImageUrl(R.id.iv_company_avator, data.shipper.avatorUrl)
                        .setText(R.id.tv_cargo_type, data.cargo.cargoTypeDesc)
                        .setVisible(R.id.tv_cargo_ton, !NumberUtil.isFloatPointEquals(data.cargo.weight, 0))
                        .setText(R.id.tv_cargo_ton, getActivity().getString(R.string.common_ton, NumberUtil.getNumWithoutUselessZero(data.cargo.weight)))
                        .setVisible(R.id.tv_cargo_volume, !NumberUtil.isFloatPointEquals(data.cargo.volume, 0))
                        .setText(R.id.tv_cargo_volume, getActivity().getString(R.string.common_stere_num, NumberUtil.getNumWithoutUselessZero(data.cargo.volume)))
                        .setText(R.id.tv_cargo_freight, NumberUtil.isFloatPointEquals(data.cargo.freight, 0) ? "面议" : getActivity().getString(R.string.common_freight, NumberUtil.getPrice(data.cargo.freight)));

                holder.setBackgroundRes(R.id.layout_express, R.color.commonbs_f9f9f9);

                holder.setOnClickListener(R.id.contact_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is stored before calling because the call is reported later, from
                        // the CallLineEvent handler, not from this click.
                        mCargoId = data.cargo.cargoId;
                        LogInContext.getLogInContextInstance().call(getActivity(), data.shipper.telephone, getPageTag());
                        UmengUtil.trackEvent("contactLine", "查专线联系专线公司", String.valueOf(data.cargo.cargoId), mTrackPageName);
                    }
                });
            }
        });

        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Once the server reports no next page, the load finishes with 0 items and shows
                // the no-more footer instead of sending a request.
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
                // Only online cargo opens its detail page. Null entries and entries without cargo
                // are ignored.
                if (mDataList.get(position) != null && mDataList.get(position).cargo != null && !mDataList.get(position).cargo.isOffline()) {
                    Intent intent = WebviewActivity.buildIntent(mContext, InitUtil.getFrontPageUrl() + "/line/#/cargo/detail/" + mDataList.get(position).cargo.cargoId);
                    startActivity(intent);
                }
            }
        });

        stateViewInstall();

        mTrackPageName = "CargoedList";
    }

    /**
     * This tag must match CallLineEvent.sourcePage, so only the fragment that started the call
     * reports it. Subclasses override it to tell themselves apart.
     */
    protected String getPageTag() {
        return PAGE_TAG;
    }

    /**
     * Does nothing once mHasNextPage is false, until onStartRefreshing resets it. A new request is
     * built each time, so mRequest always holds the last page asked for.
     */
    public void initData() {
        if (mHasNextPage) {
            mRequest = new QueryCargoHisRequest();
            mRequest.pageSize = PAGE_SIZE;
            mRequest.pageNo = mNextPageNum;

            showProgress();

            queryData(mRequest);
        }
    }

    protected void stateViewInstall() {
        super.injectStateView(mRecyclerView, R.drawable.widget_empty_img, R.string.cargo_no_call_msg, R.string.click_to_refresh, false, new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry resends the last request with the same page number; it does not restart at
                // page 1.
                queryData(mRequest);
            }
        }, new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onStartRefreshing();
            }
        });
    }

    protected void queryData(QueryCargoHisRequest request) {
        CommonApi.queryCargoCallHistory(request).enqueue(new YddCallback<QueryCargoHisResponse>() {
            @Override
            public void onSuccess(QueryCargoHisResponse response) {
                processResponse(response);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Zero items loaded and no-more cleared, so the user can trigger load-more again
                // after a failure.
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

            }
        });
    }

    /**
     * No-op hook called before every page request; subclasses may show a progress indicator.
     */
    protected void showProgress() {

    }

    protected void dismissProgress() {

    }

    protected void processResponse(QueryCargoHisResponse response) {
        // An empty or null list on any page, not only the first, shows the empty state. Paging
        // state is left unchanged in that case.
        if (response != null && !CollectionUtil.isEmpty(response.list)) {
            // Page 1 replaces the list: scroll to the top, finish the refresh animation, then
            // clear the old items before adding the new ones.
            if (mNextPageNum == 1) {
                if (mDataList.size() > 0) {
                    mRecyclerView.scrollToPosition(0);
                }
                mRecyclerView.completeRefresh();
                mDataList.clear();
            }
            // Only hasNext == 1 means more pages. The page number is taken from the server, not
            // incremented here; for example, page 1 with nextPageNo 2 makes the next load ask for
            // pageNo 2.
            mHasNextPage = response.hasNext == 1;
            mNextPageNum = response.nextPageNo;
            mDataList.addAll(response.list);

            mRecyclerView.completeLoad(response.list == null ? 0 : response.list.size());
            mRecyclerView.setNoMore(mHasNextPage ? false : true);
        } else {
            if (mNextPageNum == 1) {
                mRecyclerView.completeRefresh();
                mDataList.clear();
            }
            mRecyclerView.completeLoad(0);
            yddStateView.showEmptyView();
            yddStateView.updateImageView(false);
        }
    }

    @Override
    public void onStartRefreshing() {
        // Both flags are reset so initData asks for page 1 again; processResponse then clears the
        // old items.
        mNextPageNum = 1;
        mHasNextPage = true;
        initData();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Login and refresh events reload from page 1. A call event is handled only when it came from
     * this page's tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            onStartRefreshing();
        } else if (event instanceof RefreshEvent) {
            onStartRefreshing();
        } else if (event instanceof CallLineEvent) {
            if (getPageTag().equals(((CallLineEvent) event).sourcePage)) {
                callCargo();
            }
        }
    }

    /**
     * Reports a call for the last tapped cargo. Success is ignored; failure shows the server's
     * message as a toast.
     */
    protected void callCargo() {
        if (mCargoId == 0) {
            return;
        }
        CallCargoRequest request = new CallCargoRequest();
        request.cargoId = mCargoId;

        CommonApi.callCargo(request).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel response) {

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.newToast(getActivity(), errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
