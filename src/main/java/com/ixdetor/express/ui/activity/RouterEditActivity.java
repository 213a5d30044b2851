/*
 * Lets the user edit one existing express line and submit the changes. onCreate builds an empty
 * UpdateExpressRequest and reads the line id, plus optional departure and destination, from the
 * intent. It then wires the views and starts the tag-list request. Finally it either shows the
 * departure and destination from the intent, or loads the full line detail from the server to
 * prefill every field. Edits collect in fields (branch id lists, transit city codes, tag
 * positions, prices in the EditTexts) and are copied into the request only by createUpdateRequest,
 * which runs just before updateLine when the user submits. Tag selection is shared between the
 * activity and the inner InputWithTagDialog through mSelectPosSet and mSelectedTagList.
 */
package com.ixdetor.express.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.PlaceMultiPickerHelper;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceMultiPickerParams;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.ui.pickerview.builder.TimePickerBuilder;
import com.lorvonix.lib.ui.pickerview.listener.OnTimeSelectListener;
import com.lorvonix.lib.ui.pickerview.view.TimePickerView;
import com.lorvonix.lib.util.UiTools;
import com.ixdetor.events.RefreshPageEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.model.AllLineTagListInfo;
import com.ixdetor.express.network.model.DepartureBranch;
import com.ixdetor.express.network.model.DestinationBranch;
import com.ixdetor.express.network.model.MyLineDetailInfo;
import com.ixdetor.express.network.model.TagInfo;
import com.ixdetor.express.network.request.UpdateExpressRequest;
import com.ixdetor.flowlayout.FlowLayout;
import com.ixdetor.flowlayout.TagAdapter;
import com.ixdetor.flowlayout.TagFlowLayout;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.KeyboardUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.TagUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑线路
 */
