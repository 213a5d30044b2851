/*
 * Runs the screen for publishing a delivery line: a start and end region, optional transfer
 * cities, branch sets for each end, standard and same-day prices, remark tags and an optional
 * punctuality promise. Start and end picks go through a server same-line check before they are
 * stored in mStartAreaCode, mEndAreaCode and the shared PublishExpressRequest. A province-level
 * destination first goes through CitySelectDialog and a filter request that can yield several
 * valid destinations. The publish click validates the form and may ask to confirm low prices.
 * createPublishRequest then copies the form into the request just before publishExpress sends it.
 * Tags, qualification and the root-layout login call run at creation and again on EventBus events.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.PlaceMultiPickerHelper;
import com.fentadex.commonbusiness.citychooser.PlaceSinglePickerHelper;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceMultiPickerParams;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.ValidPlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.ui.pickerview.builder.TimePickerBuilder;
import com.lorvonix.lib.ui.pickerview.listener.OnTimeSelectListener;
import com.lorvonix.lib.ui.pickerview.view.TimePickerView;
import com.lorvonix.lib.util.UiTools;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshPageEvent;
import com.ixdetor.events.SendCargoOrExpressAuthPassedEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.model.AllLineTagListInfo;
import com.ixdetor.express.network.model.QualificationInfo;
import com.ixdetor.express.network.model.SameLineInfo;
import com.ixdetor.express.network.model.TagInfo;
import com.ixdetor.express.network.request.FilterExistLineRequest;
import com.ixdetor.express.network.request.GetSameLineRequest;
import com.ixdetor.express.network.request.PublishExpressRequest;
import com.ixdetor.flowlayout.FlowLayout;
import com.ixdetor.flowlayout.TagAdapter;
import com.ixdetor.flowlayout.TagFlowLayout;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.response.AddLineResponse;
import com.ixdetor.lib_common.network.response.FilterExistResponse;
import com.ixdetor.lib_common.ui.view.CitySelectDialog;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.KeyboardUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.TagUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.web.ui.WebviewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布线路页面
 */
public class RouterPublishActivity extends BaseActivity implements View.OnClickListener {

    private MainTabTitleBar mBarTitle;
    private RelativeLayout mRouterRl;
    private TextView mStartTv;
    private TextView mEndTv;
    private TextView mTransferCityTv;
    private TextView mStartBranchTv;
    private TextView mEndBranchTv;
    private EditText mHeavyPriceEt;
    private EditText mLightPriceEt;
    private EditText mTodayHeavyPriceEt;
    private EditText mTodayLightPriceEt;
    private EditText mTransportTimeEt;
    private TextView mDepartTimeTv;
    private RelativeLayout mRemarkLayout;
    private TextView mEndMoreTv;
    private TextView mRemarkHintTv;
    private LinearLayout mTagLayout;
    private View mTagLineView;
    private TextView mRemarkTv;
    private TextView mPublishTv;
    private LinearLayout mBottomLayout;
    private SwitchCompat mSwitch;
    private LinearLayout mPunctualityLayout;
    /**
     * One province dialog, created in initView and reused for every province-level destination
     * pick.
     */
    private CitySelectDialog mCitySelectDialog;
    /**
     * Single request object for the whole screen. Pickers write departure, destination and
     * draftDestinationList into it as they are accepted, and createPublishRequest overwrites the
     * rest right before sending.
     */
    private PublishExpressRequest mPublishExpressRequest;

    /**
     * Region codes of the accepted start and end. They stay at INVALID_DEPARTURE_OR_DESTINATION
     * (-1) until the intent presets them or detectSameLine accepts a pick, and the same-city and
     * start-first checks compare against that value.
     */
    private int mStartAreaCode;
    private int mEndAreaCode;
    /**
     * Display names resolved in processIntent only for valid codes. They remain null otherwise, so
     * the start and end views open empty.
     */
    private String mStartAreaStr;
    private String mEndAreaStr;
    private static final int INVALID_DEPARTURE_OR_DESTINATION = -1;     // 无效的出发目的地

    /**
     * History keys given to the place pickers. The destination and transfer-city pickers are both
     * given the end key.
     */
    private static final String CITY_PICKER_START_POSITION = "EFindHistory_RP_START";
    private static final String CITY_PICKER_END_POSITION = "EFindHistory_RP_END";
    /**
     * Tag texts loaded by getRemarkTagList. Positions in mSelectPosSet index into this list.
     */
    private List<String> mDefaultTagList = new ArrayList<>();
    /**
     * Tag texts rebuilt from mSelectPosSet each time the remark dialog is confirmed. They are sent
     * as tagList only when the list is non-empty.
     */
    private List<String> mSelectedTagList = new ArrayList<>();
    /**
     * Positions of the tags chosen in the flow layout. The dialog preselects from this set and
     * replaces it on every selection change, so choices carry over when the dialog is reopened.
     */
    private Set<Integer> mSelectPosSet = new HashSet<>();
    /**
     * Branch ids returned by BranchChooseActivity under "idlist". Each chooser call receives both
     * lists.
     */
    private ArrayList<Integer> mDepartureBranchList = new ArrayList<>();
    private ArrayList<Integer> mDestinationBranchList = new ArrayList<>();
    private TimePickerView mTimePickerView;
    /**
     * Raw qualification value from the server, sent as punctuality when the switch is on.
     * mIsQualification is true only when this value equals 1.
     */
    private long mQualification;
    private boolean mIsQualification;
    private PlaceSinglePickerHelper mSingleStartPlaceHelper;
    private PlaceSinglePickerHelper mSingleEndPlaceHelper;
    private PlaceMultiPickerHelper mMultiMiddlePlaceHelper;

