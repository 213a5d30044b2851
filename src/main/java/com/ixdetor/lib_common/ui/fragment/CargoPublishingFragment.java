/*
 * Shows the signed-in user's in-progress cargo listings (list request type 1) as a paged,
 * pull-to-refresh list. Each row can be bumped to the top, routed to line assignment, shared to
 * WeChat, or deleted after a confirmation dialog. mDataList, mHasNextPage and mNextPageNum are the
 * paging state shared by loadSearchCargoList, the load-more listener and onStartRefreshing.
 * onStartRefreshing resets to page 1 and reloads, and a page-1 response replaces the rows instead
 * of appending to them. Reloads are triggered by resume, by an OK return from the publish screen,
 * by login and refresh EventBus events, and by successful bump or delete calls.
 */
package com.ixdetor.lib_common.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.umeng.soexample.share.ShareTool;
import com.fentadex.ymm.widget.stateView.StateView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshCargoingListEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.model.CargoItemModel;
import com.ixdetor.lib_common.model.CargoListModel;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.CargoIdRequest;
import com.ixdetor.lib_common.network.request.CargoListRequest;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.ui.activity.CargoPublishActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CargoPublishingFragment extends BaseFragment implements OnRefreshListener {

    private AutoLoadRecyclerView mRecyclerView;
    /**
     * The list handed to the adapter; loads clear it or append to it and then notify the recycler,
     * so it decides what rows are shown.
     */
    private ArrayList<CargoItemModel> mDataList = new ArrayList<>();
    /**
     * Set from the server's hasNext after a non-empty load; while false, loadSearchCargoList sends
     * nothing until onStartRefreshing sets it back to true.
     */
    private boolean mHasNextPage = true;
    /**
     * Page number sent with the next list request; it is taken from the server's nextPageNo after
     * a non-empty load and reset to 1 by onStartRefreshing.
     */
    private int mNextPageNum = 1;

    /**
     * Request code for the publish screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_PUBLISHING = 101;

    private ImageView mIvPublish;
    private RelativeLayout mPublishContainer;

    /**
     * Saved in onAttach, before onViewCreated runs, and then used for intents, the adapter,
     * dialogs and toasts.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_cargo_publishing, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPublishContainer = (RelativeLayout) view.findViewById(R.id.cargo_publish_container);
        mIvPublish = (ImageView) view.findViewById(R.id.iv_publish);
        // The publish screen is started for a result so that a successful publish reloads the list
        // through onActivityResult.
        mIvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CargoPublishActivity.buildIntent(mContext), REQUEST_CODE_PUBLISHING);
            }
        });

        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.rcv);
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(
                new SimpleAdapter<CargoItemModel>(mContext, mDataList, R.layout.common_item_cargo_publishing) {
                    @Override
                    protected void onBindViewHolder(ViewHolder holder, final CargoItemModel data, int
                            position) {
                        // A row whose model is null gets neither texts nor click listeners bound.
                        if (data != null) {

                            // Weight and volume labels are hidden when the value equals 0.0 within
                            // NumberUtil's comparison, though their text is still set. A freight
                            // of 0 shows "面议" in place of a formatted price.
                            holder.setText(R.id.tv_depature_city, data.getDepartureCityInList()).
                                    setText(R.id.tv_depature_district, data.getDepartureDistrictInList()).
                                    setText(R.id.tv_destination_city, data.getDestinationCityInList()).
                                    setText(R.id.tv_destination_district, data.getDestinationDistrictInList()).
                                    setText(R.id.tv_time_inteval, data.timeInterval).
                                    setText(R.id.tv_cargo_name, data.cargoName).
                                    setText(R.id.tv_cargo_type, data.cargoTypeDesc).
                                    setVisible(R.id.tv_cargo_ton, !NumberUtil.isFloatPointEquals(data.weight, 0.0)).
                                    setText(R.id.tv_cargo_ton, getActivity().getString(R.string.common_ton, NumberUtil
                                            .getNumWithoutUselessZero
                                                    (data.weight))).
                                    setVisible(R.id.tv_cargo_volume, !NumberUtil.isFloatPointEquals(data.volume, 0.0))
                                    .setText(R.id.tv_cargo_volume, getActivity().getString(R.string
                                            .common_stere_num, NumberUtil
                                            .getNumWithoutUselessZero
                                                    (data.volume))).
                                    setText(R.id.tv_cargo_freight, NumberUtil.isFloatPointEquals(data.freight, 0.0) ?
                                            "面议" : getActivity().getString(R.string.common_freight, NumberUtil
                                            .getPrice(data.freight)));

                            ((TextView) holder.getView(R.id.tv_refresh)).setOnClickListener(new View.OnClickListener
                                    () {
                                @Override
                                public void onClick(View v) {
                                    // Asks the server to move this cargo to the top; on success
                                    // loadRefreshTopLine clears the rows and reloads from page 1,
                                    // so the bumped item is shown first.
                                    loadRefreshTopLine(data.cargoId);
                                    // 发货中刷新置顶
                                    UmengUtil.trackEvent("refreshTop", "发货中刷新置顶", mTrackPageName);
                                }
                            });

                            ((TextView) holder.getView(R.id.assign)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 发货中指定专线
                                    UmengUtil.trackEvent("appointSpecialLine", "发货中指定专线", mTrackPageName);
                                    // The target screen is resolved by RouterManager from a
                                    // cargo-specific URI, so the activity opened is decided there
                                    // and not in this class.
                                    Intent targetIntent = RouterManager.route(getActivity(), UriFactory
                                            .cargoAssignLine(data.cargoId));
                                    startActivity(targetIntent);
                                }
                            });

                            ((TextView) holder.getView(R.id.tv_share)).setOnClickListener(new View.OnClickListener
                                    () {
                                @Override
                                public void onClick(View v) {
                                    // 发货中发送到微信
                                    UmengUtil.trackEvent("sendWechat", "发货中发送到微信", mTrackPageName);
                                    // The shared link is the front-page URL plus
                                    // "/share/#/cargo/detail/" plus the cargo id; for cargoId 42
                                    // it ends in "/share/#/cargo/detail/42". It is sent only to
                                    // the "WEIXIN" target.
                                    new ShareTool().activity(getActivity())
                                            .shareInfo().url(InitUtil.getFrontPageUrl() + "/share/#/cargo/detail/" +
                                            data.cargoId)
                                            .shareInfo().thumbUrl(InitUtil.getShipperShareLogo())
                                            .shareInfo().title(getString(R.string.cargo_share_title))
                                            .shareInfo().description(getString(R.string.cargo_share_desc))
                                            .shareTo("WEIXIN");
                                }
                            });

                            ((TextView) holder.getView(R.id.tv_delete)).setOnClickListener(new View.
                                    OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The message names the departure and destination city and
                                    // district so the user can tell which listing is affected;
                                    // nothing is sent unless the positive button is pressed.
                                    XWAlertDialog.Builder builder = new XWAlertDialog.Builder(mContext).setMessage
                                            ("请确认是否删除" + data.getDepartureCity() +
                                                    data.getDepartureDistrict() + "--" + data.getDestinationCity() +
                                                    data.getDestinationDistrict() + "的货源信息").setPositiveButton
                                            ("确认", new DialogInterface.OnClickListener () {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            CargoIdRequest request = new CargoIdRequest();
                                            request.cargoId = data.cargoId;
                                            // Inside this callback, the Boolean parameter data
                                            // shadows the row's cargo model of the same name, so
                                            // data here is the server's reply.
                                            CommonApi.delete(request).enqueue(new YddCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean data) {
                                                    // Clearing the rows and notifying the adapter before
                                                    // the reload removes the deleted row at once instead
                                                    // of leaving it until page 1 returns.
                                                    mDataList.clear();
                                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                                    CargoPublishingFragment.this.onStartRefreshing();
                                                    // Posted for other subscribers; this class's own
                                                    // onEventMainThread also answers RefreshEvent with
                                                    // onStartRefreshing.
                                                    EventBus.getDefault().post(new RefreshEvent());
                                                    ToastUtil.showToast(mContext, "删除成功");
                                                }

                                                @Override
                                                public void onFail(String errorMsg, int errorCode) {
                                                    ToastUtil.showToast(mContext, errorMsg);
                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            });
                        }
                    }
                }
        );
        // Pull-to-refresh on the recycler goes to onStartRefreshing, which restarts paging at page
        // 1.
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // With no next page, the load is closed with 0 items and marked as no more, so the
                // footer stops without sending a request.
                if (!mHasNextPage) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                    return;
                }
                loadSearchCargoList();
            }
        });
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The detail URL is the prefix from getCargoDetailUrlPrefix plus the row's
                // cargoId, looked up by position in mDataList.
                Intent intent = WebviewActivity.buildIntent(mContext, getCargoDetailUrlPrefix()+
                        mDataList.get(position).cargoId);
                startActivity(intent);
            }
        });

        // The state view is placed over the publish container. Its retry action opens the publish
        // screen instead of reloading, and its pull-refresh restarts from page 1.
        super.injectStateView(
                mPublishContainer,
                R.drawable.widget_empty_img,
                R.string.consignor_publish_empty_msg,
                R.string.action_empty_msg,
                true, new
                        StateView.OnRetryClickListener() {
                            @Override
                            public void onRetryClick() {
                                startActivityForResult(CargoPublishActivity.buildIntent(mContext), REQUEST_CODE_PUBLISHING);
                            }
                        }, new SimpleMultiPurposeListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        CargoPublishingFragment.this.onStartRefreshing();
                    }
                });

        // First load of page 1 using the initial paging state.
        loadSearchCargoList();
        // Page name passed to the UmengUtil.trackEvent calls in the row click handlers.
        mTrackPageName = "CargoingList";
    }

    /**
     * Loads page mNextPageNum for the signed-in user. When logged out it shows the empty view and
     * sends no request, and it returns silently when no next page is known. On a non-null success,
     * page 1 replaces the rows and later pages append to them. A null response changes nothing, so
     * neither completeRefresh nor completeLoad is called.
     */
    public void loadSearchCargoList() {
        if (!LoginCookies.isLogin()) {
            yddStateView.showEmptyView();
            return;
        }
        if (!mHasNextPage) {
            return;
        }
        final CargoListRequest request = new CargoListRequest();
        request.type = 1;
        request.pageNo = mNextPageNum;
        CommonApi.list(request).enqueue(new YddCallback<CargoListModel>() {
            @Override
            public void onSuccess(CargoListModel response) {
                if (response != null) {
                    // On page 1 the refresh spinner is stopped and the old rows are dropped before
                    // the emptiness check. For example, a refresh that finds 5 cached rows and an
                    // empty server list clears them and shows the empty view instead of the stale
                    // rows.
                    if (request.pageNo == 1) {
                        mRecyclerView.completeRefresh();
                        mDataList.clear();
                    }
                    if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(response.cargoList)) {
                        yddStateView.showEmptyView();
                        yddStateView.updateImageView(false);
                    } else {
                        yddStateView.showContentView();
                        if (request.pageNo == 1) {
                            if (mDataList.size() > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                            mRecyclerView.completeRefresh();
                            mDataList.clear();
                        }
                        // hasNext is an int flag, and only 1 means more pages. For example, page 1
                        // returning 20 items, hasNext 1 and nextPageNo 2 makes the next load-more
                        // request page 2.
                        mHasNextPage = response.hasNext == 1 ? true : false;
                        mNextPageNum = response.nextPageNo;
                        if (response.cargoList != null) {
                            mDataList.addAll(response.cargoList);
                        }
                        // completeLoad gets the number of items just appended (0 when cargoList is
                        // null), and load-more is marked as finished once there is no next page.
                        mRecyclerView.completeLoad(response.cargoList == null ? 0 : response
                                .cargoList.size());
                        mRecyclerView.setNoMore(mHasNextPage ? false : true);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Paging state is left unchanged, so a later load-more or retry asks for the same
                // page again; the empty view is shown even if rows were already loaded.
                mRecyclerView.completeLoad(0);
                mRecyclerView.setNoMore(false);
                yddStateView.showEmptyView();
            }

            @Override
            protected void inAvailableNet(int netCode, String message) {
                super.inAvailableNet(netCode, message);
                // The no-network case shows the empty view with updateImageView(true), while a
                // truly empty list uses updateImageView(false).
                yddStateView.showEmptyView();
                yddStateView.updateImageView(true);
            }

            @Override
            public void onComplete() {
                if (CargoPublishingFragment.this.getActivity() != null && CargoPublishingFragment.this.getActivity
                        ().isFinishing()) {
                }
            }
        });
    }

    /**
     * Picks the detail path by app package: express builds use "/#/cargo/my/detail/" and the
     * others use "/#/cargo/detail/". Both sit under the terminal-typed front-page URL, and callers
     * append the cargo id.
     */
    private String getCargoDetailUrlPrefix(){
        String consignorUrl = InitUtil.getFrontPageUrlWithTerminalType() + "/#/cargo/detail/";
        String expressUrl = InitUtil.getFrontPageUrlWithTerminalType() + "/#/cargo/my/detail/";
        boolean isExpress = PackageTool.isExpress(CommonApplication.getInstance().getContext());
        if(!isExpress){
            return consignorUrl;
        }
        return expressUrl;
    }

    /**
     * Resets paging and reloads page 1. The current rows stay visible until the page-1 response
     * clears them in loadSearchCargoList.
     */
    @Override
    public void onStartRefreshing() {
        mNextPageNum = 1;
        mHasNextPage = true;
        loadSearchCargoList();
    }

    /**
     * Bumps one cargo to the top on the server. On success the visible rows are cleared and page 1
     * is reloaded; on failure only the server's message is toasted, and the list is left as it is.
     */
    private void loadRefreshTopLine(long cargoId) {
        CargoIdRequest request = new CargoIdRequest();
        request.cargoId = cargoId;
        CommonApi.refresh(request).enqueue(new YddCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                mDataList.clear();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                CargoPublishingFragment.this.onStartRefreshing();
                ToastUtil.showToast(mContext, "刷新成功，该条货源信息已置顶");
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the publish screen reloads; any other request code or result just
        // goes to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PUBLISHING) {
            onStartRefreshing();
            return;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            onStartRefreshing();
        } else if (event instanceof RefreshEvent) {
            onStartRefreshing();
        } else if (event instanceof RefreshCargoingListEvent) {
            if (null != mRecyclerView) {
                mRecyclerView.scrollToPosition(0);
            }
            onStartRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so returning from the detail, assign or share screens shows
        // fresh data. On first show this follows the load already started in onViewCreated.
        onStartRefreshing();
    }
}
