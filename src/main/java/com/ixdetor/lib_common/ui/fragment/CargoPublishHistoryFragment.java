/*
 * Shows the signed-in user's earlier cargo listings as a paged, pull-to-refresh list, lets them
 * republish a row or start a new listing, and reloads from the first page after a successful
 * publish or on login and refresh events. loadSearchCargoList sends a request for mNextPageNum;
 * its callback clears or extends mDataList, which is the list the row adapter was built on, and
 * then moves the paging fields mNextPageNum and mHasNextPage on. onStartRefreshing resets those
 * two fields to page one before loading again. Empty, failed and offline results are shown through
 * yddStateView, set up by injectStateView before the first load in onViewCreated.
 */
package com.ixdetor.lib_common.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.fentadex.ymm.widget.stateView.StateView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshCargoingHistoryListEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.model.CargoItemModel;
import com.ixdetor.lib_common.model.CargoListModel;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.CargoListRequest;
import com.ixdetor.lib_common.ui.activity.CargoPublishActivity;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.ptlrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CargoPublishHistoryFragment extends BaseFragment implements OnRefreshListener{

    /**
     * All three ways of opening CargoPublishActivity use this one code, so an OK result from any
     * of them triggers a refresh.
     */
    private static final int REQUEST_CODE_PUBLISH_HISTORY=102;

    private RelativeLayout  mHistoryContainer;
    private ImageView mIvPublish;

    private AutoLoadRecyclerView mRecyclerView;
    /**
     * This field is only cleared and appended to, never reassigned, so it stays the object handed
     * to the adapter in onViewCreated.
     */
    private ArrayList<CargoItemModel> mDataList = new ArrayList<>();
    /**
     * The paging cursor starts at page one with more assumed; a successful response replaces both
     * values with the server's, and page one means the next response replaces every row.
     */
    private boolean mHasNextPage=true;
    private int mNextPageNum =1;
    /**
     * Kept from onAttach for the publish intents and the adapter.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_cargo_publish_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHistoryContainer = (RelativeLayout) view.findViewById(R.id.cagro_history_container);
        mIvPublish = (ImageView) view.findViewById(R.id.iv_publish);

        mIvPublish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivityForResult(CargoPublishActivity.buildIntent(mContext), REQUEST_CODE_PUBLISH_HISTORY);
            }
        });

        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.rcv);
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(new SimpleAdapter<CargoItemModel>(mContext, mDataList, R.layout.common_item_cargo_publish_history) {
            @Override
            protected void onBindViewHolder(ViewHolder holder,final CargoItemModel data, int position) {
                holder.getView(R.id.cargo_again).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row's button captures that row's item, so republishing opens the
                        // publish screen with its cargoId.
                        startActivityForResult(CargoPublishActivity.buildIntent( mContext,data.cargoId),REQUEST_CODE_PUBLISH_HISTORY);
                    }
                });
                holder.setText(R.id.tv_depature_city, data.getDepartureCityInList())
                        .setText(R.id.tv_depature_district,data.getDepartureDistrictInList() )
                        .setText(R.id.tv_destination_city,data.getDestinationCityInList() )
                        .setText(R.id.tv_destination_district,data.getDestinationDistrictInList() )
                        .setText(R.id.tv_time_inteval,data.timeInterval )
                        .setText(R.id.tv_cargo_name, data.cargoName)
                        .setText(R.id.tv_cargo_type, data.cargoTypeDesc)

                        .setVisible(R.id.tv_cargo_ton, !NumberUtil.isFloatPointEquals(data.weight,0.0))
                        .setText(R.id.tv_cargo_ton, getActivity().getString(R.string.common_ton,NumberUtil.getNumWithoutUselessZero(data.weight)))
                        .setVisible(R.id.tv_cargo_volume, !NumberUtil.isFloatPointEquals(data.volume,0.0))
                        .setText(R.id.tv_cargo_volume, getActivity().getString(R.string.common_stere_num,NumberUtil.getNumWithoutUselessZero(data.volume)))
                        .setText(R.id.tv_cargo_freight,  NumberUtil.isFloatPointEquals(data.freight,0.0) ? "面议" : getActivity().getString(R.string.common_freight,NumberUtil.getPrice(data.freight)));

            }
        });
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int id) {
                // Once the server has reported no further page, loading stops at once with zero
                // new rows and no request is sent.
                if(!mHasNextPage){
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                }else{
                    loadSearchCargoList();
                }
            }
        });

        // On the empty view, retry opens a blank publish screen rather than reloading, while its
        // pull-to-refresh goes through onStartRefreshing.
        super.injectStateView(mHistoryContainer,
                R.drawable.widget_empty_img,
                R.string.consignor_history_empty_msg,
                R.string.action_empty_msg,
                true,
                new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetryClick() {
                        startActivityForResult(CargoPublishActivity.buildIntent( mContext),REQUEST_CODE_PUBLISH_HISTORY);
                    }
                },new SimpleMultiPurposeListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        onStartRefreshing();
                    }
                });

        // First load: on a new instance the field initializers already give page one with more
        // pages assumed.
        loadSearchCargoList();
        mTrackPageName="CargoedList";
    }


    /**
     * 加载最新发货记录
     */
    public void loadSearchCargoList(){
        // When logged out no request is sent and the empty view is shown; a later LoginEvent
        // triggers a refresh.
        if(!LoginCookies.isLogin()){
            yddStateView.showEmptyView();
        }else if(mHasNextPage){
            CargoListRequest request=new CargoListRequest();
            request.type=2;
            // The callback keeps this request, so its pageNo can be checked against the cursor
            // once the response arrives.
            request.pageNo =mNextPageNum;

            CommonApi.list(request).enqueue(new YddCallback<CargoListModel>() {
                @Override
                public void onSuccess(CargoListModel response) {
                    // A null response, or one for a page other than the one now expected, leaves
                    // the rows, the paging fields and the list's refresh or load state as they were.
                    if(response==null || request.pageNo != mNextPageNum){
                        return;
                    }
                    // Example: a refresh sets the cursor to 1 while a page-3 request is still in
                    // flight; that response fails the check above and is dropped, and the page-1
                    // response then stops the refresh indicator and clears the old rows here,
                    // before the emptiness check.
                    if(mNextPageNum ==1) {
                        mRecyclerView.completeRefresh();
                        mDataList.clear();
                    }
                    // Only when no rows remain and the new page brings none does the empty view
                    // appear, so an empty later page keeps the rows already shown.
                    if(CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(response.cargoList)){
                        yddStateView.showEmptyView();
                        yddStateView.updateImageView(false);
                    }else{
                        yddStateView.showContentView();

                        if(mNextPageNum ==1) {
                            if(mDataList.size()>0){
                                mRecyclerView.scrollToPosition(0);
                            }
                            mRecyclerView.completeRefresh();
                            mDataList.clear();
                        }
                        // The next page number comes from the server, not from adding one: hasNext
                        // 1 with nextPageNo 2 makes the next load ask for page 2, while hasNext 0
                        // makes onStartLoading stop without a request.
                        mHasNextPage=response.hasNext==1;
                        mNextPageNum =response.nextPageNo;
                        if(response.cargoList!=null) {
                            mDataList.addAll(response.cargoList);
                        }

                        // The load indicator gets the count of rows just added, or zero when the
                        // page has no list.
                        mRecyclerView.completeLoad(response.cargoList == null ? 0 : response.cargoList.size());
                        mRecyclerView.setNoMore(mHasNextPage ? false : true);
                    }
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    // Only a page-one request has a refresh indicator running. The cursor is left
                    // unchanged, so the next attempt asks for the same page, and no-more is
                    // cleared so the user can try loading again.
                    if(request.pageNo == 1) {
                        mRecyclerView.completeRefresh();
                    }
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(false);
                    if(CollectionUtil.isEmpty(mDataList)) {
                        yddStateView.showEmptyView();
                    }
                }

                @Override
                protected void inAvailableNet(int netCode, String message) {
                    super.inAvailableNet(netCode, message);
                    if(request.pageNo == 1) {
                        mRecyclerView.completeRefresh();
                    }
                    mRecyclerView.completeLoad(0);
                    if(CollectionUtil.isEmpty(mDataList)) {
                        yddStateView.showEmptyView();
                        yddStateView.updateImageView(true);
                    }

                }


                @Override
                public void onComplete() {
                    if(getActivity()!=null&&getActivity().isFinishing()){}
                }
            });

        }

    }

    /**
     * Resetting the cursor makes the load ask for page one, and any response still pending for
     * another page is dropped by the pageNo check.
     */
    @Override public void onStartRefreshing() {
        mNextPageNum =1;
        mHasNextPage=true;
        loadSearchCargoList();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from a launch made with this fragment's request code reloads the list.
        if(resultCode==Activity.RESULT_OK&&requestCode==REQUEST_CODE_PUBLISH_HISTORY){
            onStartRefreshing();
        }
    }

    /**
     * 是否注册事件分发
     *
     * @return true绑定EventBus事件分发
     */
    @Override protected boolean isRegisterEventBus() {
        return true;
    }


    /**
     * Delivered on the main thread, so the handler may touch views and the row list directly; each
     * of the three event types reloads from page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            onStartRefreshing();
        }else if (event instanceof RefreshEvent) {
            onStartRefreshing();
        }else if (event instanceof RefreshCargoingHistoryListEvent){
            // The event can arrive before onViewCreated has set the list view, hence the check
            // before scrolling to the top.
            if(mRecyclerView!=null) {
                mRecyclerView.scrollToPosition(0);
            }
            onStartRefreshing();
        }
    }
}
