/*
 * Shows the cargo list for one subscribed route passed in as a MyLine extra, with a filter picker,
 * a voice push widget and paged loading. onCreate reads the route, binds the views, fills the
 * header and fetches page one. Pull-to-refresh resets paging, and pull-up loading asks for the
 * page number the last response returned; both go through loadSearchCargoList, which fills the
 * mDataList shared with the adapter. Picking a filter stores it in mCargoFilterData and reloads
 * the list. Tapping a row's phone icon remembers its cargo id and opens a call dialog tagged with
 * PAGE_TAG; a matching CallLineEvent from the event bus then reports that id through callCargo.
 */
package com.ixdetor.express.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fentadex.ymm.widget.DrawableCenterTextView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CallLineEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.CargoApi;
import com.ixdetor.express.network.model.CargoListData;
import com.ixdetor.express.network.model.ExpressSearchCargoResponse;
import com.ixdetor.express.network.request.SearchCargoRequest;
import com.ixdetor.express.ui.view.VoicePushWidget;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.request.CallCargoRequest;
import com.ixdetor.lib_common.ui.model.CargoFilterSelectedData;
import com.ixdetor.lib_common.ui.model.MyLine;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.view.CargoFilterPickerHelper;
import com.ixdetor.lib_common.utils.DialogUtil;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.RxTimer;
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