public class RouterEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which the transit city picker keeps its history; passed as historyPosition in
     * initView.
     */
    public static final String CITY_PICKER_END_POSITION = "XFindGoodsContainerFragment_END";
    /**
     * Request codes for BranchChooseActivity; onActivityResult matches on them together with
     * RESULT_OK to decide which branch list and label to replace.
     */
    private static final int REQUEST_START_BRANCH = 106;//选择起始网点
    private static final int REQUEST_END_BRANCH = 107;//选择目的地网点
    private TextView mStartTv;
    private TextView mEndTv;
    private TextView mTransferCityTv;
    private TextView mDepartTimeTv;
    private TextView mStartBranchTv;
    private TextView mEndBranchTv;
    private EditText mHeavyPriceEt;
    private EditText mLightPriceEt;
    private EditText mTodayHeavyPriceEt;
    private EditText mTodayLightPriceEt;
    private EditText mTransportTimeEt;
    private LinearLayout mTagLayout;
    private RelativeLayout mLayoutRemark;//添加运线备注
    private TextView mRemarkHintTv;//运线备注提示词
    private TextView mRemarkTv;//运线备注
    private TextView mComfirmTv;//确定
    /**
     * Built once in onCreate and reused for every submit; createUpdateRequest overwrites its
     * fields in place.
     */
    private UpdateExpressRequest mUpdateExpressRequest;
    /**
     * Line detail as loaded by getMyLineDetail; stays null when departure and destination come
     * from the intent or when the response is empty.
     */
    private MyLineDetailInfo mInfo;
    /**
     * The area codes are used by the transit picker to reject transit cities equal to either end,
     * and are passed to BranchChooseActivity with each side's branch lists. Both are
     * INVALID_DEPARTURE_OR_DESTINATION when the intent lacks the extras, and are replaced by the
     * server values once getMyLineDetail succeeds.
     */
    private int mStartAreaCode;//选中的起始服务区域
    private int mEndAreaCode;//选中的目的地服务区域
    private String mStartAreaStr;//选中的起始服务区域字符形式
    private String mEndAreaStr;//选中的目的地服务区域字符形式
    private MainTabTitleBar mTitleBar;
    private RelativeLayout mRouterEdit;
    private PlaceMultiPickerHelper mMultiMiddlePlaceHelper;
    /**
     * Every tag name offered by the server, in server order; the positions in mSelectPosSet index
     * into this list.
     */
    private List<String> mDefaultTagList = new ArrayList<>();
    /**
     * Tag names sent with the update. After the detail loads this is the same list object as
     * mInfo.lineInfo.tagList, so clearing it in the dialog also empties that list.
     */
    private List<String> mSelectedTagList = new ArrayList<>();
    private String mRemarkStr;
    private LinearLayout mBottomLayout;
    private SwitchCompat mSwitch;
    private LinearLayout mPunctualityLayout;//准点允赔
    /**
     * Raw punctuality value from the server, sent back unchanged as punctuality while the switch
     * is on, or replaced by "0" when the switch is off.
     */
    private long mQualification;//是否达标
    /**
     * Decides whether the punctuality section is shown; it also gates the departure time and
     * transport duration checks and request fields.
     */
    private boolean mIsQualification;
    private TimePickerView mTimePickerView;
    /**
     * Returned by getIntExtra when the departure extra is absent; initData uses it to choose
     * between intent data and a server load.
     */
    private static final int INVALID_DEPARTURE_OR_DESTINATION = -1;
    private static final String EXTRA_DEPARTURE = "EXTRA_DEPARTURE";
    private static final String EXTRA_DESTINATION = "EXTRA_DESTINATION";
    private static final String EXTRA_DEPARTURE_STR = "EXTRA_DEPARTURE_STR";
    private static final String EXTRA_DESTINATION_STR = "EXTRA_DESTINATION_STR";
    /**
     * Positions of selected tags within mDefaultTagList. selectKnownTags fills it, the dialog's
     * TagAdapter uses it as its preselection, and it is replaced by the set reported from
     * TagFlowLayout on each selection change.
     */
    private Set<Integer> mSelectPosSet = new HashSet<>();
    /**
     * Branch ids of the departure and destination sides, passed to BranchChooseActivity and copied
     * into the request. getMyLineDetail appends to them, while onActivityResult replaces a side's
     * list wholesale with the returned one.
     */
    private ArrayList<Integer> mDepartureBranchList = new ArrayList<>();
    private ArrayList<Integer> mDestinationBranchList = new ArrayList<>();
    private long mLineId;

    private List<Integer> mMiddleAreaCodeList = new ArrayList<>();//中转城市List

    /**
     * Intent carrying only the line id, so initData loads the whole line from the server. The id
     * travels as a string and is parsed with NumberUtil.getLong in processIntent.
     */
    public static Intent buildIntent(Context context, String lineId) {
        Intent intent = new Intent(context, RouterEditActivity.class);
        intent.putExtra("lineId",lineId);
        return intent;
    }
    /**
     * Intent that also carries departure and destination codes and labels. With a departure other
     * than -1, initData shows these labels and skips getMyLineDetail, so prices, branches, tags
     * and transit cities start empty.
     */
    public static Intent buildIntent(Context context, String lineId, int departure, String departureStr, int destination, String destinationStr) {
        Intent intent = new Intent(context, RouterEditActivity.class);
        intent.putExtra("lineId",lineId);
        intent.putExtra(EXTRA_DEPARTURE, departure);
        intent.putExtra(EXTRA_DESTINATION, destination);
        intent.putExtra(EXTRA_DEPARTURE_STR, departureStr);
        intent.putExtra(EXTRA_DESTINATION_STR, destinationStr);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_publish);
        // Both branch lists start empty so the request holds non-null lists even before
        // createUpdateRequest replaces them.
        mUpdateExpressRequest = new UpdateExpressRequest();
        mUpdateExpressRequest.departureBranchList = new ArrayList<>();
        mUpdateExpressRequest.destinationBranchList = new ArrayList<>();
        // processIntent must run before initData, because initData picks its path from
        // mStartAreaCode.
        processIntent();
        // Views are looked up here, before any network callback can write into them.
        initView();
        // Both this request and getMyLineDetail are asynchronous, and nothing orders their
        // callbacks. The tag-to-position matching runs in whichever of the two finishes second.
        getRemarkTagList();
        initTimePicker();
        // Runs last so the views and the time picker exist before the line detail arrives and
        // fills them.
        initData();
    }

    private void initData() {
        // A departure code supplied through the six-argument buildIntent takes the first branch.
        // With the one-argument buildIntent the extra is missing, getIntExtra yields -1 and the
        // line is loaded from the server.
        if (mStartAreaCode != INVALID_DEPARTURE_OR_DESTINATION) {
            initDepartureAndDestination();
        } else {
            getMyLineDetail();
        }
    }

    private void initDepartureAndDestination() {
        // The request's line id is filled as text here, from the id parsed out of the intent.
        mUpdateExpressRequest.lineId = new Long(mLineId).toString();
        mStartTv.setText(mStartAreaStr);
        mEndTv.setText(mEndAreaStr);
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The parsed id is the key for getMyLineDetail and, on the intent path, the request's
            // line id.
            mLineId = NumberUtil.getLong(intent.getStringExtra("lineId"));
            mStartAreaCode = intent.getIntExtra(EXTRA_DEPARTURE, INVALID_DEPARTURE_OR_DESTINATION);
            mEndAreaCode = intent.getIntExtra(EXTRA_DESTINATION, INVALID_DEPARTURE_OR_DESTINATION);
            mStartAreaStr = intent.getStringExtra(EXTRA_DEPARTURE_STR);
            mEndAreaStr = intent.getStringExtra(EXTRA_DESTINATION_STR);
        }

    }

    private void initView() {
        mRouterEdit = (RelativeLayout) findViewById(R.id.rl_rooter);
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("编辑线路");
        // The title-bar back button follows the same rule as onBackPressed: a logged-in user must
        // confirm leaving, otherwise the page just closes.
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCookies.isLogin()) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
            }
        });
        mStartTv = (TextView) findViewById(R.id.tv_start);
        // The departure and destination rows are greyed out, lose their drawables and get no click
        // listener, so they cannot be changed on this page.
        findViewById(R.id.rl_start_city).setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        mStartTv.setCompoundDrawables(null, null, null, null);
        mEndTv = (TextView) findViewById(R.id.tv_end);
        findViewById(R.id.rl_end_city).setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        mEndTv.setCompoundDrawables(null, null, null, null);
        mTransferCityTv = (TextView) findViewById(R.id.tv_transfer_city);
        mTransferCityTv.setOnClickListener(this);
        findViewById(R.id.rl_middle_city).setOnClickListener(this);
        mDepartTimeTv = (TextView) findViewById(R.id.tv_depart_time);
        mDepartTimeTv.setOnClickListener(this);
        findViewById(R.id.rl_depart_time).setOnClickListener(this);
        mStartBranchTv = (TextView) findViewById(R.id.tv_start_branch);
        mStartBranchTv.setOnClickListener(this);
        findViewById(R.id.rl_start_branch).setOnClickListener(this);
        mEndBranchTv = (TextView) findViewById(R.id.tv_end_branch);
        mEndBranchTv.setOnClickListener(this);
        findViewById(R.id.rl_end_branch).setOnClickListener(this);
        mHeavyPriceEt = (EditText) findViewById(R.id.et_heavy_price);//重货标准价格
        mLightPriceEt = (EditText) findViewById(R.id.et_light_price);//泡货标准价格
        mTodayHeavyPriceEt = (EditText) findViewById(R.id.et_today_heavy_price);//今日重货价格
        mTodayLightPriceEt = (EditText) findViewById(R.id.et_today_light_price);//今日泡货价格
        mTransportTimeEt = (EditText) findViewById(R.id.et_transport_time);//预计运输时间
        mLayoutRemark = (RelativeLayout) findViewById(R.id.layout_remark);
        mLayoutRemark.setOnClickListener(this);
        mRemarkHintTv = (TextView) findViewById(R.id.tv_remark_hint);
        mTagLayout = (LinearLayout) findViewById(R.id.layout_remark_tag);
        mTagLineView = findViewById(R.id.view_tag_line);
        mRemarkTv = (TextView) findViewById(R.id.tv_remark);
        mComfirmTv = (TextView) findViewById(R.id.tv_publish);
        mComfirmTv.setText("确定");
        mComfirmTv.setOnClickListener(this);
        mBottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        mSwitch = (SwitchCompat) findViewById(R.id.switch_compat);
        // The switch starts on, which keeps the bottom section visible and lets getMyLineDetail
        // fill the departure time and duration.
        mSwitch.setChecked(true);
        // Only shows or hides the bottom section; checkParamsOk and createUpdateRequest read the
        // switch state again on submit.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                }else {
                    mBottomLayout.setVisibility(View.GONE);
                }
            }
        });
        mPunctualityLayout = (LinearLayout) findViewById(R.id.layout_punctuality);
        //初始化中转城市多选器
        PlaceMultiPickerParams mMultiEndParams = new PlaceMultiPickerParams();
        mMultiEndParams.isShowHistory = true;
        mMultiEndParams.historyPosition = CITY_PICKER_END_POSITION;
        mMultiEndParams.requiredStyle = 6;
        mMultiEndParams.mustSelect = true;
        mMultiMiddlePlaceHelper = new PlaceMultiPickerHelper(this, mMultiEndParams);
        mMultiMiddlePlaceHelper.setFocusable(false);
        // onShow and onDismiss only mark the transit city label as selected while the picker is
        // open.
        mMultiMiddlePlaceHelper.setOnPickListener(new PlaceMultiPickerHelper.OnPickListener() {
            @Override
            public void onPick(List<Place> placeList) {
                // New codes go into a local list and reach mMiddleAreaCodeList only after every
                // place passes, so a rejected pick leaves the previous transit cities and label
                // untouched.
                List<Integer> middleAreaCodeList = new ArrayList<>();
                StringBuffer cityName = new StringBuffer();
                for (int i = 0; i < placeList.size(); i++) {
                    Place place = placeList.get(i);
                    // A place whose code equals the departure or destination aborts the whole pick
                    // with a toast. Code 0 is excluded, so it never triggers the rejection even
                    // when an end code is also 0.
                    if ((place.getCode() == mStartAreaCode || place.getCode() == mEndAreaCode) && place.getCode() != 0) {
                        ToastUtil.showToast(RouterEditActivity.this, "中转城市与出发地或者目的地不可完全相同");
                        return;
                    }
                    // Names are joined with commas and no trailing separator, e.g. picks A and B
                    // give "A,B".
                    if (i == placeList.size() - 1) {
                        cityName.append(place.getShortName());
                    }else {
                        cityName.append(place.getShortName() + ",");
                    }
                    middleAreaCodeList.add(place.getCode());
                }
                mMiddleAreaCodeList = middleAreaCodeList;
                mTransferCityTv.setText(cityName.toString());
            }

            @Override
            public void onShow() {
                mTransferCityTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mTransferCityTv.setSelected(false);
            }
        });
    }

    //获取运送路线
    private void getMyLineDetail() {
        // The progress indicator is dismissed in onComplete, so it goes away on both success and
        // failure.
        showProgress(R.string.common_loading);
        ExpressApi.getMyLineDetail(mLineId).enqueue(new YddCallback<MyLineDetailInfo>() {
            @Override
            public void onSuccess(MyLineDetailInfo data) {
                // An empty response returns early, leaving every field blank and mInfo null.
                if (data == null || data.lineInfo == null) {
                    return;
                }
                mInfo = data;
                // On this path the line id comes from the server detail rather than the intent.
                mUpdateExpressRequest.lineId = data.lineInfo.id;
                mStartTv.setText(data.lineInfo.getDepartureCity() + " " + data.lineInfo.getDepartureDistrict());
                mEndTv.setText(data.lineInfo.getDestinationCity() + " " + data.lineInfo.getDestinationDistrict());
                StringBuffer transferCityName = new StringBuffer();
                if (data.lineInfo.transitCityList != null) {
                    for (int i = 0; i < data.lineInfo.transitCityList.size(); i++) {
                        // Transit codes arrive as longs and are narrowed to int for
                        // mMiddleAreaCodeList and CityUtil. The label is comma-joined as in the
                        // picker, e.g. two cities give "X,Y".
                        long transitCityCode = data.lineInfo.transitCityList.get(i);
                        mMiddleAreaCodeList.add((int) transitCityCode);
                        if (i > 0) {
                            transferCityName.append(",");
                        }
                        transferCityName.append(CityUtil.getShortName((int) transitCityCode));
                    }
                }
                // The server's codes are stored so branch selection and transit validation use the
                // stored line's ends.
                mStartAreaCode = data.lineInfo.departure;
                mEndAreaCode = data.lineInfo.destination;
                mTransferCityTv.setText(transferCityName.toString());
                // Null branch entries are skipped. Each remaining branch adds its name to the
                // label and its parsed id to the list sent back, so names and ids stay in step.
                List<String> startBranchNames = new ArrayList<>();
                if (mInfo.departureBranchList != null) {
                    for (DepartureBranch branch : mInfo.departureBranchList) {
                        if (branch != null) {
                            startBranchNames.add(branch.name);
                            mDepartureBranchList.add(NumberUtil.getInteger(branch.id));
                        }
                    }
                    // The label is written only when at least one name exists and the joined text
                    // is non-empty; otherwise it stays blank and checkParamsOk will ask for a
                    // branch.
                    if (CollectionUtil.isNotEmpty(startBranchNames) && !TextUtils.isEmpty(listToString(startBranchNames, "、"))) {
                        mStartBranchTv.setText(listToString(startBranchNames, "、"));
                    }
                }
                List<String> endBranchNames = new ArrayList<>();
                if (mInfo.destinationBranchList != null) {
                    for (DestinationBranch branch : mInfo.destinationBranchList) {
                        if (branch != null) {
                            endBranchNames.add(branch.name);
                            mDestinationBranchList.add(NumberUtil.getInteger(branch.id));
                        }
                    }
                    if (CollectionUtil.isNotEmpty(endBranchNames) && !TextUtils.isEmpty(listToString(endBranchNames, "、"))) {

                        mEndBranchTv.setText(listToString(endBranchNames, "、"));
                    }
                }
                // Each price field is prefilled only when the stored value is present and parses
                // to a positive integer. A zero or missing price leaves the field empty, so
                // checkParamsOk requires it for the standard prices.
                if (!TextUtils.isEmpty(mInfo.lineInfo.heavyPrice) && NumberUtil.getInteger(mInfo.lineInfo.heavyPrice) > 0) {
                    mHeavyPriceEt.setText(NumberUtil.getPrice(mInfo.lineInfo.heavyPrice));
                }
                if (!TextUtils.isEmpty(mInfo.lineInfo.lightPrice) && NumberUtil.getInteger(mInfo.lineInfo.lightPrice) > 0) {
                    mLightPriceEt.setText(NumberUtil.getPrice(mInfo.lineInfo.lightPrice));
                }
                if (!TextUtils.isEmpty(mInfo.lineInfo.heavyPromotionPrice) && NumberUtil.getInteger(mInfo.lineInfo.heavyPromotionPrice) > 0) {
                    mTodayHeavyPriceEt.setText(NumberUtil.getPrice(mInfo.lineInfo.heavyPromotionPrice));
                }
                if (!TextUtils.isEmpty(mInfo.lineInfo.lightPromotionPrice) && NumberUtil.getInteger(mInfo.lineInfo.lightPromotionPrice) > 0) {
                    mTodayLightPriceEt.setText(NumberUtil.getPrice(mInfo.lineInfo.lightPromotionPrice));
                }
                // With stored tags, the tag row replaces the hint, and the remark row and divider
                // appear only if a remark exists. Without tags, the divider is hidden and any
                // remark text takes the hint's place.
                if (mInfo.lineInfo.tagList != null && mInfo.lineInfo.tagList.size() > 0) {
                    mTagLayout.setVisibility(View.VISIBLE);
                    mRemarkHintTv.setVisibility(View.GONE);
                    TagUtil.buildCommonLabelIcons(RouterEditActivity.this, mTagLayout, mInfo.lineInfo.tagList);
                    mSelectedTagList = mInfo.lineInfo.tagList;
                    // The positions point into mDefaultTagList, which getRemarkTagList fills
                    // asynchronously; whichever of the two arrives second records them.
                    selectKnownTags();
                    if (!TextUtils.isEmpty(mInfo.lineInfo.remark)) {
                        mTagLineView.setVisibility(View.VISIBLE);
                        mRemarkTv.setVisibility(View.VISIBLE);
                        mRemarkTv.setText(mInfo.lineInfo.remark);
                    }else {
                        mTagLineView.setVisibility(View.GONE);
                        mRemarkTv.setVisibility(View.GONE);
                    }
                }else {
                    mTagLayout.setVisibility(View.GONE);
                    mTagLineView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mInfo.lineInfo.remark)) {
                        mRemarkHintTv.setVisibility(View.GONE);
                        mRemarkTv.setVisibility(View.VISIBLE);
                        mRemarkTv.setText(mInfo.lineInfo.remark);
                    }else {
                        mRemarkHintTv.setVisibility(View.VISIBLE);
                        mRemarkTv.setVisibility(View.GONE);
                    }
                }
                // Punctuality values are kept for createUpdateRequest; the section shows only when
                // the line qualifies.
                mQualification = mInfo.lineInfo.punctuality;
                mIsQualification = mInfo.lineInfo.isPunctuality();
                if (mIsQualification) {
                    mPunctualityLayout.setVisibility(View.VISIBLE);
                    // The switch is on unless the user turned it off before this response arrived,
                    // so the stored departure time and duration are normally filled in here.
                    if (mSwitch.isChecked()) {
                        mBottomLayout.setVisibility(View.VISIBLE);
                        mDepartTimeTv.setText(mInfo.lineInfo.departureTime);
                        mTransportTimeEt.setText(mInfo.lineInfo.transportDuration);
                    }else {
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }else {
                    mPunctualityLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(RouterEditActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    /**
     * Maps each selected tag name to every position in mDefaultTagList with an equal name and adds
     * those positions to mSelectPosSet. Example: selected ["B"] with defaults ["A","B","C"] adds
     * position 1. If either list is still empty the loops add nothing, and because the target is a
     * set, calling it from both callbacks never duplicates a position.
     */
    private void selectKnownTags() {
        for (int i = 0; i < mSelectedTagList.size(); i++) {
            for (int j = 0; j < mDefaultTagList.size(); j++) {
                if (mSelectedTagList.get(i).equals(mDefaultTagList.get(j))) {
                    mSelectPosSet.add(j);
                }
            }
        }
    }
    //获取运线标签列表
    private void getRemarkTagList() {
        // Failure is ignored, so the dialog then offers no tags and stored tags get no positions.
        ExpressApi.getAllLineTagList().enqueue(new YddCallback<AllLineTagListInfo>() {
            @Override
            public void onSuccess(AllLineTagListInfo data) {
                if (data == null || data.tagList == null) {
                    return;
                }
                // Only each tag's value is kept, in server order, so list positions match what the
                // dialog shows.
                for (TagInfo info : data.tagList) {
                    mDefaultTagList.add(info.value);
                }
                selectKnownTags();
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initTimePicker() {
        // Picks an hour only; the text becomes "HH:00", e.g. choosing 8 produces "08:00".
        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mDepartTimeTv.setText(getTime(date)+":00");
            }
        })
                .setType(new boolean[]{false, false, false, true, false, false})//只显示小时
                .setTitleText("请选择发车时间")// 标题文字
                .setLabel("", "", "", ":00", "", "")//年 月 日 时 分 秒
                .setTitleSize(15)//标题文字大小
                .isCyclic(true)
                .build();
        // The dialog form of the picker is pinned to the bottom edge at full width with a slide
        // animation; when getDialog returns null these adjustments are skipped.
        Dialog mDialog = mTimePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            mTimePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Formats only the hour as two digits with the default locale, e.g. 9:45 gives "09".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submission first validates, then compares both standard prices with getPriceLimit.
            // If either is below it, showConfirmPriceDialog asks the user and the answer returns
            // through setConfirmPriceSure; otherwise the request is built and sent at once.
            case R.id.tv_publish:
                if (checkParamsOk()) {
                    if (NumberUtil.getInteger(mHeavyPriceEt.getEditableText().toString()) < getPriceLimit()
                            || NumberUtil.getInteger(mLightPriceEt.getEditableText().toString()) < getPriceLimit()) {
                        showConfirmPriceDialog();
                    }else {
                        createUpdateRequest();
                        updateLine();
                    }
                }
                break;
            case R.id.tv_start_branch://选择出发地网点
            case R.id.rl_start_branch:
                // Both the side's own branch ids and the other side's ids are passed, with 1 for
                // the departure side and the departure area code; the result comes back in
                // onActivityResult.
                Intent startBranchIntent = BranchChooseActivity.buildIntent(this, mDepartureBranchList, mDestinationBranchList,
                        1, mStartAreaCode);
                startActivityForResult(startBranchIntent, REQUEST_START_BRANCH);
                break;
            case R.id.tv_end_branch://选择目的地网点
            case R.id.rl_end_branch:
                Intent endBranchIntent = BranchChooseActivity.buildIntent(this, mDestinationBranchList, mDepartureBranchList,
                        2, mEndAreaCode);
                startActivityForResult(endBranchIntent, REQUEST_END_BRANCH);
                break;
            case R.id.tv_transfer_city:
            case R.id.rl_middle_city:
                if (mMultiMiddlePlaceHelper != null) {
                    // Previously chosen codes are handed to the picker before it opens so they
                    // show as preselected.
                    mMultiMiddlePlaceHelper.addSelectedPlacesByCode(mMiddleAreaCodeList);
                    mMultiMiddlePlaceHelper.toggle(mRouterEdit, mTransferCityTv, false);
                }
                break;
            case R.id.tv_depart_time:
            case R.id.rl_depart_time:
                mTimePickerView.show();
                break;
            case R.id.layout_remark:
                // mSelectedTagList is emptied and refilled only when the dialog's OK is pressed.
                InputWithTagDialog dialog = new InputWithTagDialog(this, mDefaultTagList);
                dialog.show();
                break;
        }
    }

    //修改线路
    private void updateLine() {
        showProgress("发布中");
        // On success a RefreshPageEvent is posted so listening pages can reload, RESULT_OK is set
        // for the caller and the page closes. On failure the page stays open with the edits
        // intact.
        ExpressApi.updateLine(mUpdateExpressRequest).enqueue(new YddCallback() {
            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post(new RefreshPageEvent());
                setResult(RESULT_OK);
                finish();
                ToastUtil.showToast(RouterEditActivity.this, "修改成功");
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(RouterEditActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    /**
     * Copies the current edits into the shared request. Prices are whole numbers multiplied by
     * 100, e.g. "12" becomes "1200". Promotion prices, remark and tags are set only when present,
     * so an empty input leaves whatever the request already held.
     */
    private void createUpdateRequest(){
        mUpdateExpressRequest.departureBranchList = mDepartureBranchList;
        mUpdateExpressRequest.destinationBranchList = mDestinationBranchList;
        mUpdateExpressRequest.transitCityList = mMiddleAreaCodeList;
        mUpdateExpressRequest.heavyPrice = "" + NumberUtil.getInteger(mHeavyPriceEt.getEditableText().toString()) * 100;
        mUpdateExpressRequest.lightPrice = "" + NumberUtil.getInteger(mLightPriceEt.getEditableText().toString()) * 100;
        if (!TextUtils.isEmpty(mTodayHeavyPriceEt.getEditableText())) {
            mUpdateExpressRequest.heavyPromotionPrice = "" + NumberUtil.getInteger(mTodayHeavyPriceEt.getEditableText().toString()) * 100;
        }
        if (!TextUtils.isEmpty(mTodayLightPriceEt.getEditableText())) {
            mUpdateExpressRequest.lightPromotionPrice = "" + NumberUtil.getInteger(mTodayLightPriceEt.getEditableText().toString()) * 100;
        }
        if (!TextUtils.isEmpty(mRemarkTv.getText())) {
            mUpdateExpressRequest.remark = mRemarkTv.getText().toString();
        }
        if (mSelectedTagList.size() > 0) {
            mUpdateExpressRequest.tagList = mSelectedTagList;
        }
        // With the switch on, the stored punctuality value is sent back; with it off, "0" is sent.
        if (mSwitch.isChecked()) {
            mUpdateExpressRequest.punctuality = "" + mQualification;
        }else {
            mUpdateExpressRequest.punctuality = "0";
        }
        // Departure time and duration are sent only when the punctuality section is both shown and
        // switched on, matching the checks in checkParamsOk.
        if (mIsQualification && mSwitch.isChecked()) {
            mUpdateExpressRequest.departureTime = mDepartTimeTv.getText().toString();
            mUpdateExpressRequest.transportDuration = mTransportTimeEt.getEditableText().toString();
        }
    }
    //检查参数
    private boolean checkParamsOk() {
        if (TextUtils.isEmpty(mStartBranchTv.getText())) {
            ToastUtil.showToast(this, "请选择出发地网点");
        } else if (TextUtils.isEmpty(mEndBranchTv.getText())) {
            ToastUtil.showToast(this, "请选择目的地网点");
        } else if (TextUtils.isEmpty(mHeavyPriceEt.getEditableText())) {
            ToastUtil.showToast(this, "重货标准价格未填写");
        } else if (TextUtils.isEmpty(mLightPriceEt.getEditableText())) {
            ToastUtil.showToast(this, "泡货标准价格未填写");
        } else if (mIsQualification && mSwitch.isChecked()) {
            if (TextUtils.isEmpty(mDepartTimeTv.getText())) {
                ToastUtil.showToast(this, "发车时间未选择");
            }else if (TextUtils.isEmpty(mTransportTimeEt.getEditableText())) {
                ToastUtil.showToast(this, "运输时间未填写");
            }else {
                return true;
            }
        }else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned id list replaces the side's ids wholesale, together with the label the
        // chooser built; results other than RESULT_OK are ignored.
        if (requestCode == REQUEST_START_BRANCH && resultCode == RESULT_OK) {//选择出发地网点
            mDepartureBranchList = data.getIntegerArrayListExtra("idlist");
            mStartBranchTv.setText(data.getStringExtra("name"));
        }
        if (requestCode == REQUEST_END_BRANCH && resultCode == RESULT_OK) {//选择目的地网点
            mDestinationBranchList = data.getIntegerArrayListExtra("idlist");
            mEndBranchTv.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onBackPressed() {
        // A logged-in user must confirm before leaving; otherwise the default back handling closes
        // the page.
        if (LoginCookies.isLogin()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirming finishes without saving; cancelling only closes the dialog.
     */
    private void showExitConfirmDialog() {
        new XWAlertDialog.Builder(this)
                .setTitle("退出该页面后编辑的内容不会保留，是否确认退出？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Bottom dialog for picking up to three tags and typing a remark. It works directly on the
     * activity's mSelectPosSet and mDefaultTagList, and writes mSelectedTagList and the remark
     * views only when OK is pressed.
     */
    class InputWithTagDialog extends BaseDialog {
        List<String> vals;
        TagAdapter mTypeAdapter;

        public InputWithTagDialog(@NonNull Context context, List<String> vals) {
            super(context, R.style.NobackDialog);
            this.vals = vals;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_with_tag);


            TextView tvOk = (TextView) findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
            EditText et = (EditText) findViewById(R.id.input_something);
            TextView inputCount = (TextView) findViewById(R.id.tv_change_input_something);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mSelectPosSet starts as an empty set and is only ever replaced by the flow
                    // layout's set, so this branch runs only if that set is null.
                    if (mSelectPosSet == null) {
                        ToastUtil.showToast(RouterEditActivity.this,"请选择标签");
                    }else {
                        KeyboardUtils.hideKeyboard(et);
                        // Emptied here so that the list is rebuilt purely from the current
                        // selection in mSelectPosSet.
                        mSelectedTagList.clear();
                        // The set is a HashSet, so tags are added in its iteration order, which
                        // need not follow their positions.
                        Iterator<Integer> it = mSelectPosSet.iterator();
                        while (it.hasNext()) {
                            mSelectedTagList.add(mDefaultTagList.get(it.next()));
                        }
                        // An empty input clears the remark, so removing the text and pressing OK
                        // drops the old remark.
                        if (!TextUtils.isEmpty(et.getEditableText())) {
                            mRemarkTv.setText(et.getEditableText().toString());
                        }else {
                            mRemarkTv.setText("");
                        }
                        // With tags, the hint is hidden and the remark row and divider follow the
                        // input. Without tags, either the remark or the hint is shown depending on
                        // the input.
                        if (mSelectedTagList.size() > 0) {
                            mTagLayout.setVisibility(View.VISIBLE);
                            mRemarkHintTv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(et.getEditableText())) {
                                mTagLineView.setVisibility(View.VISIBLE);
                                mRemarkTv.setVisibility(View.VISIBLE);
                            }else {
                                mTagLineView.setVisibility(View.GONE);
                                mRemarkTv.setVisibility(View.GONE);
                            }
                        }else {
                            mTagLayout.setVisibility(View.GONE);
                            mTagLineView.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(et.getEditableText())) {
                                mRemarkTv.setVisibility(View.VISIBLE);
                                mRemarkHintTv.setVisibility(View.GONE);
                            }else {
                                mRemarkHintTv.setVisibility(View.VISIBLE);
                            }
                        }
                        // The tag icons are rebuilt from the new list even when it is empty.
                        TagUtil.buildCommonLabelIcons(RouterEditActivity.this, mTagLayout, mSelectedTagList);
                        dismiss();
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Full width at the bottom of the screen; the attributes are edited in place on the
            // window's own LayoutParams.
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            this.setCanceledOnTouchOutside(true);
            final TagFlowLayout mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);

            // At most three tags can be selected at once.
            mFlowLayout.setMaxSelectCount(3);
            mFlowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mTypeAdapter = new TagAdapter<String>(vals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(RouterEditActivity.this).inflate(R.layout.tv,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };

            // The adapter starts from mSelectPosSet, so tags matched from the loaded line or
            // chosen earlier appear selected.
            mTypeAdapter.setSelectedList(mSelectPosSet);
            mFlowLayout.setAdapter(mTypeAdapter);

            // An existing remark is copied into the input with its character count, shown as e.g.
            // "15/120".
            if (mRemarkTv.getText() != null && !TextUtils.isEmpty(mRemarkTv.getText().toString())) {
                et.setText(mRemarkTv.getText().toString());
                int inputLength = mRemarkTv.getText().toString().length();
                inputCount.setText(String.format("%s/120", inputLength));
            }
            // The counter shows the current length against 120 after every change.
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int inputLength = et.getText().toString().length();
                    inputCount.setText(String.format("%s/120", inputLength));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Each selection change replaces mSelectPosSet with the flow layout's set, so the OK
            // handler reads the latest selection.
            mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    mSelectPosSet = selectPosSet;
                }
            });
        }
    }

    @Override
    protected void setConfirmPriceSure(boolean confirmResult) {
        super.setConfirmPriceSure(confirmResult);
        if (confirmResult) {
            createUpdateRequest();
            updateLine();
        }else {
            if (NumberUtil.getInteger(mLightPriceEt.getEditableText().toString()) < getPriceLimit()) {
                mLightPriceEt.setText("");
                mLightPriceEt.requestFocus();
            }
            if (NumberUtil.getInteger(mHeavyPriceEt.getEditableText().toString()) < getPriceLimit()) {
                mHeavyPriceEt.setText("");
                mHeavyPriceEt.requestFocus();
            }
            UiTools.showSoftInputWindow(this, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The transit picker's view is hidden when the page is destroyed.
        if (mMultiMiddlePlaceHelper != null) {
            mMultiMiddlePlaceHelper.hideView();
        }
    }

    /**
     * Divider between the tag row and the remark; found in initView and shown or hidden together
     * with the remark text.
     */
    private View mTagLineView;
}