    /**
     * Codes of the last accepted transfer cities. The field is null until a pick passes the
     * start/end check, and it is sent as transitCityList unchanged.
     */
    private List<Integer> mMiddleAreaCodeList;
    /**
     * Request codes that tell the two branch results apart in onActivityResult.
     */
    private static final int REQUEST_START_BRANCH = 106;
    private static final int REQUEST_END_BRANCH = 107;

    /**
     * Root view handed to LogInContext.sendCargoOrExpress. While it is visible, the publish click
     * calls that method again instead of publishing.
     */
    private View mRootLayout;

    /**
     * Builds an intent with preset start and end region codes, which processIntent reads back
     * under the "departure" and "destination" keys.
     */
    public static Intent buildIntent(Context context, int departure, int destination) {
        Intent intent = new Intent(context, RouterPublishActivity.class);
        intent.putExtra("departure", departure);
        intent.putExtra("destination", destination);
        return intent;
    }

    /**
     * Intent without presets. processIntent then leaves both codes at -1, so the start must be
     * picked before the destination picker opens.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, RouterPublishActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_publish);
        // The request and its two branch lists are created before the views, so picker callbacks
        // always have a request to write into. createPublishRequest later replaces these lists
        // with the chosen ones.
        mPublishExpressRequest = new PublishExpressRequest();
        mPublishExpressRequest.departureBranchList = new ArrayList<>();
        mPublishExpressRequest.destinationBranchList = new ArrayList<>();
        // processIntent must run before initView, because initView puts mStartAreaStr and
        // mEndAreaStr into the text views.
        processIntent();
        initView();
        // Tags and qualification load asynchronously. Until they arrive, the remark dialog has no
        // tags and the punctuality section keeps the visibility set in the layout.
        getRemarkTagList();
        getQualification();
        initTimePicker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name set on each resume and used by this call and the later analytics calls. The
        // event records the previous page from SpUtil.mLastPageNme.
        mTrackPageName = "PublishSpecialLine";
        UmengUtil.trackEvent("gotoPublishSpecialLine", getResources().getString(R.string.common_goto_publish_special_line),
                new Object[]{"origin", SpUtil.mLastPageNme}, mTrackPageName);
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to -1, the marker that every later check compares against.
            mStartAreaCode = intent.getIntExtra("departure", INVALID_DEPARTURE_OR_DESTINATION);
            mEndAreaCode = intent.getIntExtra("destination", INVALID_DEPARTURE_OR_DESTINATION);
            if (mStartAreaCode != INVALID_DEPARTURE_OR_DESTINATION) {
                mStartAreaStr = CityUtil.getRegionName(mStartAreaCode);
            }
            if (mEndAreaCode != INVALID_DEPARTURE_OR_DESTINATION) {
                mEndAreaStr = CityUtil.getRegionName(mEndAreaCode);
            }
        }
    }

    private void initView() {
        mRouterRl = (RelativeLayout) findViewById(R.id.rl_rooter);
        mBarTitle = (MainTabTitleBar) findViewById(R.id.title_bar);
        mBarTitle.setTitle("发布线路");
        // The back arrow follows the same rule as onBackPressed: logged-in users get an exit
        // confirmation, and everyone else leaves at once.
        mBarTitle.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCookies.isLogin()) {
                    showExitConfirmDialog();
                }else {
                    finish();
                }
            }
        });

        mStartTv = (TextView) findViewById(R.id.tv_start);
        mStartTv.setOnClickListener(this);
        // Shows the preset name, or nothing when no valid start was passed.
        mStartTv.setText(mStartAreaStr);
        findViewById(R.id.rl_start_city).setOnClickListener(this);
        mEndTv = (TextView) findViewById(R.id.tv_end);
        mEndTv.setOnClickListener(this);
        mEndTv.setText(mEndAreaStr);
        findViewById(R.id.rl_end_city).setOnClickListener(this);
        mTransferCityTv = (TextView) findViewById(R.id.tv_transfer_city);
        mTransferCityTv.setOnClickListener(this);
        findViewById(R.id.rl_middle_city).setOnClickListener(this);
        mStartBranchTv = (TextView) findViewById(R.id.tv_start_branch);
        mStartBranchTv.setOnClickListener(this);
        findViewById(R.id.rl_start_branch).setOnClickListener(this);
        mEndBranchTv = (TextView) findViewById(R.id.tv_end_branch);
        mEndBranchTv.setOnClickListener(this);
        findViewById(R.id.rl_end_branch).setOnClickListener(this);
        mHeavyPriceEt = (EditText) findViewById(R.id.et_heavy_price);
        mLightPriceEt = (EditText) findViewById(R.id.et_light_price);
        mTodayHeavyPriceEt = (EditText) findViewById(R.id.et_today_heavy_price);
        mTodayLightPriceEt = (EditText) findViewById(R.id.et_today_light_price);
        mTransportTimeEt = (EditText) findViewById(R.id.et_transport_time);
        mDepartTimeTv = (TextView) findViewById(R.id.tv_depart_time);
        mDepartTimeTv.setOnClickListener(this);
        findViewById(R.id.rl_depart_time).setOnClickListener(this);
        mRemarkLayout = (RelativeLayout) findViewById(R.id.layout_remark);
        mRemarkLayout.setOnClickListener(this);
        mEndMoreTv = (TextView) findViewById(R.id.tv_more_noti);
        mRemarkHintTv = (TextView) findViewById(R.id.tv_remark_hint);
        mTagLayout = (LinearLayout) findViewById(R.id.layout_remark_tag);
        mTagLineView = findViewById(R.id.view_tag_line);
        mRemarkTv = (TextView) findViewById(R.id.tv_remark);
        mPublishTv = (TextView) findViewById(R.id.tv_publish);
        // The publish button and the root layout share RootClickListener. It chooses between the
        // login call and publishing by the root layout's visibility.
        mPublishTv.setOnClickListener(new RootClickListener());
        mBottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        mSwitch = (SwitchCompat) findViewById(R.id.switch_compat);
        // Punctuality starts off, so the departure-time and transport-time block stays hidden
        // until the switch is turned on.
        mSwitch.setChecked(false);
        mBottomLayout.setVisibility(View.GONE);
        mCitySelectDialog = new CitySelectDialog(this);
        // Result of the province dialog. onCancel supplies one place, which is validated as a
        // single destination through disposeDest with the "more" hint hidden. onSure sends the
        // chosen codes to filterExistLine.
        mCitySelectDialog.setOnResultListener(new CitySelectDialog.onResultListener() {
            @Override
            public void onCancel(Place place) {
                mEndMoreTv.setVisibility(View.GONE);
                disposeDest(place);
            }

            @Override
            public void onSure(List<Integer> dests) {
                filterExistLine(dests);
            }
        });

        // This switch only toggles the visibility of the time fields. createPublishRequest decides
        // again whether their values are sent, from both this switch and mIsQualification.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                }
            }
        });

        // getQualification shows or hides this section once the server answers.
        mPunctualityLayout = (LinearLayout) findViewById(R.id.layout_punctuality);

        //出发地选择
        PlaceSinglePickerParams startPlacePickerParams = new PlaceSinglePickerParams();
        startPlacePickerParams.isShowHistory = true;
        startPlacePickerParams.historyPosition = CITY_PICKER_START_POSITION;
        startPlacePickerParams.requiredStyle = 2;
        startPlacePickerParams.selectType = 1;
        mSingleStartPlaceHelper = new PlaceSinglePickerHelper(this, startPlacePickerParams);
        mSingleStartPlaceHelper.setFocusable(false);
        // onShow and onDismiss keep the start view marked as selected while the picker is open.
        mSingleStartPlaceHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place startPlace) {
                if (startPlace != null) {
                    String StartCityComplete = CityUtil.getRegionName(startPlace);
                    int startCode = startPlace.getCode();
                    // The same-city check is skipped while no destination is set.
                    if (startCode == mEndAreaCode && mEndAreaCode != INVALID_DEPARTURE_OR_DESTINATION) {
                        // The start matches an accepted destination, so the start text is cleared
                        // and mStartAreaCode keeps its previous value.
                        ToastUtil.showToast(RouterPublishActivity.this, getString(R.string.common_same_city));
                        mStartTv.setText("");
                    } else {
                        // The start is not stored yet. detectSameLine with type 0 sets
                        // mStartAreaCode, the start text and request.departure only if the server
                        // reports no existing line or the check fails. While no end is set, the
                        // check is sent with destination -1.
                        detectSameLine(startCode, mEndAreaCode, StartCityComplete, startPlace.getCode(), 0);
                    }
                }
            }

            @Override
            public void onShow() {
                mStartTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mStartTv.setSelected(false);
            }
        });

        //目的地选择
        PlaceSinglePickerParams mSingleEndParams = new PlaceSinglePickerParams();
        mSingleEndParams.isShowHistory = true;
        mSingleEndParams.historyPosition = CITY_PICKER_END_POSITION;
        mSingleEndParams.requiredStyle = 6;
        mSingleEndParams.selectType = 2;
        mSingleEndPlaceHelper = new PlaceSinglePickerHelper(this, mSingleEndParams);
        mSingleEndPlaceHelper.setFocusable(false);
        mSingleEndPlaceHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
                if (place != null) {
                    // Any earlier multi-destination draft is dropped on each new destination pick,
                    // so only a list produced by the latest filterExistLine call survives.
                    if (CollectionUtil.isNotEmpty(mPublishExpressRequest.draftDestinationList)) {
                        mPublishExpressRequest.draftDestinationList.clear();
                    }
                    // A province-level place (depth 1) opens CitySelectDialog with the start code
                    // so that several cities can be chosen. Deeper places go straight to the
                    // single-destination path.
                    if (place.getDepth() == 1) {  // 省级
                        mCitySelectDialog.setProvince(mStartAreaCode, place);
                    } else {
                        mEndMoreTv.setVisibility(View.GONE);
                        disposeDest(place);
                    }
                }
            }

            @Override
            public void onShow() {
                mEndTv.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mEndTv.setSelected(false);
            }
        });

        //中转城市选择
        PlaceMultiPickerParams mMultiEndParams = new PlaceMultiPickerParams();
        mMultiEndParams.isShowHistory = true;
        // The transfer picker uses the same history key as the destination picker.
        mMultiEndParams.historyPosition = CITY_PICKER_END_POSITION;
        mMultiEndParams.requiredStyle = 6;
        mMultiEndParams.mustSelect = true;
        mMultiMiddlePlaceHelper = new PlaceMultiPickerHelper(this, mMultiEndParams);
        mMultiMiddlePlaceHelper.setFocusable(false);
        mMultiMiddlePlaceHelper.setOnPickListener(new PlaceMultiPickerHelper.OnPickListener() {
            @Override
            public void onPick(List<Place> placeList) {
                List<Integer> middleAreaCodeList = new ArrayList<>();
                StringBuffer cityName = new StringBuffer();

                for (int i = 0; i < placeList.size(); i++) {
                    Place place = placeList.get(i);
                    // The whole pick is rejected if any place has the start or end code, except
                    // code 0. Because the method returns before assigning, the previous transfer
                    // cities and text stay as they were.
                    if ((place.getCode() == mStartAreaCode || mEndAreaCode == place.getCode()) && place.getCode() != 0) {
                        ToastUtil.showToast(RouterPublishActivity.this, "中转城市与出发地或者目的地不可完全相同");
                        return;
                    }
                    // Builds a comma list without a trailing comma: short names A, B and C give
                    // "A,B,C".
                    if (i == placeList.size() - 1) {
                        cityName.append(place.getShortName());
                    } else {
                        cityName.append(place.getShortName() + ",");
                    }
                    middleAreaCodeList.add(place.getCode());
                }
                // The list is assigned only after every place has passed the check, so a rejected
                // pick never leaves a partial list.
                mMiddleAreaCodeList = middleAreaCodeList;
                mTransferCityTv.setText(cityName.toString());
                UmengUtil.trackEvent("chooseTransferCity", "发布线路选择中转城市", mTrackPageName);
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

        mRootLayout = findViewById(R.id.view_root_layout);
        mRootLayout.setOnClickListener(new RootClickListener());

        // Called with true once at creation. The later calls from the publish click and the login
        // event pass false.
        LogInContext.getLogInContextInstance().sendCargoOrExpress(this, mRootLayout, true);
    }

    /**
     * The single picker, the province dialog's cancel and filterExistLine all end here, so every
     * destination path meets the same same-city and same-line checks.
     */
    private void disposeDest(Place place) {
        int endCode = place.getCode();
        String endCityComplete = CityUtil.getRegionName(place);
        // Rejects a destination equal to the start. The check is skipped while no start is set,
        // and otherwise the line is checked with the server before being accepted.
        if (mStartAreaCode == endCode && mStartAreaCode != INVALID_DEPARTURE_OR_DESTINATION) {
            ToastUtil.showToast(this, getString(R.string.common_same_city_end));
            mEndTv.setText("");
            mEndMoreTv.setVisibility(View.GONE);
        } else {
            detectSameLine(mStartAreaCode, endCode, endCityComplete, place.getCode(), 1);
        }
    }

