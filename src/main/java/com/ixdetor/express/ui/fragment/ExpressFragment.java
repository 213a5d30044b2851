/*
 * Shows a paged list of freight lines between a departure and a destination city, with the cities
 * chosen by two place pickers, by voice, or by callers of setStartCity and startRefresh, and the
 * order chosen by an order-method picker. Every change stores the choice in fields and SpUtil and
 * then calls refreshListWithProgress. That resets paging in onStartRefreshing and calls
 * loadSearchLineList. When search returns nothing on its first page, or reports no next page,
 * loadRecommend appends recommended lines after one header row. mDataList feeds the adapter, and
 * the two sets of page counters decide which loader each pull-up runs. Bus events refresh the list
 * and resume actions started before a login.
 */
package com.ixdetor.express.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.fentadex.commonbusiness.citychooser.PlaceSinglePickerHelper;
import com.fentadex.commonbusiness.citychooser.activity.PlaceUtil;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.model.ExpressSearchLineListResponse;
import com.ixdetor.express.network.model.LineListData;
import com.ixdetor.express.network.request.SearchLineListRequest;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.model.LocationInfo;
import com.ixdetor.lib_common.model.VoiceSplitResult;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.VoiceSplitRequest;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.ui.activity.HisActivity;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.GPSUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.RxTimer;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.TagUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.lib_common.utils.VoiceRecognition;
import com.ixdetor.lib_common.widget.CustomViewFlipper;
import com.ixdetor.ptlrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.MultiTypeAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.ixdetor.rubbish.OrderMethodBean;
import com.ixdetor.rubbish.OrderMethodPickerHelper;
import com.ixdetor.web.service.JsIntentService;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpressFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Passed as the source page to every LogInContext jump or call, and compared with
     * event.sourcePage in onEventMainThread, so only events started from this page resume an
     * action here.
     */
    public static final String PAGE_TAG = ExpressFragment.class.getSimpleName();
    private Context mContext;
    /**
     * Destination of the last line whose phone icon was tapped; onEventMainThread copies it into
     * the PhoneCallModel sent for a CallLineEvent.
     */
    private int mDestination;

    /**
     * Row types read from LineListData.type by getItemViewType. TYPENORMAL is a line row from
     * either loader; TYPEEMPTY and TYPELESS are the single header row loadRecommend inserts.
     */
    private final static int TYPENORMAL = 0;

    /**
     * Header type used when the search found no lines before the recommendations.
     */
    private final static int TYPEEMPTY = 1;

    /**
     * Header type used when some search lines already sit above the recommendations.
     */
    private final static int TYPELESS = 2;

    /**
     * Keys passed as historyPosition, so the start picker and the end picker each keep a separate
     * history.
     */
    private static final String CITY_PICKER_START_POSITION = "EFindHistory_Express_START";
    private static final String CITY_PICKER_END_POSITION = "EFindHistory_Express_END";

    private PlaceSinglePickerHelper mSingleEndHelper;
    private TextView mStartPickerTv;
    private TextView mEndPickerTv;
    private MainTabTitleBar mTitleBar;
    private AutoLoadRecyclerView mRecyclerView;
    /**
     * Set to [0] in onViewCreated, then replaced with the code of each picked destination; the
     * search requests read mDestinationCityId instead.
     */
    private final ArrayList<Integer> mEnds = new ArrayList<>();
    /**
     * -1 marks that onCreate restored no departure; onViewCreated writes the restored city names
     * into the pickers only when this is 0 or more.
     */
    protected int mStartCityId = -1;
    /**
     * Backing rows for the adapter; both loaders append to it, and only a successful first search
     * page clears it.
     */
    private ArrayList<LineListData> mDataList = new ArrayList<>();
    /**
     * Search paging: reset to true and page 1 by onStartRefreshing, then taken from each
     * response's hasNext and nextPageNo.
     */
    private boolean mHasNextPage = true;
    /**
     * Recommend paging, kept apart from search paging so recommendations can page on after search
     * is exhausted.
     */
    private boolean mHasRecommendNextPage = true;
    private int mNextPageNum = 1;
    private int mRecommendPageNum = 1;
    protected OrderMethodPickerHelper mOrderFilterHelper;
    /**
     * Order code as a string from "1" to "6". The requests turn it into an int and send 1 when the
     * conversion is negative.
     */
    private String mOrderTypeValue = "1";
    private String mOrderTypeName;
    private String mPhoneNumber;
    private String mLineId;
    private TextView mOrderFilterPicker;
    /**
     * Set only by refreshListWithProgress and cleared in the search callback's onComplete, so only
     * the first request after a user-driven refresh shows the blocking progress.
     */
    private boolean mShowProgress;
    private CustomViewFlipper mViewFliper;
    private String mDepartureCityName;
    private String mDestinationCityName;
    private List<ExpressAdInfo> mAdInfos = new ArrayList<>();
    /**
     * One shared header row. Its type and picture are rewritten on each recommend success; it
     * leaves the list when a first search page clears mDataList.
     */
    private LineListData lineListData = new LineListData();
    private VoiceRecognition voiceRecognition;
    private TextView queryCountMsgTv;

    /**
     * Set false by an order pick so the next first-page result skips the count banner, then set
     * back to true by that result.
     */
    private boolean isShowQueryCountMsgTv = true;
    /**
     * Cleared by the first showQueryCountMsgTvWhenFirstTimeShow call, whether or not the banner
     * was played.
     */
    private boolean isFirstTimeShown = true;
    private int mDestinationCityId;
    /**
     * Empty after each refresh. It is filled from a recommend response's extension picture, and a
     * non-empty value sends pull-up loads to loadRecommend. If a response has no extension it
     * stays empty, and pull-up then ends the list once search has no next page.
     */
    private String mRecommendTopUrl;
    protected PlaceSinglePickerHelper mStartPlaceHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the last cities only when this flag is set. The defaults apply to any key not
        // yet saved, and the refresh starts before any view exists.
        boolean isDepartureCityLoaded = SpUtil.getBoolean("is_departure_city_loaded", false);
        if (isDepartureCityLoaded) {
            mStartCityId = SpUtil.getInt("express_departure_city_id", 330100);
            mDepartureCityName = SpUtil.getString("express_departure_city_name", "杭州");
            mDestinationCityId = SpUtil.getInt("express_destination_city_id", 0);
            mDestinationCityName = SpUtil.getString("express_destination_city_name", "全国");
            refreshListWithProgress();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_express, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImmerseLayout(view);
        mTitleBar = (MainTabTitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.setTitle("专线查询");
        // Message button. PAGE_TAG lets a LoginEvent with action "jump_to_message" reopen messages
        // after a login.
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.icon_notification, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            }
        });
        // History button. It pairs with the "jump_to_his" branch in onEventMainThread the same
        // way.
        mTitleBar.setBtn(TitleBar.Position.RIGHT, R.mipmap.common_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInContext.getLogInContextInstance().jumpHis(getActivity(), PAGE_TAG, HisActivity.buildIntent(mContext)
                );
            }
        });

        mViewFliper = (CustomViewFlipper) view.findViewById(R.id.viewFlipper);
        mStartPickerTv = (TextView) view.findViewById(R.id.tv_start);
        mEndPickerTv = (TextView) view.findViewById(R.id.tv_end);
        mOrderFilterPicker = (TextView) view.findViewById(R.id.tv_truck_length_and_type);
        // Selector colours respond to setSelected, which each picker's onShow and onDismiss
        // toggle, so the label looks active while its popup is open.
        ColorStateList placeTextColor = ContextCompat.getColorStateList(getActivity(), R.color.selector_place_text_color);
        mStartPickerTv.setTextColor(placeTextColor);
        mEndPickerTv.setTextColor(placeTextColor);
        mOrderFilterPicker.setTextColor(placeTextColor);
        // The filter label's listener set here is replaced inside initOrderMethodMenu, so onClick
        // only handles the two city labels.
        mStartPickerTv.setOnClickListener(this);
        mEndPickerTv.setOnClickListener(this);
        mOrderFilterPicker.setOnClickListener(this);
        // Restored names are shown only when onCreate loaded saved cities; otherwise the layout's
        // own text stays.
        if (mStartCityId >= 0) {
            mStartPickerTv.setText(mDepartureCityName);
            mEndPickerTv.setText(mDestinationCityName);
        }
        initOrderMethodMenu();

        // Departure picker with history kept under the start key; a pick is stored and persisted,
        // then the list reloads with progress.
        PlaceSinglePickerParams placeSinglePickerParams = new PlaceSinglePickerParams();
        placeSinglePickerParams.isShowHistory = true;
        placeSinglePickerParams.historyPosition = CITY_PICKER_START_POSITION;
        placeSinglePickerParams.requiredStyle = 6;
        placeSinglePickerParams.selectType = 1;
        mStartPlaceHelper = new PlaceSinglePickerHelper(getActivity(), placeSinglePickerParams);
        mStartPlaceHelper.setFocusable(false);
        mStartPlaceHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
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

        // Starts the destination list as the code 0 that the rest of the class uses for no
        // specific destination.
        mEnds.clear();
        mEnds.add(0);

        // Destination picker with its own history key; a pick is stored the same way as the
        // departure and also reloads the list.
        PlaceSinglePickerParams mSingleEndParams = new PlaceSinglePickerParams();
        mSingleEndParams.isShowHistory = true;
        mSingleEndParams.historyPosition = CITY_PICKER_END_POSITION;
        mSingleEndParams.selectType = 2;
        mSingleEndHelper = new PlaceSinglePickerHelper(getActivity(), mSingleEndParams);
        mSingleEndHelper.setFocusable(false);
        mSingleEndHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {

            @Override
            public void onPick(Place place) {

                // Cleared first so mEnds holds exactly one code, the latest pick.
                mEnds.clear();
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

        // The flipper shows only when the "home_ad" flag is set. It starts with whatever list
        // setAd stored earlier, which may still be empty.
        boolean hasAds = SpUtil.getBoolean("home_ad", false);

        if (hasAds) {
            mViewFliper.setVisibility(View.VISIBLE);
            mViewFliper.setAd(mAdInfos, getActivity(), true);
        } else {
            mViewFliper.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));

        // Rows come from mDataList, and getItemViewType reads each row's own type, so header rows
        // and line rows share one list.
        mRecyclerView.setAdapter(new MultiTypeAdapter(mContext, mDataList) {
            @Override
            protected int getLayoutIdByType(int viewType) {
                // Any other type value maps to layout id -1.
                return viewType == TYPENORMAL ? R.layout.item_express
                        : viewType == TYPEEMPTY ? R.layout.item_router_empty
                        : viewType == TYPELESS ? R.layout.item_router_less
                        : -1;
            }

            @Override
            public int getItemViewType(int position) {
                return mDataList.get(position).type;
            }

            @Override
            protected void onBindViewHolder(ViewHolder holder, int type, Object paramData, int position) {
                // Null rows are skipped, so their views keep whatever they showed before.
                if (paramData != null) {
                    final LineListData data = (LineListData) paramData;
                    switch (type) {
                        // Both crossed-out prices are the originals; each is visible only when its
                        // promotion exists, next to the promoted price.
                        case TYPENORMAL:
                            ((TextView) (holder.getView(R.id.tv_heavy_price)))
                                    .getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            ((TextView) (holder.getView(R.id.tv_light_price)))
                                    .getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            // The strings come from the row's getters and fields. Punctuality and
                            // arrival type are mutually exclusive; optional texts hide when empty.
                            holder.setText(R.id.tv_depature_city, data.getDepartureCityInList())
                                    .setText(R.id.tv_depature_district, data.getDepartureDistrictInList())
                                    .setText(R.id.tv_destination_city, data.getDestinationCityInList())
                                    .setText(R.id.tv_destination_district, data.getDestinationDistrictInList())
                                    .setText(R.id.tv_time_inteval, data.refreshTime)
                                    .setVisible(R.id.iv_punctuality, data.isPunctuality())
                                    .setVisible(R.id.tv_arrive_type, !data.isPunctuality())
                                    .setText(R.id.tv_arrive_type, data.getArrivalTypeStr())
                                    .setText(R.id.tv_heavy_promotion_price, data.getHeavyPromotionPrice())
                                    .setText(R.id.tv_heavy_price, data.getHeavyPrice())
                                    .setText(R.id.tv_light_promotion_price, data.getLightPromotionPrice())
                                    .setText(R.id.tv_light_price, data.getLightPrice())
                                    .setVisible(R.id.tv_heavy_price, data.hasHeavyPromotion())
                                    .setVisible(R.id.tv_light_price, data.hasLightPromotion())
                                    .setVisible(R.id.ll_heavy_price, data.hasHeavyPrice())
                                    .setVisible(R.id.ll_light_price, data.hasLightPrice())
                                    .setVisible(R.id.view_split, data.hasLightPrice())
                                    .setVisible(R.id.tv_depature_arrival_time, !TextUtils.isEmpty(data.showTransportTime))
                                    .setText(R.id.tv_depature_arrival_time, data.showTransportTime)
                                    .setImageUrl(R.id.iv_company_avator, data.avatarUrl)
                                    .setVisible(R.id.tv_company_name, !TextUtils.isEmpty(data.companyName))
                                    .setText(R.id.tv_company_name, data.companyName)
                                    .setVisible(R.id.tv_distance, !TextUtils.isEmpty(data.distance))
                                    .setText(R.id.tv_distance, data.distance)
                                    .setVisible(R.id.tv_punctuality_script, !TextUtils.isEmpty(data.punctualityScript))
                                    .setText(R.id.tv_punctuality_script, data.punctualityScript);
                            TagUtil.buildLabelIcons(getActivity(), (LinearLayout) holder.getView(R.id.ll_tag_list), data.showTagList);
                            // Phone number, line id and destination are saved before calling,
                            // because a later CallLineEvent or a "call_after_audit_passed" login
                            // event reads these fields rather than the row.
                            holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPhoneNumber = data.phone;
                                    mLineId = data.id;
                                    mDestination = data.destination;
                                    LogInContext.getLogInContextInstance().call(getActivity(), data.phone, PAGE_TAG);
                                    UmengUtil.trackEvent("contactLine", "查专线联系专线公司", new Object[]{"origin", SpUtil.mLastPageNme, "lineId", String.valueOf(data.id)}, mTrackPageName);
                                }
                            });

                            break;
                        case TYPEEMPTY:
                            holder.setImageUrlNormal(R.id.tv_router_empty_img, data.showPictureUrl, R.drawable.ydd_lib_common_router_empty, R.drawable.ydd_lib_common_router_empty);
                            break;
                        case TYPELESS:
                            holder.setImageUrlNormal(R.id.tv_router_less_img, data.showPictureUrl, R.drawable.ydd_lib_common_router_empty, R.drawable.ydd_lib_common_router_empty);
                            break;

                        default:
                            break;
                    }
                }
            }
        });

        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Picks a loader for each pull-up. With no search pages left and no recommend
                // picture, or a picture but no recommend pages, it ends the list. With a picture
                // and recommend pages left it calls loadRecommend. In every other case it calls
                // loadSearchLineList. Example: after search page 3 had hasNext 0 and recommend
                // returned a picture and hasNext 1, a pull-up fetches the next recommend page.
                if ((!mHasNextPage) && TextUtils.isEmpty(mRecommendTopUrl)) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else if (!TextUtils.isEmpty(mRecommendTopUrl) && !mHasRecommendNextPage) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else if (!TextUtils.isEmpty(mRecommendTopUrl) && mHasRecommendNextPage) {

                    UmengUtil.trackEvent("pullUpFindSpecialLine", "查专线上拉加载更多", mTrackPageName);

                    loadRecommend();
                } else {
                    UmengUtil.trackEvent("pullUpFindSpecialLine", "查专线上拉加载更多", mTrackPageName);
                    loadSearchLineList();
                }
            }
        });
        // Only TYPENORMAL rows open details; header rows and out-of-range positions do nothing.
        // The URL joins the front-page base, the line id and the row's destination as a query
        // value.
        mRecyclerView.setOnItemClickListener((position) -> {
            if (position < mDataList.size() && mDataList.get(position) != null) {
                if (mDataList.get(position).type == TYPENORMAL) {
                    UmengUtil.trackEvent("clickSpecialLineEachRow", getResources().getString(R.string.common_click_special_line_each_row),
                            new Object[]{"origin", SpUtil.mLastPageNme,
                                    "lineId", mDataList.get(position).id},
                            mTrackPageName);

                    Intent intent = WebviewActivity.buildIntent(mContext, InitUtil.getFrontPageUrl() + "/line/#/line/detail/"
                            + mDataList.get(position).id
                            + "?queryDestination=" + mDataList.get(position).destination);
                    startActivity(intent);
                }
            }
        });
        // initMic can run before voiceRecognition is created because its listener reads the field
        // only when the mic is tapped.
        stateViewInstall();
        initMic(view);
        voiceRecognition = new VoiceRecognition();
        queryCountMsgTv = (TextView) view.findViewById(R.id.query_count_msg_tv);
        // Analytics events in this class pass this page name.
        mTrackPageName = "FindSpecialLine";
    }

    /**
     * Sends spoken text to be split into two cities. Only when both returned codes are valid
     * places does listening stop, both cities get stored and persisted, and the list reloads.
     * Otherwise the recogniser is told the content was invalid.
     */
    protected void voiceSplit(String text) {
        VoiceSplitRequest request = new VoiceSplitRequest();
        request.voiceWords = text;
        CommonApi.voiceSplit(request).enqueue(new YddCallback<VoiceSplitResult>() {
            @Override
            public void onSuccess(VoiceSplitResult response) {
                if (null != response && PlaceUtil.isPlaceValid(mContext, response.startCityCode) &&
                        PlaceUtil.isPlaceValid(mContext, response.endCityCode)) {
                    voiceRecognition.stopListen();
                    Place departurePlace = PlaceManager.getInstance(mContext).getPlace(response.startCityCode);
                    storeDepartureCityInfo(departurePlace.getCode(), departurePlace.getShortName());
                    Place destinationPlace = PlaceManager.getInstance(mContext).getPlace(response.endCityCode);
                    storeDestinationCityInfo(destinationPlace.getCode(), destinationPlace.getShortName());
                    refreshListWithProgress();
                } else {
                    voiceRecognition.notifyInvalidVoiceContent();
                }

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // A request failure counts as invalid content and also shows the server's message.
                voiceRecognition.notifyInvalidVoiceContent();
                ToastUtil.newToast(getActivity(), errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each mic tap logs an event and starts listening; recognised text goes to voiceSplit.
     */
    private void initMic(View view) {
        view.findViewById(R.id.iv_mic).setOnClickListener((view1 -> {
            UmengUtil.trackEvent("clickVoiceSearch",
                    getResources().getString(R.string.common_click_voice_search),
                    mTrackPageName);
            voiceRecognition.startListen(getActivity(), text -> voiceSplit(text), false);
        }));
    }

    /**
     * Links the recycler view to the empty-state drawable and messages; a pull-down on that state
     * view runs the same reset and reload as a list refresh.
     */
    private void stateViewInstall() {
        super.injectStateView(mRecyclerView, R.drawable.widget_empty_img, R.string.express_empty_msg, R.string.router_empty_msg, false, null, new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onStartRefreshing();
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Makes BaseFragment register this fragment so onEventMainThread receives bus events.
        return true;
    }

    /**
     * Runs on the main thread because every branch touches views or starts activities. A
     * LoginEvent always reloads the list, then resumes the pending action only if it started on
     * this page. A CallLineEvent from this page sends the saved line id and destination to
     * JsIntentService.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent instanceof LoginEvent) {
            onStartRefreshing();
            LoginEvent event = (LoginEvent) baseEvent;
            // Each action string matches an action whose source page was PAGE_TAG; events from
            // other pages only cause the reload above.
            if ("jump_to_message".equals(event.actionAfterLogin) && TextUtils.equals(PAGE_TAG, event.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpMessage(getActivity(), PAGE_TAG);
            } else if ("jump_to_his".equals(event.actionAfterLogin) && TextUtils.equals(PAGE_TAG, event.sourcePage)) {
                LogInContext.getLogInContextInstance().jumpHis(getActivity(), PAGE_TAG, HisActivity.buildIntent(getContext()));
            } else if ("call_after_audit_passed".equals(event.actionAfterLogin) && PAGE_TAG.equals(event.sourcePage)) {
                // Uses the number saved when the phone icon was last tapped, not a value from the
                // event.
                LogInContext.getLogInContextInstance().call(getActivity(), mPhoneNumber, PAGE_TAG);
            }
        } else if (baseEvent instanceof RefreshEvent) {
            onStartRefreshing();
        } else if (baseEvent instanceof CallLineEvent) {
            CallLineEvent event = (CallLineEvent) baseEvent;
            if (PAGE_TAG.equals(event.sourcePage)) {
                // Skipped when the fragment is detached and has no Context to build the service
                // Intent.
                if (getContext() != null) {
                    PhoneCallModel phoneCallModel = new PhoneCallModel();
                    phoneCallModel.id = mLineId;
                    phoneCallModel.destination = String.valueOf(mDestination);
                    phoneCallModel.type = "line";
                    Intent intent = JsIntentService.buildIntentService(getContext(), phoneCallModel);
                    ContextUtil.get().startService(intent);
                }
            }
        }

    }

    /**
     * Builds the six sort options and restores the last choice from "oder_filter_type". A stored
     * value that matches no option makes the menu show the first one, while mOrderTypeValue keeps
     * the stored string for the requests.
     */
    private void initOrderMethodMenu() {
        mOrderFilterPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards taps made before the helper is created further down this method.
                if (mOrderFilterHelper != null) {
                    mOrderFilterHelper.toggle(v);
                }
            }
        });


        List<OrderMethodBean> orderDatas = new ArrayList<>();
        orderDatas.add(new OrderMethodBean("推荐排序", "1"));
        orderDatas.add(new OrderMethodBean("直达优先", "2"));
        orderDatas.add(new OrderMethodBean("重货价由低到高", "3"));
        orderDatas.add(new OrderMethodBean("泡货价由低到高", "4"));
        orderDatas.add(new OrderMethodBean("距离由近到远", "5"));
        orderDatas.add(new OrderMethodBean("人气由高到低", "6"));
        OrderMethodBean defaultMethod = OrderMethodBean.getDefaultBean();
        // The list was just filled, so this branch always runs and replaces the default bean with
        // the match or with the first entry.
        if (null != orderDatas && orderDatas.size() > 0) {
            mOrderTypeValue = SpUtil.getString("oder_filter_type", "1");
            boolean isHit = false;
            for (int i = 0; i < orderDatas.size(); i++) {
                if (orderDatas.get(i).getOrderTypeValue().equals(mOrderTypeValue)) {
                    isHit = true;
                    defaultMethod = orderDatas.get(i);
                    break;
                }
            }
            if (!isHit) {
                defaultMethod = orderDatas.get(0);
            }
        }


        mOrderFilterHelper = new OrderMethodPickerHelper(mContext, defaultMethod, orderDatas, null);

        mOrderFilterHelper.setFocusable(false);

        mOrderFilterHelper.setOnPickListener(new OrderMethodPickerHelper.OnPickListener() {
            @Override
            public void onPick(OrderMethodBean orderMethodBean) {
                // A pick turns off the next count banner, logs an event for the chosen code,
                // updates the label, reloads, and saves the code so the next initOrderMethodMenu
                // restores it.
                if (orderMethodBean != null) {
                    showQueryCountMsgTv(false);

                    mOrderTypeValue = orderMethodBean.getOrderTypeValue();
                    mOrderTypeName = orderMethodBean.getOrderTitle();
                    if (!TextUtils.isEmpty(mOrderTypeValue)) {
                        switch (mOrderTypeValue) {
                            case "1":
                                UmengUtil.trackEvent("frecommendSort", "查专线推荐排序",
                                        new Object[]{"origin", SpUtil.mLastPageNme},
                                        mTrackPageName);
                                break;
                            case "2":
                                UmengUtil.trackEvent("nonStopFirst", "查专线直达优先",
                                        new Object[]{"origin", SpUtil.mLastPageNme},
                                        mTrackPageName);
                                break;
                            case "3":
                                UmengUtil.trackEvent("heavyPriceLow2High", "查专线重货价格低到高",
                                        new Object[]{"origin", SpUtil.mLastPageNme},
                                        mTrackPageName);
                                break;
                            case "4":
                                UmengUtil.trackEvent("lightPriceLow2High", "查专线泡货价格低到高",
                                        new Object[]{"origin", SpUtil.mLastPageNme},
                                        mTrackPageName);
                                break;
                            case "5":
                                UmengUtil.trackEvent("distanceClose2Far", "查专线距离我近到远",
                                        new Object[]{"origin", SpUtil.mLastPageNme},
                                        mTrackPageName);
                                break;
                            case "6":
                                UmengUtil.trackEvent("popularHigh2Low", "查专线人气值高到低",
                                        new Object[]{"origin", SpUtil.mLastPageNme},
                                        mTrackPageName);
                                break;
                        }
                    }
                    mOrderFilterPicker.setText(mOrderTypeName);
                    refreshListWithProgress();
                    UmengUtil.trackEvent("chooseCase", "查专线筛选按钮",
                            new Object[]{"origin", SpUtil.mLastPageNme},
                            mTrackPageName);
                    SpUtil.putString("oder_filter_type", mOrderTypeValue);
                }

            }

            @Override
            public void onShow() {
                mOrderFilterPicker.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mOrderFilterPicker.setSelected(false);
            }
        });

        // Shows the restored or fallback option before the user opens the menu.
        mOrderFilterPicker.setText(defaultMethod.getOrderTitle());

    }

    /**
     * Null-checked because callers may reach this before onViewCreated has assigned the flipper.
     */
    public void stopFliper() {
        if (mViewFliper != null)
            mViewFliper.stopFlipping();
    }

    public void startFliper() {
        if (mViewFliper != null)
            mViewFliper.startFlipping();
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // Opens or closes the departure popup anchored to its label; the pick itself is handled by
        // the start picker's listener.
        if (viewId == R.id.tv_start) {
            mStartPlaceHelper.toggle(mStartPickerTv);
            UmengUtil.trackEvent("clickFindSpecailLineStartRegion",
                    getResources().getString(R.string.common_click_find_line_start_region),
                    new Object[]{"origin", SpUtil.mLastPageNme},
                    mTrackPageName);

        } else if (viewId == R.id.tv_end) {
            // Same for the destination popup.
            if (mSingleEndHelper != null) {
                mSingleEndHelper.toggle(mEndPickerTv);
                UmengUtil.trackEvent("clickFindSpecailLineEndRegion",
                        getResources().getString(R.string.common_click_find_line_endregion),
                        new Object[]{"origin", SpUtil.mLastPageNme},
                        mTrackPageName);

            }

        }
    }

    @Override
    public void onDestroy() {
        // Hides the departure popup and stops voice listening before the fragment is torn down.
        if (mStartPlaceHelper != null) {
            mStartPlaceHelper.hideView();
        }
        voiceRecognition.stopListen();
        super.onDestroy();
    }

    /**
     * Stores the list first, so a call made before the view exists is still shown by onViewCreated
     * when the ad flag is set. With a view, an empty or null list hides the flipper and a
     * non-empty one makes it visible and loads it.
     */
    public void setAd(final List<ExpressAdInfo> adInfos) {
        mAdInfos = adInfos;

        if (mViewFliper != null) {
            if (mAdInfos == null || mAdInfos.size() == 0) {
                mViewFliper.setVisibility(View.GONE);
            } else {
                if (View.GONE == mViewFliper.getVisibility()) {
                    mViewFliper.setVisibility(View.VISIBLE);
                }

                mViewFliper.setAd(adInfos, getActivity(), false);
            }

        }

    }

    /**
     * Requests one search page of 20 at mNextPageNum, adding the location only when the longitude
     * is non-zero. Example: page 1 returns 20 rows, hasNext 1 and nextPageNo 2, leaving 20 rows
     * and load-more open. Page 2 then returns hasNext 0, so its rows are appended and
     * loadRecommend finishes the load.
     */
    public void loadSearchLineList() {
        if (!mHasNextPage) {
            return;
        }
        if (mShowProgress) {
            ((HomeActivity) getActivity()).showProgress(R.string.common_loading);
        }


        LocationInfo locationInfo = GPSUtils.getInstance(getActivity()).getLocationInfo();
        SearchLineListRequest request = new SearchLineListRequest();
        request.departure = mStartCityId;
        request.destination = mDestinationCityId;
        // Both loaders fall back to order 1 when the stored code converts to a negative number.
        request.orderBy = NumberUtil.getInteger(mOrderTypeValue) < 0 ? 1 : NumberUtil.getInteger(mOrderTypeValue);
        request.pageNo = mNextPageNum;
        request.pageSize = 20;
        if (!NumberUtil.isFloatPointEquals(locationInfo.lon, 0)) {
            request.longitude = locationInfo.getLon();
            request.latitude = locationInfo.getLat();
        }
        ExpressApi.searchLineList(request).enqueue(new YddCallback<ExpressSearchLineListResponse>() {
            @Override
            public void onSuccess(ExpressSearchLineListResponse response) {
                if (null != response) {
                    // On a first page the old rows are dropped and the list scrolls to the top. If
                    // that page is empty the method returns early into loadRecommend, which then
                    // adds the TYPEEMPTY header.
                    if (mNextPageNum == 1) {

                        if (mDataList.size() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mRecyclerView.completeRefresh();
                        mDataList.clear();
                        if (CollectionUtil.isEmpty(response.dataList)) {
                            loadRecommend();
                            return;
                        }

                    }

                    yddStateView.showContentView();
                    if (!CollectionUtil.isEmpty(response.dataList)) {

                        // The banner text uses the server's totalCount, not the size of this page.
                        queryCountMsgTv.setText(ContextUtil.get().getString(R.string.common_toast_new_line, response.totalCount));

                        if (mIsVisibleToUser) {
                            // isPullUpToLoadMore still sees the requested page number here,
                            // because mNextPageNum is updated only below; so the banner plays only
                            // for first pages.
                            if (isShowQueryCountMsgTv && !isPullUpToLoadMore()) {
                                queryCountMsgTv.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.ZoomIn)
                                        .duration(500)
                                        .playOn(queryCountMsgTv);
                                // Hides the banner 1000 ms after start, after the 500 ms zoom-in
                                // has finished.
                                RxTimer.timer(1000, ((number) -> {
                                    queryCountMsgTv.setVisibility(View.INVISIBLE);
                                }));
                            }
                            showQueryCountMsgTv(true);
                        }

                    }

                    mHasNextPage = response.hasNext == 1;
                    mNextPageNum = response.nextPageNo;


                    if (null != response.dataList) {
                        mDataList.addAll(response.dataList);
                    }

                    // With no search pages left, loadRecommend closes this load from its own
                    // callback instead.
                    if (!mHasNextPage) {
                        loadRecommend();
                    } else {
                        // mHasNextPage is true in this branch, so setNoMore always receives false
                        // here.
                        mRecyclerView.completeLoad(response.dataList == null ? 0 : response.dataList.size());
                        mRecyclerView.setNoMore(mHasNextPage ? false : true);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Error code 220009 shows a login dialog and clears stored login info. Both this
                // branch and 220001 close the load with zero rows and leave setNoMore false, so
                // load-more can be tried again. Any other error ends the load; only a first-page
                // failure shows the empty state.
                if (errorCode == 220009) {
                    new XWAlertDialog.Builder(getActivity())
                            .setTitle(getActivity().getString(R.string.common_express_login_notice))
                            .setPositiveButton(getActivity().getString(R.string.common_go_login), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().startActivity(LoginRegisterActivity.buildIntent(getActivity()));
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getActivity().getString(R.string.common_try_more), null)
                            .show();
                    mRecyclerView.completeLoadRange(0);
                    mRecyclerView.setNoMore(false);
                    LoginCookies.clearLoginInfo();
                } else if (errorCode == 220001) {
                    ToastUtil.showToast(getActivity(), errorMsg);
                    mRecyclerView.completeLoadRange(0);
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.completeRefresh();
                } else if (isPullUpToLoadMore()) {
                    mRecyclerView.completeLoad(0);
                } else {
                    mRecyclerView.completeRefresh();
                    yddStateView.showEmptyView();
                }
            }

            @Override
            protected void inAvailableNet(int netCode, String errorMsg) {
                super.inAvailableNet(netCode, errorMsg);
                yddStateView.showEmptyView();
                yddStateView.updateImageView(true);
            }

            @Override
            public void onComplete() {
                // The flag is cleared on the first completion, so later pages load without the
                // blocking progress. The finishing check avoids touching an activity that is
                // closing.
                if (mShowProgress) {
                    mShowProgress = false;
                    if (null != getActivity() && !getActivity().isFinishing()) {
                        ((HomeActivity) getActivity()).dismissProgress();
                    }
                }
            }
        });
    }


    /**
     * True once a search page has set mNextPageNum past 1, so a failure on a later page closes
     * only the load-more footer.
     */
    private boolean isPullUpToLoadMore() {
        return mNextPageNum != 1;
    }

    private void showQueryCountMsgTv(boolean isShow) {
        isShowQueryCountMsgTv = isShow;
    }

    /**
     * Works only once the view exists and the name is non-empty. It also resets the destination to
     * code 0 with the nationwide label before reloading.
     */
    public void setStartCity(int cityCode, String cityName) {
        if (null != mStartPickerTv && !TextUtils.isEmpty(cityName)) {
            ExpressFragment.this.storeDepartureCityInfo(cityCode, cityName);
            ExpressFragment.this.storeDestinationCityInfo(0, ContextUtil.get().getString(R.string.common_nationwide));
            refreshListWithProgress();
        }

    }

    @Override
    public void onMessageCountUpdate(String resultCount) {
        if (isAdded() && mTitleBar != null) {
            mTitleBar.setTvMessgNum(resultCount);
        }
    }

    /**
     * Compares with the label before overwriting it, so the analytics event fires only when the
     * city name actually changes. Needs the view to exist, since it writes the label, and persists
     * both values for onCreate.
     */
    private void storeDepartureCityInfo(int cityCode, String cityName) {
        mStartCityId = cityCode;
        mDepartureCityName = cityName;
        if (!TextUtils.isEmpty(cityName)) {
            if (!cityName.equals(String.valueOf(mStartPickerTv.getText()))) {
                UmengUtil.trackEvent("findSpecailLineStartRegion", getResources().getString(R.string.common_find_express_start),
                        new Object[]{"origin", SpUtil.mLastPageNme},
                        mTrackPageName);

            }
        }

        mStartPickerTv.setText(mDepartureCityName);
        SpUtil.putString("express_departure_city_name", mDepartureCityName);
        SpUtil.putInt("express_departure_city_id", mStartCityId);
    }

    /**
     * Same as the departure version, but for the destination label and keys.
     */
    private void storeDestinationCityInfo(int cityCode, String cityName) {
        mDestinationCityId = cityCode;
        mDestinationCityName = cityName;
        if (!TextUtils.isEmpty(cityName)) {
            if (!cityName.equals(String.valueOf(mEndPickerTv.getText()))) {
                UmengUtil.trackEvent("findSpecailLineEndRegion", getResources().getString(R.string.common_find_express_end),
                        new Object[]{"origin", SpUtil.mLastPageNme},
                        mTrackPageName);
            }
        }
        mEndPickerTv.setText(mDestinationCityName);
        SpUtil.putString("express_destination_city_name", mDestinationCityName);
        SpUtil.putInt("express_destination_city_id", mDestinationCityId);
    }

    @Override
    public void onStartRefreshing() {
        UmengUtil.trackEvent("pullDownFindSpecialLine", "查专线下拉刷新",
                mTrackPageName);
        mNextPageNum = 1;
        mHasNextPage = true;
        mHasRecommendNextPage = true;
        mRecommendPageNum = 1;
        mRecommendTopUrl = "";
        loadSearchLineList();
    }

    /**
     * Unlike the pickers, this sets the city ids and labels without persisting them. It changes
     * them only when both parsed codes are non-zero and always reloads from the top.
     */
    public void startRefresh(ParserModel parserModel) {

        if (isAdded() && mRecyclerView != null) {
            if (parserModel != null) {
                if (parserModel.departure != 0 && parserModel.destination != 0) {
                    mStartCityId = parserModel.departure;
                    mDestinationCityId = parserModel.destination;
                    mStartPickerTv.setText(CityUtil.getCityName(parserModel.departure));
                    mEndPickerTv.setText(CityUtil.getCityName(parserModel.destination));
                }

            }
            mRecyclerView.scrollToPosition(0);
            refreshListWithProgress();
        }
    }

    public void refreshListWithProgress() {
        // Set before the reload, so the search request started by onStartRefreshing shows the
        // progress.
        mShowProgress = true;
        onStartRefreshing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            showQueryCountMsgTvWhenFirstTimeShow();
    }

    /**
     * Plays the banner only on the first visible call and only if a first page has already filled
     * its text; later calls do nothing.
     */
    public void showQueryCountMsgTvWhenFirstTimeShow() {
        if (isFirstTimeShown && queryCountMsgTv != null && !TextUtils.isEmpty(queryCountMsgTv.getText())) {
            queryCountMsgTv.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.ZoomIn)
                    .duration(500)
                    .playOn(queryCountMsgTv);
            RxTimer.timer(1000, ((number) -> {
                queryCountMsgTv.setVisibility(View.INVISIBLE);
            }));
        }
        isFirstTimeShown = false;
    }

    /**
     * Same request shape as the search, but paged by mRecommendPageNum, so the shared order and
     * location rules apply here too.
     */
    private void loadRecommend() {

        LocationInfo locationInfo = GPSUtils.getInstance(getActivity()).getLocationInfo();
        SearchLineListRequest request = new SearchLineListRequest();
        request.departure = mStartCityId;
        request.destination = mDestinationCityId;
        request.orderBy = NumberUtil.getInteger(mOrderTypeValue) < 0 ? 1 : NumberUtil.getInteger(mOrderTypeValue);
        request.pageNo = mRecommendPageNum;
        request.pageSize = 20;
        if (!NumberUtil.isFloatPointEquals(locationInfo.lon, 0)) {
            request.longitude = locationInfo.getLon();
            request.latitude = locationInfo.getLat();
        }
        ExpressApi.searchRecommend(request).enqueue(new YddCallback<ExpressSearchLineListResponse>() {
            @Override
            public void onSuccess(ExpressSearchLineListResponse response) {
                // An empty reply with no rows shown gives the empty state, while an empty reply
                // after rows ends the list. Otherwise the header and rows are appended. Example:
                // search found nothing and recommend returns 5 rows, so the TYPEEMPTY header plus
                // 5 gives 6 rows and completeLoad(6).
                if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(response.dataList)) {
                    yddStateView.showEmptyView();
                    yddStateView.updateImageView(false);
                } else if (CollectionUtil.isEmpty(response.dataList)) {
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                } else {
                    yddStateView.showContentView();
                    mHasRecommendNextPage = response.hasNext == 1;
                    mRecommendPageNum = response.nextPageNo;
                    mRecommendTopUrl = response.extension != null ? response.extension.showPictureUrl : "";

                    // lineListData is the same instance each time, so contains stops a second
                    // header on later recommend pages.
                    if (!mDataList.contains(lineListData)) {
                        if (mDataList.size() == 0) {
                            lineListData.type = TYPEEMPTY;
                        } else {
                            lineListData.type = TYPELESS;
                        }
                        lineListData.showPictureUrl = mRecommendTopUrl;
                        // The header goes to the front of the response list, so it sits above the
                        // recommendations and is counted in completeLoad.
                        response.dataList.add(0, lineListData);
                    }

                    mDataList.addAll(response.dataList);
                    mRecyclerView.completeLoad(response.dataList == null ? 0 : response.dataList.size());
                    mRecyclerView.setNoMore(mHasRecommendNextPage ? false : true);
                }

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Any failure stops recommend paging. It shows the empty state if nothing is
                // listed, otherwise it closes the footer with no more rows.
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
}