public class RouterSubScribeActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    public static final String PAGE_TAG = RouterSubScribeActivity.class.getSimpleName();
    /**
     * Extra key under which buildIntent stores the MyLine route and onCreate reads it back.
     */
    public static String LINEDATA = "line";

    private TextView mDepartTv;
    private TextView mDestionTv;

    private VoicePushWidget mPushWidget;
    private AutoLoadRecyclerView mRecyclerView;
    private ImageView mBackView;
    private Context mContext;
    private ArrayList<CargoListData> mDataList = new ArrayList<>();
    /**
     * Paging state starts at page 1 with more pages expected. Each successful response overwrites
     * it, and onStartRefreshing resets it to these values.
     */
    private boolean mHasNextPage = true;
    private int mNextPageNum = 1;
    private String departStr;
    private String destintStr;

    //货源搜索过滤条件
    private CargoFilterSelectedData mCargoFilterData;
    private CargoFilterPickerHelper mCargoFilterHelper;
    private DrawableCenterTextView mTruckPickerTv;
    private boolean mShowProgress;

    /**
     * Cargo id of the row whose phone icon was tapped last. callCargo sends this value, so it
     * stays 0 until a phone icon has been tapped.
     */
    private long mCargoId;
    private String mLineId;
    private int departure;
    private int destination;
    private TextView queryCountMsgTv;

    /**
     * The MyLine is put as an extra, so it must be serializable; onCreate reads it back with
     * getSerializableExtra.
     */
    public static Intent buildIntent(Context context, MyLine data) {
        Intent intent = new Intent(context, RouterSubScribeActivity.class);
        intent.putExtra(LINEDATA, data);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_subscribe);

        // Without the extra, departStr, destintStr and mLineId stay null, and the search request
        // is sent without a lineId.
        if (getIntent() != null && getIntent().hasExtra(LINEDATA)){
            line = (MyLine) getIntent().getSerializableExtra(LINEDATA);
            // Header labels take the form city(district): a departure city "A" with district "B"
            // becomes "A(B)".
            departStr = line.getDepartureCity()+"("+line.getDepartureDistrict()+")";
            destintStr = line.getDestinationCity()+"("+line.getDestinationDistrict()+")";
            mLineId = line.id;
            departure = line.departure;
            destination = line.destination;
        }
        mContext = RouterSubScribeActivity.this;
        // initView must run before initHeadInfo, which calls methods on the views it finds. Both
        // must run before the first load, which uses mRecyclerView and the push widget.
        initView();
        initHeadInfo();
        loadSearchCargoList();
        queryCountMsgTv = ((TextView) findViewById(R.id.query_count_msg_tv));
    }

    private void initHeadInfo() {

        ColorStateList mPlaceTextColor = ContextCompat.getColorStateList(this, R.color.selector_place_text_color);
        mTruckPickerTv.setOnClickListener(this);
        mTruckPickerTv.setTextColor(mPlaceTextColor);
        // Shows the saved filter description. When no filter is chosen or its description is
        // empty, the default filter label is shown instead.
        mTruckPickerTv.setText(mCargoFilterData == null || TextUtils.isEmpty(mCargoFilterData.cargoFilterDesc) ? getString(R.string.common_cargo_filter) : mCargoFilterData.cargoFilterDesc);
        mDepartTv.setText(departStr);
        mDestionTv.setText(destintStr);

        // The push widget is hidden when the stored USER_PUSH_SWITCH value is 0, which is also the
        // default when nothing is stored.
        if (SharedPreferenceUtil.get(this, "common_pref", "USER_PUSH_SWITCH", 0) == 0) {
            mPushWidget.setVisibility(View.GONE);
        } else {
            mPushWidget.setVisibility(View.VISIBLE);
        }
        // The widget is given this route's id; mLineId is null when the intent carried no route.
        mPushWidget.setLineSwitch(true);
        mPushWidget.setLineId(mLineId);

        mCargoFilterHelper = new CargoFilterPickerHelper(this, new CargoFilterPickerHelper.Callback() {

            @Override
            public void onConfirm() {
                sendFilterConfirmTrackEvent("subscribeCargoChooseFinished",getString(R.string.track_filter_confirm));
            }

            @Override
            public void onCancel() {

            }
        });

        mCargoFilterHelper.setFocusable(false);
        mCargoFilterHelper.setOnPickListener(new CargoFilterPickerHelper.OnPickListener() {
            @Override
            public void onPick(CargoFilterSelectedData cargoFilterData) {
                // A null pick is ignored. Otherwise the new filter replaces the old one, updates
                // the label and reloads from page 1 via refreshListWithProgress.
                if (cargoFilterData != null) {

                    mCargoFilterData = cargoFilterData;
                    mTruckPickerTv.setText(TextUtils.isEmpty(cargoFilterData.cargoFilterDesc) ? getString(R.string.common_cargo_filter) : cargoFilterData.cargoFilterDesc);
                    refreshListWithProgress();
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
        // Preselects the stored choices in the picker, where null means no prior selection.
        // onClick repeats this call before each toggle so the picker matches the current filter.
        mCargoFilterHelper.initFilterData(mCargoFilterData == null ? null : mCargoFilterData.chose);

    }

    private void sendFilterConfirmTrackEvent(String id ,String desc) {
        // Sends an analytics event with the given id, an empty label, the description under the
        // key event_desc, and the page name set in onResume.
        UmengUtil.trackEvent(id, "", new Object[]{"event_desc", desc}, mTrackPageName);
    }

    private void initView() {

        mTruckPickerTv = findViewById(R.id.tv_truck_length_and_type);
        mDepartTv = findViewById(R.id.tv_subscribe_left_title);
        mDestionTv = findViewById(R.id.tv_subscribe_right_title);
        mPushWidget = findViewById(R.id.voicePushWidget);
        mRecyclerView = findViewById(R.id.rcv);
        mBackView = findViewById(R.id.btn_title_left_img);

        mBackView.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        // The adapter is given mDataList itself, which the load callbacks clear and append to.
        mRecyclerView.setAdapter(new SimpleAdapter<CargoListData>(mContext, mDataList, R.layout.item_search_cargo) {

            @Override
            protected void onBindViewHolder(ViewHolder holder, CargoListData data, int position) {

                // Each part of a row is bound only when present; a null cargo or shipper leaves
                // its fields unset.
                if (data != null) {
                    if (data.cargo != null) {

                        // Weight and volume labels are hidden when their value is zero. A zero
                        // freight shows a fixed text in place of a formatted price.
                        holder.setText(R.id.tv_depature_city, data.cargo.getDepartureCityInList())
                                .setText(R.id.tv_depature_district, data.cargo.getDepartureDistrictInList())
                                .setText(R.id.tv_destination_city, data.cargo.getDestinationCityInList())
                                .setText(R.id.tv_destination_district, data.cargo.getDestinationDistrictInList())
                                .setText(R.id.tv_time_inteval, data.cargo.timeInterval)
                                .setText(R.id.tv_cargo_name, data.cargo.cargoName)
                                .setText(R.id.tv_cargo_type, data.cargo.cargoTypeDesc)
                                .setVisible(R.id.tv_cargo_ton, !NumberUtil.isFloatPointEquals(data.cargo.weight, 0.0))
                                .setText(R.id.tv_cargo_ton, mContext.getString(R.string.common_ton, NumberUtil.getNumWithoutUselessZero(data.cargo.weight)))
                                .setVisible(R.id.tv_cargo_volume, !NumberUtil.isFloatPointEquals(data.cargo.volume, 0.0))
                                .setText(R.id.tv_cargo_volume, mContext.getString(R.string.common_stere_num, NumberUtil.getNumWithoutUselessZero(data.cargo.volume)))
                                .setText(R.id.tv_cargo_freight, NumberUtil.isFloatPointEquals(data.cargo.freight, 0.0) ?
                                        "面议"
                                        : mContext
                                        .getString(R.string.common_freight, NumberUtil.getPrice(data.cargo.freight)))
                        ;

                    }

                    if (data.shipper != null) {
                        holder.setCircleImageUrl(R.id.iv_shipper_avator, data.shipper.avatorUrl)
                                .setText(R.id.tv_shipper_name, data.shipper.shipperName)
                                .setText(R.id.tv_shipper_send_num, mContext.getString(R.string.common_send_num, data.shipper.sendNumber))
                                .setVisible(R.id.tv_shipper_audit, data.shipper.isAudited())
                                .setVisible(R.id.iv_phone, !TextUtils.isEmpty(data.shipper.telephone));


                        //拨打电话
                        holder.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Records which cargo is being called before the dialog opens,
                                // because callCargo later reads mCargoId rather than receiving the
                                // id.
                                mCargoId = data.cargo.cargoId;
                                DialogUtil.showPhoneCallDialog(mContext, data.shipper.telephone, PAGE_TAG);
                            }
                        });

                    }
                }

            }
        });

        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {

                // When the last response reported no further page, the load is closed with zero
                // new items and the no-more footer is shown instead of sending another request.
                if (mHasNextPage) {

                    loadSearchCargoList();
                } else {
                    //没有更多数据
                    mRecyclerView.completeLoad(0);
                    mRecyclerView.setNoMore(true);
                }

            }
        });

        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Opens a web page built from the front page URL, a cargo detail path and the
                // tapped row's cargo id. Position indexes mDataList directly.
                Intent intent = WebviewActivity.buildIntent(RouterSubScribeActivity.this, InitUtil.getFrontPageUrl()+"/line/#/cargo/detail/"+mDataList.get(position).cargo.cargoId);
                startActivity(intent);
            }
        });

        // Registers mRecyclerView with the base class's state view, using an empty image and
        // texts. loadSearchCargoList later switches it between the empty and content states.
        super.injectStateView(mRecyclerView, R.drawable.widget_empty_img, R.string.router_sub_empty_msg,R.string.action_empty_msg,false);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_truck_length_and_type:

                if (mCargoFilterHelper != null) {
                    // Resyncs the picker with the current filter before showing or hiding it, then
                    // records an analytics event for opening the filter.
                    mCargoFilterHelper.initFilterData(mCargoFilterData == null ? null : mCargoFilterData.chose);
                    mCargoFilterHelper.toggle(mTruckPickerTv);
                    sendFilterConfirmTrackEvent("subscribeCargoChoose",getString(R.string.track_cargo_filter));
                }
                break;

            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    @Override
    public void onStartRefreshing() {

        // Resets paging so the next request asks for page 1. The success handler then clears the
        // old rows, because mNextPageNum is 1.
        mNextPageNum = 1;
        mHasNextPage = true;
        loadSearchCargoList();
    }

    public void loadSearchCargoList() {

        // Stops loads past the last page. onStartRefreshing sets mHasNextPage first, so a refresh
        // always passes this check.
        if (!mHasNextPage) {
            return;
        }

        SearchCargoRequest request = new SearchCargoRequest();

        // mLineId is a string, so it is converted with NumberUtil.getLong before it goes into the
        // request.
        if (!TextUtils.isEmpty(mLineId)) {
            request.lineId = NumberUtil.getLong(mLineId);
        }

        // Filter fields are copied only when a filter with a description is set; otherwise the
        // request keeps its own values.
        if (null!=mCargoFilterData && !TextUtils.isEmpty(mCargoFilterData.cargoFilterDesc)) {
            request.cargoTypes = mCargoFilterData.cargoTypes;
            request.volumeDown = mCargoFilterData.volumeDown;
            request.volumeUp = mCargoFilterData.volumeUp;
            request.weightDown = mCargoFilterData.weightDown;
            request.weightUp = mCargoFilterData.weightUp;
        }
        // An upper bound left at zero is sent as Integer.MAX_VALUE. For example, weightUp 0.0
        // becomes 2147483647.0, while a filter value of 30 stays 30.
        request.volumeUp = (request.volumeUp == 0 ? Integer.MAX_VALUE : request.volumeUp);
        request.weightUp = (request.weightUp == 0.0 ? Integer.MAX_VALUE : request.weightUp);
        request.pageNo = mNextPageNum;
        // Pages hold 20 rows. pageNo is 1 after a refresh, or otherwise the nextPageNo from the
        // last response.
        request.pageSize = 20;

        CargoApi.searchRecommend(request).enqueue(new YddCallback<ExpressSearchCargoResponse>() {

            @Override
            public void onSuccess(ExpressSearchCargoResponse response) {

                if (response != null) {

                    // mNextPageNum still holds the requested page here, so a value of 1 marks a
                    // refresh. The spinner is stopped and the old rows are dropped before the new
                    // ones are added.
                    if (mNextPageNum == 1) {
                        mRecyclerView.completeRefresh();
                        mDataList.clear();
                    }

                    // The empty view shows only when both the kept rows and this page are empty.
                    // An empty later page therefore keeps the loaded rows on screen.
                    if (CollectionUtil.isEmpty(mDataList) && CollectionUtil.isEmpty(response.list)) {
                        yddStateView.showEmptyView();
                    } else {

                        if (!isPullUpToLoadMore()) { //下拉刷新， 显示 toast，先展示toast ，再更新到ui
                            queryCountMsgTv.setText(ContextUtil.get().getString(R.string.common_toast_new_cargo, response.totalCount));
                            queryCountMsgTv.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.ZoomIn)
                                    .duration(500)
                                    .playOn(queryCountMsgTv);
                            // The count label zooms in over 500 ms and is hidden again after 1000
                            // ms.
                            RxTimer.timer(1000,number -> queryCountMsgTv.setVisibility(View.INVISIBLE));
                        }
                        yddStateView.showContentView();
                        // Paging state comes from the response: hasNext of 1 means more pages, and
                        // nextPageNo becomes the page the next pull-up load asks for.
                        mHasNextPage = response.hasNext == 1;
                        mNextPageNum = response.nextPageNo;
                        mDataList.addAll(response.list);
                        // Tells the list how many rows arrived and shows the no-more footer once
                        // hasNext is not 1. The push widget gets subscribe == 1 and the subscribe
                        // description.
                        mRecyclerView.completeLoad(response.list.size());
                        mRecyclerView.setNoMore(!mHasNextPage);
                        mPushWidget.setWidgetInfo(response.subscribe == 1, response.subscribeDesc);

                    }
                }

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // Stops whichever indicator this request started: the refresh spinner for page 1,
                // or otherwise the load footer with zero items. Paging state is left unchanged, so
                // the next load asks for the same page.
                if (mNextPageNum == 1) {
                    mRecyclerView.completeRefresh();
                } else {
                    mRecyclerView.completeLoad(0);
                }
                ToastUtil.showToast(RouterSubScribeActivity.this, errorMsg);
            }

            @Override
            protected void inAvailableNet(int netCode, String message) {
                // The base handler runs first, then the same indicator cleanup as onFail, without
                // a toast.
                super.inAvailableNet(netCode, message);
                if (mNextPageNum == 1) {
                    mRecyclerView.completeRefresh();
                } else {
                    mRecyclerView.completeLoad(0);
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Whether the current request loads a further page rather than the first one.
     */
    private boolean isPullUpToLoadMore() {
        return mNextPageNum != 1;
    }



    /**
     * Sets mShowProgress and reloads from page 1; the filter picker's onPick calls this.
     */
    public void refreshListWithProgress() {
        mShowProgress = true;
        onStartRefreshing();
    }


    private MyLine line;


    /**
     * Reports a call for the cargo last stored in mCargoId. Success is ignored, and a failure
     * shows its message as a toast.
     */
    protected void callCargo() {
        CallCargoRequest request = new CallCargoRequest();
        request.cargoId = mCargoId;
        CommonApi.callCargo(request).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel response) {

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(RouterSubScribeActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent expressEvent) {

        // Only a CallLineEvent whose sourcePage equals PAGE_TAG, the tag given to the phone
        // dialog, triggers callCargo; events from other pages are ignored.
        if (expressEvent instanceof CallLineEvent && PAGE_TAG.equals(((CallLineEvent) expressEvent).sourcePage)) {
            callCargo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the page name used by sendFilterConfirmTrackEvent each time the screen resumes.
        mTrackPageName="RecommendCargoList";
    }
}