    /**
     * 发布多条线路的时候 过滤出可以发布的线路
     */
    private void filterExistLine(List<Integer> dests) {
        // The filter request carries the current start and the chosen destination codes. The
        // response's validList is treated as the codes still left to publish.
        FilterExistLineRequest request = new FilterExistLineRequest();
        request.departure = mStartAreaCode;
        request.destinationList = dests;
        ExpressApi.filterExistLine(request).enqueue(new YddCallback<FilterExistResponse>() {
            @Override
            public void onSuccess(FilterExistResponse data) {
                if (data != null) {
                    if (CollectionUtil.isNotEmpty(data.validList)) {
                        // The first valid code becomes the shown destination and the rest are kept
                        // as drafts. validList [A, B, C] sends A to disposeDest and stores [B, C]
                        // in draftDestinationList with the "more" hint visible; [A] alone hides
                        // the hint.
                        Place place = ValidPlaceManager.getInstance(RouterPublishActivity.this).getPlace(data.validList.get(0));
                        // The head is removed before the list is stored, so the shown destination
                        // stays out of the draft list.
                        data.validList.remove(0);
                        if (data.validList.size() > 0) {
                            mEndMoreTv.setVisibility(View.VISIBLE);
                            mPublishExpressRequest.draftDestinationList = data.validList;
                        } else {
                            mEndMoreTv.setVisibility(View.GONE);
                        }
                        disposeDest(place);
                    } else {
                        // No valid destination is left, so the end text is cleared and the
                        // same-line prompt is shown.
                        mEndTv.setText("");
                        mEndMoreTv.setVisibility(View.GONE);
                        ToastUtil.showToast(RouterPublishActivity.this, getString(R.string.common_same_line));
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(RouterPublishActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    /**
     * Asks the server whether a line between the two codes already exists, and applies the pick
     * only when it does not. Type 0 applies the pick to the start and any other value applies it
     * to the end. departureComplete is the display name of whichever side was picked, and code is
     * the place code stored in the request.
     */
    private void detectSameLine(final int departureCode, final int destinationCode, final String departureComplete, final int code, final int type) {
        GetSameLineRequest request = new GetSameLineRequest();
        request.departure = departureCode;
        request.destination = destinationCode;
        ExpressApi.existSameLine(request).enqueue(new YddCallback<SameLineInfo>() {
            @Override
            public void onSuccess(SameLineInfo data) {
                // A null response changes nothing on either side.
                if (data != null) {
                    // isExist 1 rejects the pick: that side's text is cleared, but its code fields
                    // keep their earlier values.
                    if (data.isExist == 1) {
                        ToastUtil.showToast(RouterPublishActivity.this, getString(R.string.common_same_line));
                        if (type == 0) {
                            mStartTv.setText("");
                        } else {
                            mEndTv.setText("");
                        }
                    } else {
                        // Accepted pick: the area code, the text and the request field are set
                        // together, so they always describe the same place.
                        if (type == 0) {
                            mStartAreaCode = departureCode;
                            mStartTv.setText(departureComplete);
                            mPublishExpressRequest.departure = code;
                        } else {
                            mEndAreaCode = destinationCode;
                            mEndTv.setText(departureComplete);
                            mPublishExpressRequest.destination = code;
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // On failure the pick is applied exactly as if no line existed, so a network error
                // never blocks choosing a place.
                if (type == 0) {
                    mStartAreaCode = departureCode;
                    mStartTv.setText(departureComplete);
                    mPublishExpressRequest.departure = code;
                } else {
                    mEndAreaCode = destinationCode;
                    mEndTv.setText(departureComplete);
                    mPublishExpressRequest.destination = code;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the remark tags. The list is cleared only when tagList is present, so a null response
     * or a failure keeps the earlier tags.
     */
    private void getRemarkTagList() {
        ExpressApi.getAllLineTagList().enqueue(new YddCallback<AllLineTagListInfo>() {
            @Override
            public void onSuccess(AllLineTagListInfo data) {
                if (data != null) {
                    if (data.tagList != null) {
                        mDefaultTagList.clear();
                        for (TagInfo info : data.tagList) {
                            mDefaultTagList.add(info.value);
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads the punctuality qualification. It runs at creation and again after
     * SendCargoOrExpressAuthPassedEvent.
     */
    public void getQualification() {
        ExpressApi.checkQualification().enqueue(new YddCallback<QualificationInfo>() {
            @Override
            public void onSuccess(QualificationInfo data) {
                mQualification = data.hasQualification;
                // Only the value 1 counts as qualified. The flag controls this section and the
                // time checks in checkParamsOk and createPublishRequest.
                mIsQualification = mQualification == 1;
                mPunctualityLayout.setVisibility(mIsQualification ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Builds an hour-only, cyclic picker once; the same instance is shown on every departure-time
     * click.
     */
    private void initTimePicker() {
        //时间选择器
        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                mDepartTimeTv.setText(getTime(date) + ":00");
            }
        })
                .setType(new boolean[]{false, false, false, true, false, false})// 只显示小时
                .setTitleText("请选择发车时间")
                .setLabel("", "", "", ":00", "", "")
                .setTitleSize(15)
                .isCyclic(true)
                .build();

        // The picker's dialog may be null, and the layout and window changes apply only when it
        // exists.
        Dialog mDialog = mTimePickerView.getDialog();

        if (mDialog != null) {

            // Full-width container pinned to the bottom with zero side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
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
     * Formats only the hour as two digits. A 9:30 selection gives "09", which onTimeSelect turns
     * into "09:00".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(date);
    }

    /**
     * Returning true makes this screen take part in the EventBus events handled by
     * onEventMainThread.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread. A login reloads the tags, and only the "auth_after_login"
     * action reruns the root-layout call with false. An auth-passed event reloads the
     * qualification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            getRemarkTagList();
            if ("auth_after_login".equals(((LoginEvent) event).actionAfterLogin)) {
                LogInContext.getLogInContextInstance().sendCargoOrExpress(this, mRootLayout, false);
            }
        } else if (event instanceof SendCargoOrExpressAuthPassedEvent) {
            getQualification();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any picker or dialog opens.
        KeyboardUtils.hideKeyboard(mRootLayout);
        switch (v.getId()) {
            case R.id.tv_start:
            case R.id.rl_start_city:
                if (mSingleStartPlaceHelper != null) {
                    mSingleStartPlaceHelper.toggle(mStartTv);
                }
                break;
            case R.id.tv_end:
            case R.id.rl_end_city:
                // While no start is set, the destination picker is not opened and a prompt asks
                // for the start first.
                if (mStartAreaCode == INVALID_DEPARTURE_OR_DESTINATION) {
                    //未选择起点时，提示
                    ToastUtil.showToast(this, getResources().getString(R.string.select_start_first));
                } else {
                    if (mSingleEndPlaceHelper != null) {
                        mSingleEndPlaceHelper.toggle(mEndTv);
                        // When a destination is already shown, the picker is positioned on that
                        // code.
                        if (!TextUtils.isEmpty(mEndTv.getText())) {
                            mSingleEndPlaceHelper.pickPlace(mEndAreaCode, false);
                        }
                    }
                }
                break;
            case R.id.tv_start_branch:
            case R.id.rl_start_branch:
                // Each branch chooser gets its own list, the other side's list, 1 for the start
                // call or 2 for the end call, and that side's area code. The result comes back in
                // onActivityResult.
                Intent startBranchIntent = BranchChooseActivity.buildIntent(RouterPublishActivity.this,mDepartureBranchList,mDestinationBranchList,1,mStartAreaCode);
                startActivityForResult(startBranchIntent,REQUEST_START_BRANCH);
                break;
            case R.id.tv_end_branch:
            case R.id.rl_end_branch:
                Intent endBranchIntent = BranchChooseActivity.buildIntent(RouterPublishActivity.this,mDestinationBranchList,mDepartureBranchList,2,mEndAreaCode);
                startActivityForResult(endBranchIntent,REQUEST_END_BRANCH);
                break;
            case R.id.tv_transfer_city:
            case R.id.rl_middle_city:
                // The transfer picker is anchored on the route layout.
                if (mMultiMiddlePlaceHelper != null) {
                    mMultiMiddlePlaceHelper.toggle(mRouterRl, mTransferCityTv, false);
                }
                break;
            case R.id.tv_depart_time:
            case R.id.rl_depart_time:
                mTimePickerView.show();
                break;
            case R.id.layout_remark:
                 // A new dialog is built on each open over the shared tag list. Earlier choices
                 // come back through mSelectPosSet and the current remark text.
                 InputWithTagDialog dialog = new InputWithTagDialog(this, mDefaultTagList);
                 dialog.show();
                break;
        }
    }


    /**
     * Sends the prepared request behind a progress indicator. createPublishRequest must run first,
     * because the request is not refreshed here.
     */
    private void publishExpress() {
        showProgress("发布中");
        ExpressApi.publishExpress(mPublishExpressRequest).enqueue(new YddCallback<AddLineResponse>() {
            @Override
            public void onSuccess(AddLineResponse data) {
                // On success the caller gets RESULT_OK, the returned jumpUrl opens in a web page,
                // a RefreshPageEvent is posted, and this screen closes.
                setResult(RESULT_OK);
                Intent intent = WebviewActivity.buildIntent(RouterPublishActivity.this, InitUtil.getFrontPageUrl(data.jumpUrl));
                startActivity(intent);

                EventBus.getDefault().post(new RefreshPageEvent());

                finish();
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // On failure the form stays as it is and the server message is shown.
                ToastUtil.showToast(RouterPublishActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    /**
     * Copies the form into mPublishExpressRequest right before sending and overwrites what the
     * pickers stored earlier with the current fields. Optional fields left empty become null.
     */
    private void createPublishRequest() {
        mPublishExpressRequest.departure = mStartAreaCode;
        mPublishExpressRequest.departureBranchList = mDepartureBranchList;
        mPublishExpressRequest.destination = mEndAreaCode;
        mPublishExpressRequest.destinationBranchList = mDestinationBranchList;
        mPublishExpressRequest.transitCityList = mMiddleAreaCodeList;
        // Prices are whole units times 100, sent as text: an entry read as 12 becomes "1200".
        mPublishExpressRequest.heavyPrice = NumberUtil.getInteger(mHeavyPriceEt.getEditableText().toString()) * 100 + "";
        mPublishExpressRequest.lightPrice = NumberUtil.getInteger(mLightPriceEt.getEditableText().toString()) * 100 + "";
        // Promotion prices follow the same rule but become null when their field is empty.
        if (!TextUtils.isEmpty(mTodayHeavyPriceEt.getEditableText())) {
            mPublishExpressRequest.heavyPromotionPrice = NumberUtil.getInteger(mTodayHeavyPriceEt.getEditableText().toString()) * 100 + "";
        } else {
            mPublishExpressRequest.heavyPromotionPrice = null;
        }

        if (!TextUtils.isEmpty(mTodayLightPriceEt.getEditableText())) {
            mPublishExpressRequest.lightPromotionPrice = NumberUtil.getInteger(mTodayLightPriceEt.getEditableText().toString()) * 100 + "";
        } else {
            mPublishExpressRequest.lightPromotionPrice = null;
        }

        // The remark and the tags are null when empty.
        if (!TextUtils.isEmpty(mRemarkTv.getText())) {
            mPublishExpressRequest.remark = mRemarkTv.getText().toString();
        } else {
            mPublishExpressRequest.remark = null;
        }

        if (mSelectedTagList.size() > 0) {
            mPublishExpressRequest.tagList = mSelectedTagList;
        } else {
            mPublishExpressRequest.tagList = null;
        }
        // Punctuality is the raw qualification value when the switch is on, for example "1", and
        // "0" when it is off.
        if (mSwitch.isChecked()) {
            mPublishExpressRequest.punctuality = mQualification + "";
        } else {
            mPublishExpressRequest.punctuality = "0";
        }
        // The time fields are sent only when the user is qualified and the switch is on, matching
        // the checks in checkParamsOk.
        if (mIsQualification && mSwitch.isChecked()) {
            mPublishExpressRequest.departureTime = mDepartTimeTv.getText().toString();
            mPublishExpressRequest.transportDuration = mTransportTimeEt.getEditableText().toString();
        } else {
            mPublishExpressRequest.departureTime = null;
            mPublishExpressRequest.transportDuration = null;
        }

    }

    /**
     *   发布线路必填项
     */
    private boolean checkParamsOk() {
        // Checks run in form order and stop at the first gap with a prompt naming it. Start and
        // end are judged by their texts, which only accepted picks or intent presets fill.
        if (TextUtils.isEmpty(mStartTv.getText())) {
            ToastUtil.showToast(this, "请选择出发地");
            return false;
        }

        if (TextUtils.isEmpty(mEndTv.getText())) {
            ToastUtil.showToast(this, "请选择目的地");
            return false;
        }

        if (TextUtils.isEmpty(mStartBranchTv.getText())) {
            ToastUtil.showToast(this, "请选择出发地网点");
            return false;
        }

        if (TextUtils.isEmpty(mEndBranchTv.getText())) {
            ToastUtil.showToast(this, "请选择目的地网点");
            return false;
        }

        // Only the standard prices are required; the same-day prices are optional.
        if (TextUtils.isEmpty(mHeavyPriceEt.getEditableText())) {
            ToastUtil.showToast(this, "重货标准价格未填写");
            return false;
        }

        if (TextUtils.isEmpty(mLightPriceEt.getEditableText())) {
            ToastUtil.showToast(this, "泡货标准价格未填写");
            return false;
        }

        // Departure and transport times are required only under the same condition that sends
        // them.
        if (mIsQualification && mSwitch.isChecked()) {
            if (TextUtils.isEmpty(mDepartTimeTv.getText())) {
                ToastUtil.showToast(this, "发车时间未选择");
                return false;
            }
            if (TextUtils.isEmpty(mTransportTimeEt.getEditableText())) {
                ToastUtil.showToast(this, "运输时间未填写");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A branch result replaces the whole list and the label. A cancelled chooser leaves both
        // as they were.
        if(requestCode == REQUEST_START_BRANCH && resultCode == RESULT_OK){
            mDepartureBranchList = data.getIntegerArrayListExtra("idlist");
            mStartBranchTv.setText(data.getStringExtra("name"));
        }
        if(requestCode == REQUEST_END_BRANCH && resultCode == RESULT_OK){
            mDestinationBranchList = data.getIntegerArrayListExtra("idlist");
            mEndBranchTv.setText(data.getStringExtra("name"));
        }
    }

    /**
     * Answer from the low-price confirmation. Yes publishes as entered. No clears each standard
     * price below getPriceLimit() and reopens the keyboard.
     */
    @Override
    protected void setConfirmPriceSure(boolean confirmResult) {
        super.setConfirmPriceSure(confirmResult);
        if (confirmResult) {
            createPublishRequest();
            publishExpress();
        } else {
            // Uses the same integer reading and limit as RootClickListener, so only the prices
            // that triggered the dialog are cleared.
            if (NumberUtil.getInteger(mLightPriceEt.getEditableText().toString()) < getPriceLimit()) {
                mLightPriceEt.setText("");
                mLightPriceEt.requestFocus();
            }
            // The heavy field is checked last, so when both prices are too low it ends up holding
            // focus.
            if (NumberUtil.getInteger(mHeavyPriceEt.getEditableText().toString()) < getPriceLimit()) {
                mHeavyPriceEt.setText("");
                mHeavyPriceEt.requestFocus();
            }
            UiTools.showSoftInputWindow(this, null);
        }
    }

    /**
     * Bottom dialog for picking up to three remark tags and typing a remark. OK writes both back
     * into the activity's views and tag list.
     */
    class InputWithTagDialog extends BaseDialog {
        /**
         * vals is the activity's own tag list object, so positions in mSelectPosSet match its
         * entries.
         */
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
            final EditText et = (EditText) findViewById(R.id.input_something);
            final TextView inputCount = (TextView) findViewById(R.id.tv_change_input_something);

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectPosSet == null){
                        ToastUtil.showToast(RouterPublishActivity.this, "请选择标签");
                    }else {
                        KeyboardUtils.hideKeyboard(et);
                        // OK appends every selected tag to mSelectedTagList, so the list is
                        // cleared first. Without this, confirming again would repeat tags.
                        mSelectedTagList.clear();
                        // Rebuilds the tag texts from the chosen positions. The set's iteration
                        // order decides the tag order.
                        Iterator<Integer> it = mSelectPosSet.iterator();
                        while (it.hasNext()) {
                            mSelectedTagList.add(mDefaultTagList.get(it.next()));
                        }

                        // The remark text is replaced, or cleared when the input is empty.
                        if (!TextUtils.isEmpty(et.getEditableText())) {
                            mRemarkTv.setText(et.getEditableText().toString());
                        } else {
                            mRemarkTv.setText("");
                        }

                        // Four outcomes: tags with text show the tags, the divider and the remark;
                        // tags alone hide the divider and the remark; text alone shows the remark;
                        // neither shows the hint.
                        if (mSelectedTagList.size() > 0) {
                            mTagLayout.setVisibility(View.VISIBLE);
                            mRemarkHintTv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(et.getEditableText())) {
                                mTagLineView.setVisibility(View.VISIBLE);
                                mRemarkTv.setVisibility(View.VISIBLE);
                            } else {
                                mTagLineView.setVisibility(View.GONE);
                                mRemarkTv.setVisibility(View.GONE);
                            }

                        } else {
                            mTagLayout.setVisibility(View.GONE);
                            mTagLineView.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(et.getEditableText())) {
                                mRemarkTv.setVisibility(View.VISIBLE);
                            } else {
                                mRemarkHintTv.setVisibility(View.VISIBLE);
                            }
                        }

                        // Redraws the tag icons from the rebuilt list.
                        TagUtil.buildCommonLabelIcons(RouterPublishActivity.this, mTagLayout, mSelectedTagList);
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

            // Bottom-anchored, full-width dialog that closes on an outside touch.
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            setCanceledOnTouchOutside(true);
            final TagFlowLayout mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
            // At most three tags can be selected.
            mFlowLayout.setMaxSelectCount(3);
            mFlowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mTypeAdapter = new TagAdapter<String>(vals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    TextView tv = (TextView) LayoutInflater.from(RouterPublishActivity.this).inflate(R.layout.tv, mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            // The earlier positions are preselected before the adapter is attached.
            mTypeAdapter.setSelectedList(mSelectPosSet);
            mFlowLayout.setAdapter(mTypeAdapter);

            // On reopening, the saved remark is shown with its counter: a 15-character remark
            // shows "15/120".
            if (mRemarkTv.getText() != null && !TextUtils.isEmpty(mRemarkTv.getText().toString())) {
                et.setText(mRemarkTv.getText().toString());
                String input  = mRemarkTv.getText().toString();
                inputCount.setText(String.format("%s/120",input.length()));
            }

            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recounts on every change; the counter shows the current length over 120.
                    String input  = et.getText().toString();
                    inputCount.setText(String.format("%s/120",input.length()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // The shared set is replaced on each change, so closing with cancel still
                    // keeps the new selection for the next open.
                    mSelectPosSet = selectPosSet;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any picker view still open when the screen is destroyed.
        if (mSingleStartPlaceHelper != null) {
            mSingleStartPlaceHelper.hideView();
        }

        if (mSingleEndPlaceHelper != null) {
            mSingleEndPlaceHelper.hideView();
        }

        if (mMultiMiddlePlaceHelper != null) {
            mMultiMiddlePlaceHelper.hideView();
        }
    }

    class RootClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // While the root layout is visible, the click goes to LogInContext instead of
            // publishing.
            if (mRootLayout.getVisibility() == View.VISIBLE) {
                LogInContext.getLogInContextInstance().sendCargoOrExpress(RouterPublishActivity.this, mRootLayout, false);
            } else if (checkParamsOk()) {
                // A standard price below getPriceLimit() asks for confirmation first, and the
                // answer returns through setConfirmPriceSure. Otherwise the click is tracked and
                // the line is published at once.
                if (NumberUtil.getInteger(mHeavyPriceEt.getEditableText().toString()) < getPriceLimit()
                        || NumberUtil.getInteger(mLightPriceEt.getEditableText().toString()) < getPriceLimit()) {
                    showConfirmPriceDialog();
                } else {
                    UmengUtil.trackEvent("clickPublishSpecialLine", getResources().getString(R.string.common_click_publish_special_line),
                            new Object[]{"origin", SpUtil.mLastPageNme}, mTrackPageName);
                    createPublishRequest();
                    publishExpress();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logged-in users confirm before leaving, because edits on this screen are not kept.
        if(LoginCookies.isLogin()){
            showExitConfirmDialog();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Cancel only closes the dialog; OK finishes this screen.
     */
    private void showExitConfirmDialog(){
        new XWAlertDialog.Builder(this)
                .setTitle("退出该页面后编辑的内容不会保留，是否确认退出？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouterPublishActivity.this.finish();
                    }
                }).show();
    }
}
