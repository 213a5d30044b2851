/*
 * Shows a paged list of cargo offers for a chosen departure city, destination city and cargo
 * filter, and falls back to a second recommendation search once the normal results run out. Picker
 * popups for the two cities and the filter write their choice into fields and SpUtil, then call
 * refreshListWithProgress, which resets both page counters in onStartRefreshing and starts
 * loadSearchCargoList. That method wraps normaRequest in an RxJava Observable. When the normal
 * search comes back empty or reports no next page, it emits, and the observer chains into
 * recommendRequest, which appends a marker row and the recommended cargo to the same mDataList the
 * adapter renders. Pull-up loading picks between the two searches by whether mRecommendTopUrl is
 * set, and EventBus events trigger refreshes or resume actions after login.
 */
package com.ixdetor.express.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.fentadex.commonbusiness.citychooser.PlaceSinglePickerHelper;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.ResourceUtils;
import com.lorvonix.lib.util.logger.LogUtils;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.events.GetDefaultConfigEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.CargoApi;
import com.ixdetor.express.network.model.CargoListData;
import com.ixdetor.express.network.model.ExpressSearchCargoResponse;
import com.ixdetor.express.network.request.SearchCargoRequest;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.base.YddHandler;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.ui.activity.CargoHisActivity;
import com.ixdetor.lib_common.ui.model.CargoFilterData;
import com.ixdetor.lib_common.ui.model.CargoFilterSelectedData;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.ui.view.CargoFilterPickerHelper;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.RxTimer;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.lib_common.widget.CustomViewFlipper;
import com.ixdetor.ptlrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.MultiTypeAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.ixdetor.web.service.JsIntentService;
import com.ixdetor.web.ui.WebviewActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCargoFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * History keys passed to the two city pickers as historyPosition, one key per picker.
     */
    private static final String CITY_PICKER_START_POSITION = "EFindHistory_Cargo_START";
    private static final String CITY_PICKER_END_POSITION = "EFindHistory_Cargo_END";
    private static final String PAGE_TAG = "express_cargofragment";
    /**
     * -1 means no departure city has been restored or picked yet; onViewCreated fills the city
     * labels only when this is zero or more.
     */
    protected int mStartCityId = -1;
    private Context mContext;
    private MainTabTitleBar mTitleBar;
    private TextView mStartPickerTv;
    private TextView mEndPickerTv;
    private TextView mTruckPickerTv;
    private TextView queryCountMsgTv;
    private PlaceSinglePickerHelper mSingleEndHelper;
    private CargoFilterPickerHelper mCargoFilterHelper;
    private AutoLoadRecyclerView mRecyclerView;
    private CustomViewFlipper mViewFliper;
    private final ArrayList<Integer> mEnds = new ArrayList<>();

    /**
     * Backing list shared with the adapter. Normal results are appended here, followed later by
     * the recommendation marker row and recommended cargo, and a first-page success clears it.
     */
    private ArrayList<CargoListData> mDataList = new ArrayList<>();
    /**
     * mPhoneNumber is saved when a phone icon is tapped so the call can be placed again after a
     * login event. mRecommendTopUrl is empty until a recommendation page with items arrives, and
     * load-more uses it to decide which search to page.
     */
    private String mPhoneNumber, mRecommendTopUrl;
    /**
     * Cargo id of the last phone tap, or 0 when that row had no cargo; reused for the post-login
     * call and for the CallLineEvent report.
     */
    private long mCargoId;
    /**
     * Both flags start true and are reset to true by onStartRefreshing; after that they follow
     * each response's hasNext == 1.
     */
    private boolean mHasNextPage = true;
    private boolean mHasRecommendNextPage = true;
    /**
     * Next page numbers for the normal and the recommendation search; isPullUpToLoadMore treats
     * mNextPageNum == 1 as a first-page load.
     */
    private int mNextPageNum = 1, mRecommendPageNum = 1;
    /**
     * Set by refreshListWithProgress so loadSearchCargoList shows the HomeActivity progress
     * dialog; normaRequest's onComplete clears it and dismisses the dialog. A plain pull-down
     * refresh leaves it false, so no dialog appears.
     */
    private boolean mShowProgress;
    private Handler mInnerHandler = new InnerHandler(this);
    private PlaceSinglePickerHelper mStartPlaceHelper;
    /**
     * Rebuilt by every normaRequest and recommendRequest call, so only the latest request is held.
     */
    private SearchCargoRequest request;
    private int mDestinationCityId;
    private String mDepartureCityName;
    private String mDestinationCityName;
    private List<ExpressAdInfo> mAdInfos = new ArrayList<>();
    private CargoFilterSelectedData mCargoFilterData; //筛选货源条件

    /**
     * One marker row reused across recommendation pages; its type and picture URL are set just
     * before it goes to the head of the first recommendation batch.
     */
    private CargoListData cargoListData = new CargoListData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter and for the Intents built inside listeners, which run after attach.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the last saved filter before the view exists, so onViewCreated can label the
        // filter button and seed the filter helper from it.
        mCargoFilterData = getCargoFilterData();
        // Saved cities are restored, and the first load started, only when this flag is true.
        // Otherwise mStartCityId stays -1 and the list waits for a city to be set by a picker or
        // setStartCityAndDefaultDestination.
        if (SpUtil.getBoolean("is_departure_city_loaded", false)) {
            // Fallbacks apply per key; a missing destination id gives 0, the same destination code
            // that setStartCityAndDefaultDestination stores.
            mStartCityId = SpUtil.getInt("cargo_departure_city_id", 330100);
            mDepartureCityName = SpUtil.getString("cargo_departure_city_name", "\u676d\u5dde");
            mDestinationCityId = SpUtil.getInt("cargo_destination_city_id", 0);
            mDestinationCityName = SpUtil.getString("cargo_destination_city_name", "\u5168\u56fd");
            // Starts the first search from onCreate, before onCreateView, with the progress dialog
            // requested.
            refreshListWithProgress();
        }
    }

    /**
     * Reads the filter that the filter picker's onPick stored under selected_cargo_filter. Returns
     * null when nothing is stored, when ExtendUtils gives no stream, or when reading throws; both
     * exceptions are only logged, so callers handle null.
     */
    private CargoFilterSelectedData getCargoFilterData() {
        CargoFilterSelectedData cargoFilterData = null;
        String filterStr = SpUtil.getString("selected_cargo_filter", "");
        if (!TextUtils.isEmpty(filterStr)) {
            try {
                ObjectInputStream filterObj = ExtendUtils.readObjectFromShared(filterStr);
                if (filterObj != null) {
                    cargoFilterData = (CargoFilterSelectedData) filterObj.readObject();
                }
            } catch (IOException e) {
                LogUtils.e(PAGE_TAG, "read object from shared fail");
            } catch (ClassNotFoundException e) {
                LogUtils.e(PAGE_TAG, "class not found");
            }
        }
        return cargoFilterData;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_cargo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImmerseLayout(view);
        mTitleBar = (MainTabTitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.setTitle("找货源");
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.icon_notification, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PAGE_TAG passed here is what onEventMainThread matches against
                // loginEvent.sourcePage for the jump_to_message action.
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            }
        });
        mTitleBar.setBtn(TitleBar.Position.RIGHT, R.mipmap.common_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PAGE_TAG passed here is matched in onEventMainThread for the jump_to_his
                // action after login.
                LogInContext.getLogInContextInstance().jumpHis(getActivity(),
                        PAGE_TAG, CargoHisActivity.buildIntent(mContext));
            }
        });
        mViewFliper = (CustomViewFlipper) view.findViewById(R.id.viewFlipper);
        mStartPickerTv = (TextView) view.findViewById(R.id.tv_start);
        mEndPickerTv = (TextView) view.findViewById(R.id.tv_end);
        mTruckPickerTv = (TextView) view.findViewById(R.id.tv_truck_length_and_type);
        // True only when onCreate restored cities from SpUtil; otherwise the layout's own label
        // text stays.
        if (mStartCityId >= 0) {
            mStartPickerTv.setText(mDepartureCityName);
            mEndPickerTv.setText(mDestinationCityName);
        }
        // One color selector for all three labels; each picker's onShow and onDismiss toggle its
        // label's selected state, so the color follows the open popup.
        ColorStateList textColorList = ContextCompat.getColorStateList(getActivity(), R.color.selector_place_text_color);
        mStartPickerTv.setTextColor(textColorList);
        mEndPickerTv.setTextColor(textColorList);
        mTruckPickerTv.setTextColor(textColorList);

        mStartPickerTv.setOnClickListener(this);
        mEndPickerTv.setOnClickListener(this);
        mTruckPickerTv.setOnClickListener(this);
        // Falls back to the generic filter label when no filter was saved or its description is
        // empty.
        mTruckPickerTv.setText(mCargoFilterData == null || TextUtils.isEmpty(mCargoFilterData.cargoFilterDesc) ?
                getString(R.string.common_cargo_filter) : mCargoFilterData.cargoFilterDesc);
        PlaceSinglePickerParams mSingleStartParams = new PlaceSinglePickerParams();
        mSingleStartParams.isShowHistory = true;
        mSingleStartParams.historyPosition = CITY_PICKER_START_POSITION;
        mSingleStartParams.requiredStyle = 6;
        mSingleStartParams.selectType = 1;

        mStartPlaceHelper = new PlaceSinglePickerHelper(getActivity(), mSingleStartParams);
        mStartPlaceHelper.setFocusable(false);
        mStartPlaceHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
                // Saves the id, label and SpUtil entries before refreshing, so normaRequest reads
                // the new mStartCityId.
                storeDepartureCityInfo(place.getCode(), place.getShortName());
                refreshListWithProgress();
            }

            @Override
            public void onShow() {
                mStartPickerTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mStartPickerTv.setSelected(false);
            }
        });

        //货源筛选
        mCargoFilterHelper = new CargoFilterPickerHelper(getActivity(), new CargoFilterPickerHelper.Callback() {
            @Override
            public void onConfirm() {
                // Confirm and reset only record analytics; the picked data arrives through the
                // OnPickListener below.
                UmengUtil.trackEvent("clickCargoChooseConfirm", getResources().getString(R.string.common_click_cargo_choose_confirm),
                        new Object[]{"origin", SpUtil.mLastPageNme}, mTrackPageName);
            }

            @Override
            public void onCancel() {
                UmengUtil.trackEvent("clickCargoChooseReset", getResources().getString(R.string.common_click_cargo_choose_reset),
                        new Object[]{"origin", SpUtil.mLastPageNme}, mTrackPageName);
            }
        });
        mCargoFilterHelper.setFocusable(false);
        mCargoFilterHelper.setOnPickListener(new CargoFilterPickerHelper.OnPickListener() {
            @Override
            public void onPick(CargoFilterSelectedData cargoFilterData) {
                // A null pick is ignored, leaving the current filter and list unchanged.
                if (cargoFilterData != null) {
                    mCargoFilterData = cargoFilterData;
                    mTruckPickerTv.setText(TextUtils.isEmpty(cargoFilterData.cargoFilterDesc) ?
                            getString(R.string.common_cargo_filter) : cargoFilterData.cargoFilterDesc);
                    // The request is built synchronously inside this call from the
                    // mCargoFilterData just assigned; the persisted copy below is what
                    // getCargoFilterData reads on the next onCreate.
                    refreshListWithProgress();
                    //持久化所选的数据
                    SpUtil.putString("selected_cargo_filter", ExtendUtils.saveObjectToShared(mCargoFilterData));
                }
            }

            @Override
            public void onShow() {
                mTruckPickerTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mTruckPickerTv.setSelected(false);
            }
        });
        // Seeds the picker with the saved choices, or with none when no filter was saved.
        mCargoFilterHelper.initFilterData(mCargoFilterData != null ? mCargoFilterData.chose : null);

        //目的城市
        mEnds.clear();
        mEnds.add(0);
        PlaceSinglePickerParams mSingleEndParams = new PlaceSinglePickerParams();
        mSingleEndParams.isShowHistory = true;
        mSingleEndParams.historyPosition = CITY_PICKER_END_POSITION;
        mSingleEndParams.selectType = 2;

        mSingleEndHelper = new PlaceSinglePickerHelper(getActivity(), mSingleEndParams);
        mSingleEndHelper.setFocusable(false);
        mSingleEndHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
                mEnds.clear();
                // Replaces the single destination entry; storeDestinationCityInfo then sets
                // mDestinationCityId, which is the value the requests send.
                mEnds.add(place.getCode());
                storeDestinationCityInfo(place.getCode(), place.getShortName());
                refreshListWithProgress();
            }

            @Override
            public void onShow() {
                mEndPickerTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mEndPickerTv.setSelected(false);
            }
        });
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.rcv);
        // The flipper is shown from the home_ad flag alone; setAd later hides it again if the list
        // it gets is null or empty.
        if (SpUtil.getBoolean("home_ad", false)) {
            mViewFliper.setVisibility(View.VISIBLE);
            mViewFliper.setAd(mAdInfos, getActivity(), true);
        } else {
            mViewFliper.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(new MultiTypeAdapter(mContext, mDataList) {
            @Override
            protected int getLayoutIdByType(int viewType) {
                // Maps the three row types to layouts; any other type yields -1.
                return viewType == CargoListData.TYPENORMAL ? R.layout.item_search_cargo :
                        viewType == CargoListData.TYPEEMPTY ? R.layout.item_router_empty :
                                viewType == CargoListData.TYPELESS ? R.layout.item_router_less : -1;
            }

            @Override
            public int getItemViewType(int position) {
                // Each row carries its own view type, so normal cargo, the empty-result marker and
                // the fewer-results marker share one list.
                return mDataList.get(position).type;
            }

            @Override
            protected void onBindViewHolder(ViewHolder holder, int type, Object paramData, int position) {
                if (paramData == null) {
                    return;
                }
                final CargoListData data = (CargoListData) paramData;
                switch (type) {
                    case CargoListData.TYPENORMAL:
                        if (data.cargo != null) {
                            // Weight and volume are hidden when they compare equal to 0, and a
                            // zero freight shows a fixed text instead of a formatted price.
                            holder.setText(R.id.tv_depature_city, data.cargo.getDepartureCityInList())
                                    .setText(R.id.tv_depature_district, data.cargo.getDepartureDistrictInList())
                                    .setText(R.id.tv_destination_city, data.cargo.getDestinationCityInList())
                                    .setText(R.id.tv_destination_district, data.cargo.getDestinationDistrictInList())
                                    .setText(R.id.tv_time_inteval, data.cargo.timeInterval)
                                    .setText(R.id.tv_cargo_name, data.cargo.cargoName)
                                    .setText(R.id.tv_cargo_type, data.cargo.cargoTypeDesc)
                                    .setVisible(R.id.tv_cargo_ton, !NumberUtil.isFloatPointEquals(data.cargo.weight, 0))
                                    .setText(R.id.tv_cargo_ton, getActivity().getString(R.string.common_ton, NumberUtil.getNumWithoutUselessZero(data.cargo.weight)))
                                    .setVisible(R.id.tv_cargo_volume, !NumberUtil.isFloatPointEquals(data.cargo.volume, 0))
                                    .setText(R.id.tv_cargo_volume, getActivity().getString(R.string.common_stere_num, NumberUtil.getNumWithoutUselessZero(data.cargo.volume)))
                                    .setText(R.id.tv_cargo_freight, NumberUtil.isFloatPointEquals(data.cargo.freight, 0) ? "面议" : getActivity().getString(R.string.common_freight, NumberUtil.getPrice(data.cargo.freight)));
                        }
                        if (data.shipper != null) {
                            holder.setCircleImageUrl(R.id.iv_shipper_avator, data.shipper.avatorUrl)
                                    .setText(R.id.tv_shipper_name, data.shipper.shipperName)
                                    .setText(R.id.tv_shipper_send_num, getActivity().getString(R.string.common_send_num, data.shipper.sendNumber))
                                    .setVisible(R.id.tv_shipper_audit, data.shipper.isAudited());
                            holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stored on the fragment so the deferred call in
                                    // onEventMainThread and the CallLineEvent handler reuse the
                                    // number and cargo id of the row tapped last.
                                    mPhoneNumber = data.shipper.telephone;
                                    mCargoId = data.cargo != null ? data.cargo.cargoId : 0;
                                    LogInContext.getLogInContextInstance().call(getActivity(),
                                            data.shipper.telephone, PAGE_TAG);
                                    UmengUtil.trackEvent("contactShipper", "找货源联系货主",
                                            new Object[]{"origin", SpUtil.mLastPageNme, "cargoId", String.valueOf(mCargoId)}, mTrackPageName);
                                }
                            });
                        }
                        break;
                    case CargoListData.TYPEEMPTY:
                        // Both marker rows show data.showPictureUrl, which recommendRequest copies
                        // from mRecommendTopUrl, with the same local drawable given for both
                        // fallback arguments; only the empty marker also sets a title.
                        holder.setRelativeLayoutParams(holder.getView(R.id.tv_router_empty_img), 186, 22, 10);
                        holder.setImageUrlNormal(R.id.tv_router_empty_img,
                                data.showPictureUrl, R.drawable.ydd_lib_common_cargo_empty, R.drawable.ydd_lib_common_cargo_empty);
                        holder.setText(R.id.tv_router_empty_title, ResourceUtils.getResStr(R.string.common_cargo_empty_tips));
                        break;
                    case CargoListData.TYPELESS:
                        holder.setRelativeLayoutParams(holder.getView(R.id.tv_router_less_img), 186, 22, 10);
                        holder.setImageUrlNormal(R.id.tv_router_less_img,
                                data.showPictureUrl, R.drawable.ydd_lib_common_cargo_empty, R.drawable.ydd_lib_common_cargo_empty);
                        break;
                }
            }
        });
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Load-more decision: if there is no normal next page and no recommendation URL,
                // loading ends. If a URL is set but there is no recommendation next page, loading
                // also ends. If a URL is set and more pages exist, the next recommendation page is
                // fetched; otherwise the next normal page is. For example, after the last normal
                // page, the chained recommendRequest sets mRecommendTopUrl, so the following
                // pull-up pages through recommendations.
                if (!mHasNextPage && TextUtils.isEmpty(mRecommendTopUrl)) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                    return;
                } else if (!TextUtils.isEmpty(mRecommendTopUrl) && !mHasRecommendNextPage) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                    return;
                } else {
                    if (!TextUtils.isEmpty(mRecommendTopUrl) && mHasRecommendNextPage) {
                        recommendRequest();
                    } else {
                        loadSearchCargoList();
                    }
                }
                // Reached only when a page is actually requested; the two stop branches return
                // before it.
                UmengUtil.trackEvent("pullUpFindCargo", "找货源上拉加载更多", mTrackPageName);
            }
        });
        mRecyclerView.setOnItemClickListener(position -> {
            // Guards against a stale position and against marker rows, which have no cargo and are
            // not TYPENORMAL.
            if (position < mDataList.size() && mDataList.get(position) != null && mDataList.get(position).cargo != null && mDataList.get(position).type == CargoListData.TYPENORMAL) {
                UmengUtil.trackEvent("clickFindCargoListEachRow", getResources().getString(R.string.common_click_find_cargo_list_each_row),
                        new Object[]{"origin", SpUtil.mLastPageNme, "cargoId", mDataList.get(position).cargo.cargoId + " "}, mTrackPageName);
                // The detail page is a web page addressed by the front-page base URL plus the
                // cargo id.
                Intent intent = WebviewActivity.buildIntent(mContext, InitUtil.getFrontPageUrl() + "/line/#/cargo/detail/" + mDataList.get(position).cargo.cargoId);
                startActivity(intent);
            }
        });
        // One-shot route: the stored URL is opened and then cleared, so the next onViewCreated
        // does not open it again.
        if (!TextUtils.isEmpty(SpUtil.getString("awark_url", ""))) {
            Intent intent = RouterManager.route(getActivity(), UriFactory.web(SpUtil.getString("awark_url", "")));
            startActivity(intent);
            SpUtil.putString("awark_url", "");
        }
        // Must run after mRecyclerView is bound above, because the state view wraps that list.
        stateViewInstall(false);
        queryCountMsgTv = (TextView) view.findViewById(R.id.query_count_msg_tv);
        // Set after the listeners are built; they read mTrackPageName when they fire, not when
        // created.
        mTrackPageName = "FindCargoList";
    }

    /**
     * Wraps the list in the state view; pulling down on that view runs onStartRefreshing, the same
     * path as the list's own refresh.
     */
    private void stateViewInstall(boolean isInvalidateNet) {
        super.injectStateView(mRecyclerView, R.drawable.widget_empty_img, R.string.cargo_empty_msg, R.string.router_empty_msg, false,
                null, true, new SimpleMultiPurposeListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        onStartRefreshing();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start) {
            // toggle opens or closes the popup anchored to the label; a pick then fires the onPick
            // listener set in onViewCreated.
            mStartPlaceHelper.toggle(mStartPickerTv);
            UmengUtil.trackEvent("clickFindCargoStartRegion", getResources().getString(R.string.common_click_find_cargo_start_region),
                    new Object[]{"origin", SpUtil.mLastPageNme}, mTrackPageName);
        } else if (id == R.id.tv_end) {
            if (mSingleEndHelper != null) {
                mSingleEndHelper.toggle(mEndPickerTv);
                UmengUtil.trackEvent("clickFindCargoEndRegion", getResources().getString(R.string.common_click_find_cargo_end_region),
                        new Object[]{"origin", SpUtil.mLastPageNme}, mTrackPageName);
            }
        } else if (id == R.id.tv_truck_length_and_type) {
            //货源筛选
            if (mCargoFilterHelper != null) {
                // Re-seeds the filter panel each time it opens, so it starts from the last
                // confirmed choices held in mCargoFilterData.
                mCargoFilterHelper.initFilterData(mCargoFilterData != null ? mCargoFilterData.chose : null);
                mCargoFilterHelper.toggle(mTruckPickerTv);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Hides the start picker popup and drops pending handler messages before the fragment is
        // destroyed.
        if (mStartPlaceHelper != null) mStartPlaceHelper.hideView();
        if (mInnerHandler != null) {
            mInnerHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Used for changes that should block with a progress dialog, such as picks and external
     * refresh calls; pull-down refresh calls onStartRefreshing directly.
     */
    public void refreshListWithProgress() {
        mShowProgress = true;
        onStartRefreshing();
    }

    /**
     * May run before the view exists; the list is kept in mAdInfos, and onViewCreated passes it to
     * the flipper when home_ad is set.
     */
    public void setAd(List<ExpressAdInfo> adInfos) {
        mAdInfos = adInfos;
        if (mViewFliper != null) {
            if (mAdInfos == null || mAdInfos.size() == 0) {
                mViewFliper.setVisibility(View.GONE);
            } else {
                if (View.GONE == mViewFliper.getVisibility()) {
                    mViewFliper.setVisibility(View.VISIBLE);
                }
                mViewFliper.setAd(mAdInfos, getActivity(), false);
            }
        }
    }

    public void loadSearchCargoList() {
        // Does nothing once the last normal page has been reached; onStartRefreshing resets
        // mHasNextPage first, so a refresh always gets through.
        if (mHasNextPage) {
            // The progress path casts the host to HomeActivity, so it needs that activity.
            if (mShowProgress) {
                ((HomeActivity) getActivity()).showProgress(R.string.common_loading);
            }
            // Observable.create runs normaRequest synchronously on subscribe. normaRequest emits
            // only when the normal search is exhausted, and each emission starts recommendRequest;
            // failures are handled in normaRequest's own callback.
            Observable.<ExpressSearchCargoResponse>create(suscribe -> normaRequest(suscribe)).subscribe(new Observer<ExpressSearchCargoResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ExpressSearchCargoResponse expressSearchCargoResponse) {
                    recommendRequest();
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Builds a page request from the current cities, and copies the filter bounds only when a
     * filter with a description is set.
     */
    private void normaRequest(ObservableEmitter<ExpressSearchCargoResponse> suscribe) {
        request = new SearchCargoRequest();
        request.departure = mStartCityId;
        request.destination = mDestinationCityId;
        if (mCargoFilterData != null && !TextUtils.isEmpty(mCargoFilterData.cargoFilterDesc)) {
            request.cargoTypes = mCargoFilterData.cargoTypes;
            request.volumeDown = mCargoFilterData.volumeDown;
            request.volumeUp = mCargoFilterData.volumeUp;
            request.weightDown = mCargoFilterData.weightDown;
            request.weightUp = mCargoFilterData.weightUp;
        }
        // An upper bound of 0 is sent as Integer.MAX_VALUE, leaving that side open. For example,
        // weightDown 5 with weightUp 0 asks for weight from 5 up, while any nonzero bound is sent
        // unchanged.
        request.volumeUp = request.volumeUp == 0 ? Integer.MAX_VALUE : request.volumeUp;
        request.weightUp = request.weightUp == 0 ? Integer.MAX_VALUE : request.weightUp;
        request.pageNo = mNextPageNum;
        // Fixed page size of 20, the same as in recommendRequest.
        request.pageSize = 20;
        CargoApi.searchCargo(request).enqueue(new YddCallback<ExpressSearchCargoResponse>() {
            @Override
            public void onSuccess(ExpressSearchCargoResponse response) {
                if (response != null) {
                    // On the first page, the list scrolls to the top, the pull-down animation ends
                    // and old rows, including any marker row, are dropped before the new ones are
                    // added.
                    if (mNextPageNum == 1) {
                        if (mDataList.size() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mRecyclerView.completeRefresh();
                        mDataList.clear();
                        // An empty first page goes straight to recommendations through the
                        // emitter, so showContentView is not reached on this path.
                        if (CollectionUtil.isEmpty(response.list)) {
                            suscribe.onNext(response);
                            return;
                        }
                    }
                    yddStateView.showContentView();
                    // The count banner shows only for non-empty pages while the fragment is
                    // visible and on a first-page load. isPullUpToLoadMore is checked before
                    // mNextPageNum is updated below, so page 1 still counts as a refresh here.
                    if (!CollectionUtil.isEmpty(response.list) && mIsVisibleToUser && !isPullUpToLoadMore()) {
                        queryCountMsgTv.setText(ContextUtil.get().getString(R.string.common_toast_new_cargo, response.totalCount));
                        queryCountMsgTv.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.ZoomIn).duration(500).playOn(queryCountMsgTv);
                        // Hides the banner 1000 ms later; INVISIBLE keeps its space in the layout.
                        RxTimer.timer(1000, number -> {
                            queryCountMsgTv.setVisibility(View.INVISIBLE);
                        });
                    }
                    // Example: a response with hasNext 1 and nextPageNo 2 sets mHasNextPage true,
                    // and the next pull-up requests page 2.
                    mHasNextPage = response.hasNext == 1;
                    mNextPageNum = response.nextPageNo;
                    if (response.list != null) {
                        mDataList.addAll(response.list);
                    }
                    //向推荐请求
                    if (!mHasNextPage) {
                        // The last normal page hands over to recommendRequest, which calls
                        // completeLoad itself, so the completeLoad below is skipped.
                        suscribe.onNext(response);
                        return;
                    }
                    mRecyclerView.completeLoad(response.list == null ? 0 : response.list.size());
                    mRecyclerView.setNoMore(mHasNextPage ? false : true);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // For error code 232007 the code prompts the user to log in and clears the stored
                // login info. It also resets the load so a later pull can retry. Every other code
                // ends the load; only a first-page failure shows the empty view.
                if (errorCode == 232007) {
                    new XWAlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.common_cargo_login_notice))
                        .setPositiveButton(getActivity().getString(R.string.common_go_login), (dialog, which) -> {
                            getActivity().startActivity(LoginRegisterActivity.buildIntent(getActivity()));
                            dialog.dismiss();
                        }).setNegativeButton(getActivity().getString(R.string.common_try_more), null).show();
                    mRecyclerView.completeLoadRange(0);
                    mRecyclerView.setNoMore(false);
                    LoginCookies.clearLoginInfo();// 清除登陆信息
                } else if (isPullUpToLoadMore()) {
                    mRecyclerView.completeLoad(0);
                } else {
                    mRecyclerView.completeRefresh();
                    yddStateView.showEmptyView();
                }
            }

            @Override
            protected void inAvailableNet(int netCode, String message) {
                super.inAvailableNet(netCode, message);
                yddStateView.showEmptyView();
                yddStateView.updateImageView(true);
            }

            @Override
            public void onComplete() {
                // Only the load that showed the dialog dismisses it; the activity check avoids
                // touching a finishing or detached host.
                if (mShowProgress) {
                    mShowProgress = false;
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    ((HomeActivity) getActivity()).dismissProgress();
                }
            }
        });
    }

    /**
     * Same request shape as normaRequest, but paged by mRecommendPageNum and sent to
     * searchNewCity. It runs after the normal search is exhausted, or from pull-up once
     * mRecommendTopUrl is set.
     */
    private void recommendRequest() {
        request = new SearchCargoRequest();
        request.departure = mStartCityId;
        request.destination = mDestinationCityId;
        if (mCargoFilterData != null && !TextUtils.isEmpty(mCargoFilterData.cargoFilterDesc)) {
            request.cargoTypes = mCargoFilterData.cargoTypes;
            request.volumeDown = mCargoFilterData.volumeDown;
            request.volumeUp = mCargoFilterData.volumeUp;
            request.weightDown = mCargoFilterData.weightDown;
            request.weightUp = mCargoFilterData.weightUp;
        }
        request.volumeUp = request.volumeUp == 0 ? Integer.MAX_VALUE : request.volumeUp;
        request.weightUp = request.weightUp == 0 ? Integer.MAX_VALUE : request.weightUp;
        request.pageNo = mRecommendPageNum;
        request.pageSize = 20;
        CargoApi.searchNewCity(request).enqueue(new YddCallback<ExpressSearchCargoResponse>() {
            @Override
            public void onSuccess(ExpressSearchCargoResponse response) {
                // No rows from either search means the empty state view is shown.
                if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(response.list)) {
                    yddStateView.showEmptyView();
                    yddStateView.updateImageView(false);
                } else {
                    // An empty recommendation page after some rows ends loading without changing
                    // the recommendation counters or mRecommendTopUrl.
                    if (CollectionUtil.isEmpty(response.list)) {
                        mRecyclerView.completeLoad(0);
                        mRecyclerView.setNoMore(true);
                    } else {
                        mHasRecommendNextPage = response.hasNext == 1;
                        mRecommendPageNum = response.nextPageNo;
                        // A missing extension leaves the URL empty, which load-more reads as
                        // recommendations not being active.
                        mRecommendTopUrl = response.extension != null ? response.extension.showPictureUrl : "";
                        // The marker row is added at most once per list; a refresh clears
                        // mDataList, so it is inserted again after that. With no normal rows it
                        // becomes TYPEEMPTY, otherwise TYPELESS. For example, 3 normal rows then
                        // 20 recommendations give a TYPELESS marker at index 3 followed by the 20
                        // rows.
                        if (!mDataList.contains(cargoListData)) {
                            if (mDataList.size() == 0) {
                                cargoListData.type = CargoListData.TYPEEMPTY;
                            } else {
                                cargoListData.type = CargoListData.TYPELESS;
                            }
                            cargoListData.showPictureUrl = mRecommendTopUrl;
                            response.list.add(0, cargoListData);
                        }
                        mDataList.addAll(response.list);
                        // The count includes the marker row when it was inserted, so the example
                        // above reports 21.
                        mRecyclerView.completeLoad(response.list == null ? 0 : response.list.size());
                        mRecyclerView.setNoMore(mHasRecommendNextPage ? false : true);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // A failure ends recommendation paging: with no rows the empty view shows,
                // otherwise loading stops with no more data.
                mHasRecommendNextPage = false;
                if (CollectionUtil.isEmpty(mDataList)) {
                    yddStateView.showEmptyView();
                    yddStateView.updateImageView(false);
                } else {
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.completeLoad(0);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 是否是上拉加载更多操作
     */
    private boolean isPullUpToLoadMore() {
        // True once a response has set mNextPageNum to anything but 1; onStartRefreshing puts it
        // back to 1.
        if (mNextPageNum != 1) return true;
        return false;
    }

    /**
     * @param departureCityCode 始发地code
     * @param departureCityName 始发地名字
     */
    public void setStartCityAndDefaultDestination(int departureCityCode, String departureCityName) {
        // Ignored before the view exists, since mStartPickerTv is bound in onViewCreated, and when
        // the name is empty.
        if (mStartPickerTv != null && !TextUtils.isEmpty(departureCityName)) {
            storeDepartureCityInfo(departureCityCode, departureCityName);
            // Resets the destination to code 0 with the nationwide label, the same id onCreate
            // falls back to when none is saved.
            storeDestinationCityInfo(0, ContextUtil.get().getString(R.string.common_nationwide));
            refreshListWithProgress();
        }
    }

    /**
     * 缓存出发城市信息
     *
     * @param departureCityCode 城市code
     * @param departureCityName 城市名称
     */
    private void storeDepartureCityInfo(int departureCityCode, String departureCityName) {
        mStartCityId = departureCityCode;
        mDepartureCityName = departureCityName;
        // Compares with the label before it is overwritten, so the analytics event fires only when
        // the name changes.
        if (!TextUtils.isEmpty(departureCityName) && !departureCityName.equals(String.valueOf(mStartPickerTv.getText()))) {
            UmengUtil.trackEvent("findCargoStartRegion", getResources().getString(R.string.common_find_cargo_start), mTrackPageName);
        }
        mStartPickerTv.setText(departureCityName);
        // These are the keys onCreate reads back.
        SpUtil.putString("cargo_departure_city_name", departureCityName);
        SpUtil.putInt("cargo_departure_city_id", departureCityCode);
    }

    /**
     * 缓存目的地城市信息
     *
     * @param destinationCityCode 目的地城市code
     * @param destinationCityName 目的地城市名称
     */
    private void storeDestinationCityInfo(int destinationCityCode, String destinationCityName) {
        mDestinationCityId = destinationCityCode;
        mDestinationCityName = destinationCityName;
        // Same change check as for the departure city, and persisted under the destination keys
        // that onCreate restores.
        if (!TextUtils.isEmpty(destinationCityName) && !destinationCityName.equals(String.valueOf(mEndPickerTv.getText()))) {
            UmengUtil.trackEvent("findCargoEndRegion", getResources().getString(R.string.common_find_cargo_end), mTrackPageName);
        }
        mEndPickerTv.setText(destinationCityName);
        SpUtil.putString("cargo_destination_city_name", destinationCityName);
        SpUtil.putInt("cargo_destination_city_id", destinationCityCode);
    }

    @Override
    public void onMessageCountUpdate(String resultCount) {
        // Message counts can arrive while the fragment is detached or before the title bar is
        // bound.
        if (!isAdded() || mTitleBar == null) {
            return;
        }
        mTitleBar.setTvMessgNum(resultCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            // Any login refreshes the list first; the stored follow-up action then resumes only if
            // its source page is this one.
            onStartRefreshing();
            LoginEvent loginEvent = (LoginEvent) event;
            if ("jump_to_message".equals(loginEvent.actionAfterLogin)
                    && TextUtils.equals(PAGE_TAG, loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            } else if ("call_after_audit_passed".equals(loginEvent.actionAfterLogin)
                    && PAGE_TAG.equals(loginEvent.sourcePage)) {
                // Uses the number and cargo id saved at the last phone tap.
                LogInContext.getLogInContextInstance().call(getActivity(), mPhoneNumber, mCargoId, PAGE_TAG);
            } else if ("jump_to_his".equals(loginEvent.actionAfterLogin)
                    && TextUtils.equals(PAGE_TAG, loginEvent.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpHis(getActivity(),
                        PAGE_TAG, CargoHisActivity.buildIntent(getContext()));
            }
        } else if (event instanceof MessageEvent) {
        } else if (event instanceof RefreshEvent) {
            onStartRefreshing();
        } else if (event instanceof CallLineEvent && PAGE_TAG.equals(((CallLineEvent) event).sourcePage)) {
            // Reports the call for the cargo id of the last phone tap, starting the service
            // through the context from ContextUtil.get().
            if (getContext() != null) {
                PhoneCallModel model = new PhoneCallModel();
                model.id = String.valueOf(mCargoId);
                model.type = "cargo";
                Intent intent = JsIntentService.buildIntentService(getContext(), model);
                ContextUtil.get().startService(intent);
            }
        } else if (event instanceof GetDefaultConfigEvent) {
            if (mCargoFilterHelper != null) {
                // On new default config, the picker's defaults are reset first, then the saved
                // choices are reapplied on top.
                mCargoFilterHelper.setmDefaultFilterData(new CargoFilterData());
                mCargoFilterHelper.initFilterData(mCargoFilterData != null ? mCargoFilterData.chose : null);
            }
        }
    }

    /**
     * 记录从其他页面跳转过来的信息时，刷新列表
     *
     * @param defaultParserIntentData
     */
    public void startRefresh(ParserModel defaultParserIntentData) {
        // Does nothing before the view is created or after detach.
        if (!isAdded() || mRecyclerView == null) return;

        // Cities are overridden only when both codes are non-zero. They set the fields and labels
        // but are not written to SpUtil, so the next onCreate restores the earlier stored cities.
        if (defaultParserIntentData != null && defaultParserIntentData.departure != 0 && defaultParserIntentData.destination != 0) {
            mStartCityId = defaultParserIntentData.departure;
            mDestinationCityId = defaultParserIntentData.destination;
            mStartPickerTv.setText(CityUtil.getCityName(defaultParserIntentData.departure));
            mEndPickerTv.setText(CityUtil.getCityName(defaultParserIntentData.destination));
        }
        // Scrolls up before the refresh so the reloaded first page is in view.
        mRecyclerView.scrollToPosition(0);

        refreshListWithProgress();
    }

    /* 停止广告滚动 */
    public void stopFliper() {
        if (mViewFliper != null) {
            mViewFliper.stopFlipping();
        }
    }

    /* 广告开启滚动 */
    public void startFliper() {
        if (mViewFliper != null) {
            mViewFliper.startFlipping();
        }
    }

    //下拉刷新数据时调用
    @Override
    public void onStartRefreshing() {
        UmengUtil.trackEvent("pullDownFindCargo", "找货源下拉刷新", mTrackPageName);
        // Resets both the normal and the recommendation paging, and clears mRecommendTopUrl so the
        // next pull-up pages the normal search again until it runs out.
        mNextPageNum = 1;
        mHasNextPage = true;

        mHasRecommendNextPage = true;
        mRecommendPageNum = 1;
        mRecommendTopUrl = "";

        loadSearchCargoList();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the target is handed to
     * YddHandler instead.
     */
    private static class InnerHandler extends YddHandler<Fragment> {
        InnerHandler(SearchCargoFragment target) {
            super(target);
        }

        @Override
        public void handle(Fragment target, Message msg) {

        }
    }
}
