/*
 * Places an order that assigns cargo to a chosen line or company. It reads the line, cargo and
 * company ids from the launching intent, loads an initial model from the server and, when an
 * existing cargo id was passed, prefills the form from it. The user fills in cargo name, type,
 * package, weight, volume, times, address, freight and remark through pickers, tag dialogs and
 * text watchers, which write to shared fields such as the date indexes, the delivery timestamp and
 * the cargo type code. Submitting runs checkParamsOk, then checkPunctuality, then assignCarog,
 * which sends either an existing-cargo or a new-cargo request. A response without a pay URL opens
 * the success page and closes this screen; a response with a pay URL opens payment and waits for
 * EventBus pay or cancel events before finishing.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.TimeUtils;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.CancelPayEvent;
import com.ixdetor.events.FinishExpressSearchEvent;
import com.ixdetor.events.PayEvent;
import com.ixdetor.events.RefreshCargoingHistoryListEvent;
import com.ixdetor.events.RefreshCargoingListEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.DirectoryInfo;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.ui.adapter.GridViewAdapter;
import com.ixdetor.lib_common.ui.model.AssignModel;
import com.ixdetor.lib_common.ui.model.AssignParams;
import com.ixdetor.lib_common.ui.model.CalArriveTimeModel;
import com.ixdetor.lib_common.ui.model.CheckPunctualityModel;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.network.model.ExistCargo;
import com.ixdetor.lib_common.ui.network.model.InitAssignModel;
import com.ixdetor.lib_common.ui.network.model.NewCargo;
import com.ixdetor.lib_common.ui.network.request.AssignExistCargoRequest;
import com.ixdetor.lib_common.ui.network.request.AssignNewCargoRequest;
import com.ixdetor.lib_common.ui.view.DatePeriodPicker;
import com.ixdetor.lib_common.ui.view.DateTimePicker;
import com.ixdetor.lib_common.ui.view.InputAction;
import com.ixdetor.lib_common.ui.view.InputWithTagDialog;
import com.ixdetor.lib_common.ui.view.NonScrollGridView;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.TagUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.web.ui.WebviewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpressAssignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The weight and volume watchers allow at most INTEGER_COUNT integer digits and DECIMAL_COUNT
     * decimal digits. Their sum, 4, is also the text length below which the watchers skip all
     * trimming.
     */
    private static final int INTEGER_COUNT = 3;
    private static final int DECIMAL_COUNT = 1;
    /**
     * Request code that onActivityResult matches to read the cargo name picked in
     * CargoNameChooseActivity.
     */
    private static final int RESQUEST_CODE_CHOOSE_CARGONAME_FROM_ASSIGN = 106;
    /**
     * Read from the "lineId" extra and set to -1 when that extra is absent. It is sent to
     * initAssign, checkPunctuality and calArriveTime, and added to tracking events.
     */
    private long mLineId;
    /**
     * -1, the extra's default, means a new cargo. Both assignCarog and the prefill step in
     * getExpressAssignInfo branch on this value.
     */
    private long mCargoId;
    private MainTabTitleBar mTitleBar;
    private ImageView mIvPunctuality; //准时达标志
    private RelativeLayout mPickupTimeRl;
    private TextView mPickupTimeTv;
    private LinearLayout mPunctualityLl; //准时达
    private TextView mTimeTv; //配置准时达时间
    private ImageView mPhoneIv;
    private TextView mCargoNameTv;
    private EditText mCargoNumEt;
    private TextView mPackageMethodTv;
    private EditText mWeightEt;
    private EditText mVolumeEt;
    private TextView mDeliveryTimeTv;
    private EditText mDeliveryAddressEt;
    private EditText mFreightFeeEt;
    private EditText mRemarkEt;
    private TextView mRemarkNumTv;
    private TextView mSubmitTv;
    private CheckBox mPunctualProtocolCb;
    private CheckBox mTransportProtocolCb;
    private TextView mPunctualProtocolTv;
    private TextView mTransportProtocolTv;
    private TextView mDepartureTv;
    private TextView mDestinationTv;
    private String mCargoName;
    private NonScrollGridView mCargoTypeGv;
    private GridViewAdapter mCargoTypeAdapter;
    private List<String> mCargoTypeList;
    private View mViewLine;
    /**
     * Index of the selected type in mCargoTypeList. -1 means nothing is selected, and
     * checkParamsOk then rejects the form.
     */
    private int mCargoTypePosition = -1;
    /**
     * Cargo type code sent with the request. It is the grid position plus one when the user picks
     * a type here, or the server's cargoType when the form is prefilled.
     */
    private String mCargoTypeCode;
    private TextView mDepartureCityTv;
    private TextView mDepartureDistrictTv;
    private TextView mDestinationCityTv;
    private TextView mDestinationDistrictTv;
    private TextView mArriveTypeTv;
    private LinearLayout mHeavyPriceLl;
    private TextView mHeavyPriceTv;
    private TextView mHeavyPromotionPriceTv;
    private LinearLayout mLightPriceLl;
    private TextView mLightPriceTv;
    private TextView mLightPromotionPriceTv;
    private TextView mDepartureArrivalTimeTv;
    private ImageView mCompanyAvatorIv;
    private TextView mCompanyNameTv;
    private LinearLayout mTagLl;
    private TextView mPunctualityScriptTv;
    /**
     * Server model set by getExpressAssignInfo. It stays null until that call succeeds, and the
     * protocol links and the submit path check it before using it.
     */
    private InitAssignModel mInitAssignModel;
    private String mCargoTypeStr;
    /**
     * Stays 0 when no "componyId" extra was passed. initView uses 0 to show the line header
     * instead of the company city row.
     */
    private long mComponyId;
    private TextView mPredictTimeTv;
    private RelativeLayout mPredictTimeRl;
    /**
     * Date and hour positions passed to DateTimePicker.setSelectedItem, so the delivery picker
     * reopens on the last choice or on the prefilled time.
     */
    private int mDateIndex;
    private int mHourIndex;
    private boolean mIsWeightOverLimit = false;
    private boolean mIsVolumeOverLimit = false;
    /**
     * Both input helpers are created during field initialisation, so each reads its directory tag
     * list once per activity instance.
     */
    final InputAction packageTypeInput = new PackageTypeInput(this);
    final InputAction mRemarkInput = new RemarkInput(this);
    /**
     * yyyy-MM-dd day set only by selectLoadTime. It is sent as request.deliveryDay and stays null
     * if the pickup picker was never used.
     */
    private String mDeliveryDay;
    /**
     * Day string taken from the Date chosen in the delivery picker. selectDeliveryLoadTime
     * combines it with mDeliveryHour to build mDeliveryTimeStamp.
     */
    private String mDeliveryDayStr;
    /**
     * Order detail URL kept from the assign response, so that a later successful PayEvent can
     * route to the success page with it.
     */
    private String mOrderDetailUrl;
    private int mDeliveryHour;
    /**
     * One-based position of the chosen pickup period in DatePeriodPicker.TIME_STR. It is 0 when no
     * period was picked or the label was not found.
     */
    private int mDayTimeType;
    private boolean mIsNeedNotice;
    private TextView mNoticeTv;
    private LinearLayout mNoticeLl;
    private View mSplitView;
    /**
     * Set when the remark reaches 119 characters, so the limit toast shows once when the length
     * then reaches 120.
     */
    private boolean mIslMaxCount;
    private LinearLayout mExpressContainreLayout;
    private LinearLayout mLExpressLayout;
    private LinearLayout mRlCompanyCityLayout;
    /**
     * Delivery time in epoch milliseconds, taken from the prefilled cargo or from the delivery
     * picker. Requests include it only when it is positive.
     */
    private long mDeliveryTimeStamp;
    private boolean mIsPunctualArrival;
    private RelativeLayout mRlComponyLayout;

    /**
     * Builds an intent for a new cargo on a line. cargoId and componyId are left out, so onCreate
     * falls back to -1 and 0.
     */
    public static Intent buildIntent(Context context, long lineId) {
        Intent intent = new Intent(context, ExpressAssignActivity.class);
        intent.putExtra("lineId", lineId);
        return intent;
    }

    /**
     * Builds an intent that also carries an existing cargo id. That id switches the screen to
     * prefilling and to the existing-cargo request.
     */
    public static Intent buildIntent(Context context, long lineId, long cargoId) {
        Intent intent = new Intent(context, ExpressAssignActivity.class);
        intent.putExtra("lineId", lineId);
        intent.putExtra("cargoId", cargoId);
        return intent;
    }

    /**
     * Copies all three ids from params. A non-zero componyId selects the company layout in
     * initView.
     */
    public static Intent buildIntent(Context context, AssignParams params) {
        Intent intent = new Intent(context, ExpressAssignActivity.class);
        intent.putExtra("lineId", params.lineId);
        intent.putExtra("cargoId", params.cargoId);
        intent.putExtra("componyId", params.componyId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ids must be read before initView, which picks header visibility from mComponyId, and
        // before getExpressAssignInfo, which sends all three ids to the server.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_assign_express);
        if (getIntent() != null) {
            mLineId = getIntent().getLongExtra("lineId", -1);
            mCargoId = getIntent().getLongExtra("cargoId", -1);
            if (getIntent().hasExtra("componyId")) {
                mComponyId = getIntent().getLongExtra("componyId", 0);
            }
        }
        initView();
        getExpressAssignInfo();
    }

    @Override
    public void onResume() {
        // Tracks each visit with the previous page name and the line id. The mTrackPageName set
        // here is reused by the click tracking in onClick.
        super.onResume();
        mTrackPageName = "CargoAsignLine";
        UmengUtil.trackEvent("gotoCargoAsignLine", getResources().getString(R.string.common_goto_cargo_line),
                new Object[]{"origin", SpUtil.mLastPageNme, "lineId", mLineId + " "}, mTrackPageName);
    }

    private void initView() {
        // Only binds views and wires listeners. No server data is shown until
        // getExpressAssignInfo's callback fills the views.
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("指定下单");
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get an exit confirmation because their edits would be lost;
                // other users leave at once. This matches onBackPressed.
                if (LoginCookies.isLogin()) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
            }
        });
        mCargoTypeGv = (NonScrollGridView) findViewById(R.id.gridView);
        mCargoTypeList = DirectoryInfo.getCargoType();
        mCargoTypeAdapter = new GridViewAdapter(this, mCargoTypeList);
        mRlComponyLayout = (RelativeLayout) findViewById(R.id.layout_company_info);
        mLExpressLayout = (LinearLayout) findViewById(R.id.layout_header_express);
        mRlCompanyCityLayout = (LinearLayout) findViewById(R.id.item_company_city);
        // Exactly one of the two headers is visible: the express header when there is no company
        // id, and the company city row otherwise.
        mLExpressLayout.setVisibility(mComponyId == 0 ? View.VISIBLE : View.GONE);
        mRlCompanyCityLayout.setVisibility(mComponyId == 0 ? View.GONE : View.VISIBLE);
        mDepartureTv = (TextView) findViewById(R.id.company_tv_depature_city);
        mDestinationTv = (TextView) findViewById(R.id.company_tv_destination_city);
        mExpressContainreLayout = (LinearLayout) findViewById(R.id.assign_express_container);
        mCargoTypeGv.setAdapter(mCargoTypeAdapter);
        mCargoTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One tap updates the adapter highlight, the index, the label and the code
                // together. The label is later passed to the cargo name chooser.
                mCargoTypeAdapter.changeState(position);
                mCargoTypePosition = position;
                mCargoTypeStr = mCargoTypeList.get(position);
                setCargoTypeCode();
            }
        });
        mDepartureCityTv = (TextView) findViewById(R.id.tv_depature_city);
        mDepartureDistrictTv = (TextView) findViewById(R.id.tv_depature_district);
        mDestinationCityTv = (TextView) findViewById(R.id.tv_destination_city);
        mDestinationDistrictTv = (TextView) findViewById(R.id.tv_destination_district);
        mIvPunctuality = (ImageView) findViewById(R.id.iv_punctuality);
        mArriveTypeTv = (TextView) findViewById(R.id.tv_arrive_type);
        mHeavyPriceLl = (LinearLayout) findViewById(R.id.ll_heavy_price);
        mHeavyPriceTv = (TextView) findViewById(R.id.tv_heavy_price);
        mHeavyPromotionPriceTv = (TextView) findViewById(R.id.tv_heavy_promotion_price);
        mSplitView = findViewById(R.id.view_split);
        mLightPriceLl = (LinearLayout) findViewById(R.id.ll_light_price);
        mLightPriceTv = (TextView) findViewById(R.id.tv_light_price);
        mLightPromotionPriceTv = (TextView) findViewById(R.id.tv_light_promotion_price);
        mDepartureArrivalTimeTv = (TextView) findViewById(R.id.tv_depature_arrival_time);
        mCompanyAvatorIv = (ImageView) findViewById(R.id.iv_company_avator);
        mCompanyNameTv = (TextView) findViewById(R.id.tv_company_name);
        mTagLl = (LinearLayout) findViewById(R.id.ll_tag_list);
        mPunctualityScriptTv = (TextView) findViewById(R.id.tv_punctuality_script);
        mTimeTv = (TextView) findViewById(R.id.tv_time_inteval);
        mTimeTv.setVisibility(View.GONE);
        mPhoneIv = (ImageView) findViewById(R.id.iv_phone);
        mPhoneIv.setVisibility(View.GONE);
        mCargoNameTv = (TextView) findViewById(R.id.tv_cargo_name2);
        mCargoNameTv.setOnClickListener(this);
        findViewById(R.id.rl_cargo_name).setOnClickListener(this);
        mCargoNumEt = (EditText) findViewById(R.id.et_cargo_num);
        mPackageMethodTv = (TextView) findViewById(R.id.tv_package_method);
        mPackageMethodTv.setOnClickListener(this);
        findViewById(R.id.rl_package_method).setOnClickListener(this);
        mWeightEt = (EditText) findViewById(R.id.et_weight);
        mWeightEt.addTextChangedListener(new WeightTextWatcher());
        mVolumeEt = (EditText) findViewById(R.id.et_volume);
        mVolumeEt.addTextChangedListener(new VolumeTextWatcher());
        mPunctualityLl = (LinearLayout) findViewById(R.id.layout_punctuality);
        mPunctualProtocolCb = (CheckBox) findViewById(R.id.cb_punctual_protocol);
        mPunctualProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each checkbox sets submit's enabled state from its own value only, so the button
                // follows whichever box was toggled last. For example, unchecking one box and then
                // checking the other enables submit again.
                mSubmitTv.setEnabled(isChecked);
            }
        });
        mPunctualProtocolTv = (TextView) findViewById(R.id.tv_punctual_protocol);
        mPunctualProtocolTv.setOnClickListener(this);
        mPickupTimeRl = (RelativeLayout) findViewById(R.id.rl_pickup_time);
        mPickupTimeRl.setOnClickListener(this);
        mPickupTimeTv = (TextView) findViewById(R.id.tv_pickup_time);
        mPickupTimeTv.setOnClickListener(this);
        mViewLine = findViewById(R.id.view_line);
        mPredictTimeRl = (RelativeLayout) findViewById(R.id.layout_predict_time);
        mPredictTimeTv = (TextView) findViewById(R.id.tv_predict_time);
        mFreightFeeEt = (EditText) findViewById(R.id.et_freight_account);
        mRemarkEt = (EditText) findViewById(R.id.et_remark);
        // The remark field takes no focus and shows no cursor. Taps open RemarkInput's tag dialog
        // instead, and its confirm writes the text back into this field.
        mRemarkEt.setCursorVisible(false);
        mRemarkEt.setFocusable(false);
        mRemarkEt.setFocusableInTouchMode(false);
        mRemarkEt.setOnClickListener(this);
        findViewById(R.id.rl_remark).setOnClickListener(this);
        mRemarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // The counter shows the current length out of 120. Reaching 119 arms the flag, and
                // reaching 120 while armed shows the toast and disarms it. So typing 118, 119, 120
                // shows the toast once, and deleting back to 119 and typing again shows it again.
                mRemarkNumTv.setText(length + "/" + 120);
                if (length == 119) {
                    mIslMaxCount = true;
                }
                if (length == 120 && mIslMaxCount) {
                    ToastUtil.showToast(ExpressAssignActivity.this, "最多输入120个字符");
                    mIslMaxCount = false;
                }
            }
        });
        // The watcher above uses this view but is assigned before it. The watcher runs only on
        // later text changes, so this order works as long as no remark text is set before this
        // assignment.
        mRemarkNumTv = (TextView) findViewById(R.id.tv_remark_num);
        mTransportProtocolCb = (CheckBox) findViewById(R.id.cb_transport_protocol);
        mTransportProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSubmitTv.setEnabled(isChecked);
            }
        });
        mTransportProtocolTv = (TextView) findViewById(R.id.tv_transport_protocol);
        mTransportProtocolTv.setOnClickListener(this);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mSubmitTv.setOnClickListener(this);
        mDeliveryTimeTv = (TextView) findViewById(R.id.tv_delivery_time);
        mDeliveryTimeTv.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_delivery_time_title)).setTextSize(14);
        ((TextView) findViewById(R.id.tv_delivery_time)).setTextSize(14);
        ((TextView) findViewById(R.id.tv_delivery_address_title)).setTextSize(14);
        ((EditText) findViewById(R.id.et_delivery_address)).setTextSize(14);
        findViewById(R.id.rl_delivery_time).setOnClickListener(this);
        mDeliveryAddressEt = (EditText) findViewById(R.id.et_delivery_address);
    }

    private void setCargoTypeCode() {
        // Converts the zero-based grid position into a one-based string code; for example,
        // position 2 gives "3". Does nothing while no type is selected.
        if (mCargoTypePosition >= 0) {
            mCargoTypeCode = String.valueOf(mCargoTypePosition + 1);
        }
    }

    private void getExpressAssignInfo() {
        // Shows a progress dialog that onComplete dismisses on success and on failure. On success
        // it fills the line, company and cargo sections in that order, so company values overwrite
        // the line values both share, such as avatar, name, tags and the punctuality rows.
        showProgress(R.string.common_loading);
        CommonApi.initAssign(mLineId, mCargoId, mComponyId).enqueue(new YddCallback<InitAssignModel>() {
            @Override
            public void onSuccess(InitAssignModel model) {
                if (model != null) {
                    mInitAssignModel = model;
                    // Both branches below change this same params object. The company branch runs
                    // later and wins when both infos are present.
                    LinearLayout.LayoutParams expressParam = (LinearLayout.LayoutParams) mExpressContainreLayout.getLayoutParams();
                    if (model.lineInfo != null) {
                        expressParam.setMargins(DensityUtil.dip2px(ContextUtil.get(), 12), DensityUtil.dip2px(ContextUtil.get(), 12), DensityUtil.dip2px(ContextUtil.get(), 12), DensityUtil.dip2px(ContextUtil.get(), 12));
                        mExpressContainreLayout.setPadding(DensityUtil.dip2px(ContextUtil.get(), 16), DensityUtil.dip2px(ContextUtil.get(), 10), DensityUtil.dip2px(ContextUtil.get(), 16), DensityUtil.dip2px(ContextUtil.get(), 14));
                        mDepartureCityTv.setText(model.lineInfo.getDepartureCity());
                        mDepartureDistrictTv.setText(model.lineInfo.getDepartureDistrict());
                        mDestinationCityTv.setText(model.lineInfo.getDestinationCity());
                        mDestinationDistrictTv.setText(model.lineInfo.getDestinationDistrict());
                        mIvPunctuality.setVisibility(model.lineInfo.isPunctuality() ? View.VISIBLE : View.GONE);
                        mArriveTypeTv.setVisibility(model.lineInfo.isPunctuality() ? View.GONE : View.VISIBLE);
                        mArriveTypeTv.setText(model.lineInfo.getArrivalTypeStr());
                        // With a promotion, the original price is struck through and the promotion
                        // price is shown beside it. Without one, the price with its unit is shown
                        // alone.
                        if (model.lineInfo.hasHeavyPromotion()) {
                            // setFlags replaces the paint flags with strike-through plus
                            // anti-alias.
                            mHeavyPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            mHeavyPriceTv.setText(model.lineInfo.getHeavyPrice());//显示原来的价格
                            mHeavyPromotionPriceTv.setVisibility(View.VISIBLE);
                            mHeavyPromotionPriceTv.setText(model.lineInfo.getHeavyPromotionPrice());
                        } else {
                            mHeavyPriceTv.setText(model.lineInfo.getHeavyPriceWithUnit());
                            mHeavyPromotionPriceTv.setVisibility(View.GONE);
                        }
                        if (model.lineInfo.hasLightPromotion()) {
                            mLightPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            mLightPriceTv.setText(model.lineInfo.getLightPrice());//显示原来的价格
                            mLightPromotionPriceTv.setVisibility(View.VISIBLE);
                            mLightPromotionPriceTv.setText(model.lineInfo.getLightPromotionPrice());
                        } else {
                            mLightPriceTv.setText(model.lineInfo.getLightPriceWithUnit());
                            mLightPromotionPriceTv.setVisibility(View.GONE);
                        }
                        // A price row is hidden when the line has no price of that kind. The split
                        // divider follows the light price row.
                        mHeavyPriceLl.setVisibility(model.lineInfo.hasHeavyPrice() ? View.VISIBLE : View.GONE);
                        mLightPriceLl.setVisibility(model.lineInfo.hasLightPrice() ? View.VISIBLE : View.GONE);
                        mSplitView.setVisibility(model.lineInfo.hasLightPrice() ? View.VISIBLE : View.GONE);
                        if (!TextUtils.isEmpty(model.lineInfo.showTransportTime)) {
                            mDepartureArrivalTimeTv.setVisibility(View.VISIBLE);
                            mDepartureArrivalTimeTv.setText(model.lineInfo.showTransportTime);
                        } else {
                            mDepartureArrivalTimeTv.setVisibility(View.GONE);
                        }
                        ImageLoader.with(ExpressAssignActivity.this)
                                .centerCrop()
                                .load(model.lineInfo.avatarUrl)
                                .into(mCompanyAvatorIv);
                        mCompanyNameTv.setText(model.lineInfo.companyName);
                        TagUtil.buildLabelIcons(ExpressAssignActivity.this, mTagLl, model.lineInfo.showTagList);
                        if (!TextUtils.isEmpty(model.lineInfo.punctualityScript)) {
                            mPunctualityScriptTv.setVisibility(View.VISIBLE);
                            mPunctualityScriptTv.setText(model.lineInfo.punctualityScript);
                        } else {
                            mPunctualityScriptTv.setVisibility(View.GONE);
                        }
                        // Punctual lines (punctuality 1) show the punctuality and pickup-period
                        // rows and hide the delivery time and address block. All other lines show
                        // the reverse.
                        if (model.lineInfo.punctuality == 1) {
                            mPunctualityLl.setVisibility(View.VISIBLE);
                            mPickupTimeRl.setVisibility(View.VISIBLE);
                            findViewById(R.id.layout_delivery_time_and_address).setVisibility(View.GONE);
                        } else {
                            mPunctualityLl.setVisibility(View.GONE);
                            mPickupTimeRl.setVisibility(View.GONE);
                            findViewById(R.id.layout_delivery_time_and_address).setVisibility(View.VISIBLE);
                        }
                    }
                    if (model.companyInfo != null) {
                        // Company mode resizes the avatar to 42dp and shows the company's avatar,
                        // name and tags. It always shows the delivery block and hides the
                        // punctuality rows, undoing whatever the line branch set.
                        mRlComponyLayout.setPadding(0, 0, 0, DensityUtil.dip2px(ContextUtil.get(), 15));
                        expressParam.setMargins(0, 0, 0, DensityUtil.dip2px(ContextUtil.get(), 12));
                        mExpressContainreLayout.setPadding(DensityUtil.dip2px(ContextUtil.get(), 14), 0, DensityUtil.dip2px(ContextUtil.get(), 16), 0);
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mCompanyAvatorIv.getLayoutParams();
                        imageParams.width = DensityUtil.dip2px(ContextUtil.get(), 42);
                        imageParams.height = DensityUtil.dip2px(ContextUtil.get(), 42);
                        mCompanyAvatorIv.setLayoutParams(imageParams);
                        ImageLoader.with(ExpressAssignActivity.this)
                                .centerCrop()
                                .load(model.companyInfo.avatarUrl)
                                .into(mCompanyAvatorIv);
                        mCompanyNameTv.setText(model.companyInfo.companyName);
                        TagUtil.buildLabelIcons(ExpressAssignActivity.this, mTagLl, model.companyInfo.showTagList);
                        mPunctualityLl.setVisibility(View.GONE);
                        mPickupTimeRl.setVisibility(View.GONE);
                        findViewById(R.id.layout_delivery_time_and_address).setVisibility(View.VISIBLE);
                        mPunctualityScriptTv.setVisibility(View.GONE);
                    }
                    // Prefills only when an existing cargo id was passed. Most fields are filled
                    // only when the server value is non-empty or non-zero; otherwise the view
                    // keeps its hint.
                    if (mCargoId != -1 && model.cargoInfo != null) {
                        if (!TextUtils.isEmpty(model.cargoInfo.deliveryAddress)) {
                            mDeliveryAddressEt.setText(model.cargoInfo.deliveryAddress);
                        }
                        mDepartureTv.setText(model.cargoInfo.getDepartureCity() + " " + model.cargoInfo.getDepartureDistrict());
                        mDestinationTv.setText(model.cargoInfo.getDestinationCity() + " " + model.cargoInfo.getDestinationDistrict());
                        // A future delivery time also moves the picker selection. A later day uses
                        // the absolute hour, while today uses hourIndex minus the current hour
                        // minus 1; for example, current hour 14 and delivery hour 17 give index 2.
                        // A past time keeps the earlier indexes but is still displayed.
                        if (model.cargoInfo.deliveryTime > 0) {
                            Date date = new Date(System.currentTimeMillis());
                            int dayDistance = TimeUtils.daysBetween(date, TimeUtils.getDate(model.cargoInfo.deliveryTime));
                            int hourIndex = TimeUtils.getHourOfTime(model.cargoInfo.deliveryTime);
                            if (dayDistance > 0 || (dayDistance == 0 && TimeUtils.getCurrentHour() < hourIndex)) {
                                mDateIndex = dayDistance;
                                mHourIndex = dayDistance == 0 ? hourIndex - TimeUtils.getCurrentHour() - 1 : hourIndex;
                            }
                            StringBuilder sbDate = new StringBuilder();
                            sbDate.append(TimeUtils.getNormalDate(ExpressAssignActivity.this, model.cargoInfo.deliveryTime)).append(" ")
                                    .append(TimeUtils.getWeekOfDate(ExpressAssignActivity.this, model.cargoInfo.deliveryTime)).append(" ")
                                    .append(DateTimePicker.TIME_STR[hourIndex]);
                            mDeliveryTimeTv.setText(sbDate);
                            mDeliveryTimeStamp = model.cargoInfo.deliveryTime;
                        }
                        mCargoName = model.cargoInfo.cargoName;
                        // The code comes straight from the server, but the grid position is found
                        // by matching the description text. A description that is not in the list
                        // leaves the position at -1, and submission is blocked until a type is
                        // picked.
                        mCargoTypeCode = String.valueOf(model.cargoInfo.cargoType);
                        mCargoNameTv.setText(model.cargoInfo.cargoName);
                        mCargoTypeStr = model.cargoInfo.cargoTypeDesc;
                        mCargoTypePosition = getPosition(mCargoTypeList, model.cargoInfo.cargoTypeDesc);
                        mCargoTypeAdapter.changeState(mCargoTypePosition);
                        // Counts that are not positive are left blank.
                        if (NumberUtil.getInteger(model.cargoInfo.cargoNumber) > 0) {
                            mCargoNumEt.setText(model.cargoInfo.cargoNumber);
                        }
                        mPackageMethodTv.setText(model.cargoInfo.cargoPackageType);
                        if (!NumberUtil.isFloatPointEquals(model.cargoInfo.weight, 0)) {
                            mWeightEt.setText(NumberUtil.getNumWithoutUselessZero(model.cargoInfo.weight));
                        }
                        if (!NumberUtil.isFloatPointEquals(model.cargoInfo.volume, 0)) {
                            mVolumeEt.setText(NumberUtil.getNumWithoutUselessZero(model.cargoInfo.volume));
                        }
                        if (model.cargoInfo.freight != 0) {
                            // The stored freight is 100 times the amount the user types. It is
                            // divided by 100 here and multiplied by 100 on submit; for example, a
                            // typed 50 is sent as "5000".
                            mFreightFeeEt.setText(model.cargoInfo.freight / 100 + "");
                        }
                        if (!TextUtils.isEmpty(model.cargoInfo.remark)) {
                            mRemarkEt.setText(model.cargoInfo.remark);
                        }

                    }
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // Failure only shows a toast. The model stays null, and a later submit tap reloads
                // it through checkPunctuality.
                ToastUtil.showToast(ExpressAssignActivity.this, msg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    private String getCargoNumber(String number) {
        // Returns an empty string for "0" and any other value, null included, unchanged.
        String cargoNumber = number;
        if ("0".equals(number)) {
            cargoNumber = "";
        }
        return cargoNumber;
    }

    private int getPosition(List<String> cargoTypeList, String cargoType) {
        // Linear search by equals. Returns -1 for a null or empty type, or when no entry matches.
        if (!TextUtils.isEmpty(cargoType)) {
            for (int i = 0; i < cargoTypeList.size(); i++) {
                if (cargoType.equals(cargoTypeList.get(i))) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cargo name chooser gets the current type label and name, and its result comes back
        // through onActivityResult.
        if (id == R.id.tv_cargo_name2 || id == R.id.rl_cargo_name) {
            Intent intent = CargoNameChooseActivity.buildIntent(this, mCargoTypeStr, mCargoName);
            startActivityForResult(intent, RESQUEST_CODE_CHOOSE_CARGONAME_FROM_ASSIGN);
        } else if (id == R.id.tv_package_method || id == R.id.rl_package_method) {
            packageTypeInput.onInput();
        } else if (id == R.id.et_remark || id == R.id.rl_remark) {
            mRemarkInput.onInput();
        } else if (id == R.id.tv_punctual_protocol && mInitAssignModel != null) {
            Intent linkIntent = WebviewActivity.buildIntent(this, mInitAssignModel.punctualityALink);
            UmengUtil.trackEvent("seeCargoAsignLineProtocal", getResources().getString(R.string.common_see_cargo_line), mTrackPageName);
            startActivity(linkIntent);
        } else if (id == R.id.tv_transport_protocol && mInitAssignModel != null) {
            Intent transportIntent = WebviewActivity.buildIntent(this, mInitAssignModel.transportALink);
            UmengUtil.trackEvent("seeCargoAsignLineProtocal", getResources().getString(R.string.common_see_cargo_line), mTrackPageName);
            startActivity(transportIntent);
        } else if (id == R.id.tv_pickup_time || id == R.id.rl_pickup_time) {
            selectLoadTime();
        } else if (id == R.id.tv_submit) {
            // Submission is tracked only after the form passes validation. The request itself
            // starts in checkPunctuality.
            if (checkParamsOk()) {
                UmengUtil.trackEvent("clickCargoAsignLineSubmit", getResources().getString(R.string.common_click_cargo_line_submit),
                        new Object[]{"origin", SpUtil.mLastPageNme, "lineId", mLineId + " "}, mTrackPageName);
                checkPunctuality();
            }
        } else if (id == R.id.tv_delivery_time || id == R.id.rl_delivery_time) {
            selectDeliveryLoadTime();
        }
    }

    private void selectDeliveryLoadTime() {
        // Delivery-time picker. When the user picks, it stores the indexes, the label, the day
        // string, the hour and the resulting timestamp.
        final DateTimePicker picker = new DateTimePicker(this);
        final List<String> datesInAWeek = picker.getStrDates();
        picker.setOnDatePickListener(new DateTimePicker.OnFirstSecondPickListener() {
            @Override
            public void onPicked(DateTimePicker datePicker, int firstPos, int secondPos) {

                List<String> timesPerDay = datePicker.getCurrentPeriods();
                Date[] dates = datePicker.getDates();
                // Both positions are checked against the period list, the date list, TIME_STR and
                // the dates array before any indexing. A pick out of any of these ranges changes
                // nothing.
                if (!CollectionUtil.isEmpty(timesPerDay) && secondPos >= 0 && secondPos < timesPerDay.size()
                        && !CollectionUtil.isEmpty(datesInAWeek) && firstPos >= 0 && firstPos < datesInAWeek.size()
                        && secondPos < DateTimePicker.TIME_STR.length && firstPos < dates.length) {
                    mDateIndex = firstPos;
                    mHourIndex = secondPos;
                    String strTimesOfAday = timesPerDay.get(secondPos);
                    String strDate = datesInAWeek.get(firstPos);
                    mDeliveryTimeTv.setText(strDate + " " + strTimesOfAday);
                    mDeliveryDayStr = TimeUtils.getDateString(dates[firstPos]);
                    // The hour is the index of the period label in TIME_STR. If no label matches,
                    // mDeliveryHour keeps its previous value.
                    for (int i = 0, length = DateTimePicker.TIME_STR.length; i < length; i++) {
                        if (!TextUtils.isEmpty(strTimesOfAday) && strTimesOfAday.equals(DateTimePicker.TIME_STR[i])) {
                            mDeliveryHour = i;
                        }
                    }
                    // Day string plus hour gives the timestamp that both requests send as
                    // deliveryTime.
                    mDeliveryTimeStamp = TimeUtils.getMoveHourLong(mDeliveryDayStr, mDeliveryHour);
                }
            }
        });
        // Opens on the stored indexes, which are 0 and 0 on first use unless prefilling or an
        // earlier pick set them.
        picker.setSelectedItem(mDateIndex, mHourIndex);
        picker.setTitle(getString(R.string.common_pick_up_goods_time));
        picker.show();
    }

    private void checkPunctuality() {
        // Picks the punctuality value to send. A punctual line asks the server. If the model is
        // not loaded, the data is reloaded and nothing is submitted. Otherwise company orders send
        // 0 and other lines send their own flag.
        if (mInitAssignModel != null &&
                mInitAssignModel.lineInfo != null &&
                mInitAssignModel.lineInfo.punctuality == 1) {
            //准时达支持检测
            CommonApi.checkPunctuality(mLineId).enqueue(new YddCallback<CheckPunctualityModel>() {
                @Override
                public void onSuccess(final CheckPunctualityModel data) {

                    // The server answered that punctual delivery is not available. The dialog
                    // shows its hint, and only OK goes on to submit with punctuality 0; Cancel
                    // submits nothing.
                    if (data.punctuality == 0) {
                        new XWAlertDialog.Builder(ExpressAssignActivity.this)
                                .setTitle(data.hint)
                                .setPositiveButton(
                                        getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                assignCarog(data.punctuality);
                                            }
                                        }
                                ).setNegativeButton(getString(R.string.cancel), null)
                                .show();
                    } else {
                        assignCarog(data.punctuality);
                    }
                }

                @Override
                public void onFail(String msg, int code) {
                    ToastUtil.showToast(ExpressAssignActivity.this, msg);
                }

                // No progress dialog was shown for this check, so there is nothing to dismiss.
                @Override
                public void onComplete() {
                }
            });
        } else if (mInitAssignModel == null) {
            // 下单信息未加载成功，重新加载
            getExpressAssignInfo();
        } else {
            // Reached only when the model is loaded and the line is not punctual, or has no
            // lineInfo.
            int punctuality = 0;
            if (mInitAssignModel.companyInfo != null) {
                punctuality = 0;
            } else {
                punctuality = mInitAssignModel.lineInfo.punctuality;
            }

            assignCarog(punctuality);
        }

    }

    private void assignCarog(int punctuality) {
        // -1 is the default when no cargo id extra was passed, so it selects the new-cargo
        // request.
        if (mCargoId != -1) {
            assignExistCargo(punctuality);
        } else {
            assignNewCargo(punctuality);
        }
    }

    private void assignExistCargo(int punctuality) {
        // Builds the existing-cargo request from the form; each optional field is set only when
        // its input is non-empty. It reads mInitAssignModel without a null check, which holds
        // because assignCarog is only reached after the model has loaded.
        AssignExistCargoRequest request = new AssignExistCargoRequest();
        request.cargo = new ExistCargo();
        if (!TextUtils.isEmpty(mDeliveryAddressEt.getEditableText())) {
            request.cargo.deliveryAddress = mDeliveryAddressEt.getEditableText().toString();
        }
        if (mDeliveryTimeStamp > 0) {
            request.cargo.deliveryTime = mDeliveryTimeStamp;
        }
        request.cargo.cargoName = mCargoName;
        // A negative count is sent as null, so the server receives no count instead of a negative
        // one.
        request.cargo.cargoNumber = NumberUtil.getInteger(mCargoNumEt.getEditableText().toString());
        if (request.cargo.cargoNumber < 0) {
            request.cargo.cargoNumber = null;
        }
        request.cargo.cargoPackageType = mPackageMethodTv.getText().toString();
        request.cargo.cargoType = mCargoTypeCode;
        if (!TextUtils.isEmpty(mWeightEt.getEditableText())) {
            request.cargo.weight = NumberUtil.getDouble(mWeightEt.getEditableText().toString());
        }
        if (!TextUtils.isEmpty(mVolumeEt.getEditableText())) {
            request.cargo.volume = NumberUtil.getDouble(mVolumeEt.getEditableText().toString());
        }
        if (!TextUtils.isEmpty(mFreightFeeEt.getEditableText())) {
            request.cargo.freight = NumberUtil.getInteger(mFreightFeeEt.getEditableText().toString()) * 100 + "";
        }
        if (!TextUtils.isEmpty(mRemarkEt.getEditableText())) {
            request.cargo.remark = mRemarkEt.getEditableText().toString();
        }
        request.cargo.cargoId = mCargoId + "";
        // When there is no line or no company, the matching id is sent as an empty string.
        request.lineId = mInitAssignModel.lineInfo != null ? mInitAssignModel.lineInfo.id : "";
        request.lineOwnerId = mInitAssignModel.companyInfo != null ? mInitAssignModel.companyInfo.userId + "" : "";
        request.punctuality = punctuality;
        // These pickup fields come only from selectLoadTime; they are null and 0 when that picker
        // was never used.
        request.deliveryDay = mDeliveryDay;
        request.dayTimeType = mDayTimeType;
        showProgress("下单中");
        CommonApi.assignExistCargo(request).enqueue(new YddCallback<AssignModel>() {

            @Override
            public void onSuccess(AssignModel data) {
                // Without a pay URL, the success page opens with CLEAR_TOP and this screen
                // finishes. With one, a toast shows, payment opens and this screen stays alive
                // until a pay or cancel event finishes it. The list refresh events are posted in
                // both cases.
                mOrderDetailUrl = data.orderDetailUrl;
                if (!isPunctualArrival(data)) {
                    mIsPunctualArrival = false;

                    Intent intent = AssignSuccessActivity.buildIntent(ExpressAssignActivity.this, data.orderDetailUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(ExpressAssignActivity.this, "下单成功");
                    mIsPunctualArrival = true;
                    Intent intent = RouterManager.route(ExpressAssignActivity.this, Uri.parse(data.payUrl));
                    startActivity(intent);
                }
                EventBus.getDefault().post(new RefreshCargoingListEvent());
                EventBus.getDefault().post(new RefreshCargoingHistoryListEvent());
                // Only the existing-cargo path closes the express search screen. assignNewCargo
                // posts just the list refreshes.
                EventBus.getDefault().post(new FinishExpressSearchEvent());
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtil.showToast(ExpressAssignActivity.this, msg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    private boolean isPunctualArrival(AssignModel data) {
        // Returns true exactly when the response carries a non-empty payUrl; that URL is what
        // sends the flow to payment.
        if (TextUtils.isEmpty(data.payUrl)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registering is required for onEventMainThread to receive the pay and cancel events
        // posted while payment is open.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof PayEvent) {
            if (((PayEvent) event).isSuccess) {
                Intent intent = RouterManager.route(this, UriFactory.assignSuccess(mOrderDetailUrl));
                startActivity(intent);
            }
            finish();
        } else if (event instanceof CancelPayEvent) {
            Intent intent = RouterManager.route(this, UriFactory.home());
            startActivity(intent);
            finish();
        }
    }

    private void assignNewCargo(int punctuality) {
        // Builds the request the same way as assignExistCargo, plus departure and destination from
        // the line. It dereferences lineInfo, so it needs line data; there is no cargo id and no
        // line owner id.
        AssignNewCargoRequest request = new AssignNewCargoRequest();
        request.cargo = new NewCargo();
        if (!TextUtils.isEmpty(mDeliveryAddressEt.getEditableText())) {
            request.cargo.deliveryAddress = mDeliveryAddressEt.getEditableText().toString();
        }
        if (mDeliveryTimeStamp > 0) {
            request.cargo.deliveryTime = mDeliveryTimeStamp;
        }
        request.cargo.cargoName = mCargoName;
        request.cargo.cargoNumber = NumberUtil.getInteger(mCargoNumEt.getEditableText().toString());
        if (request.cargo.cargoNumber < 0) {
            request.cargo.cargoNumber = null;
        }
        request.cargo.cargoPackageType = mPackageMethodTv.getText().toString();
        request.cargo.cargoType = mCargoTypeCode;
        if (!TextUtils.isEmpty(mWeightEt.getEditableText())) {
            request.cargo.weight = NumberUtil.getDouble(mWeightEt.getEditableText().toString());
        }
        if (!TextUtils.isEmpty(mVolumeEt.getEditableText())) {
            request.cargo.volume = NumberUtil.getDouble(mVolumeEt.getEditableText().toString());
        }
        if (!TextUtils.isEmpty(mFreightFeeEt.getEditableText())) {
            request.cargo.freight = NumberUtil.getInteger(mFreightFeeEt.getEditableText().toString()) * 100 + "";
        }
        if (!TextUtils.isEmpty(mRemarkEt.getEditableText())) {
            request.cargo.remark = mRemarkEt.getEditableText().toString();
        }
        request.cargo.departure = mInitAssignModel.lineInfo.departure;
        request.cargo.destination = mInitAssignModel.lineInfo.destination;
        request.lineId = mInitAssignModel.lineInfo.id;
        request.punctuality = punctuality;
        request.deliveryDay = mDeliveryDay;
        request.dayTimeType = mDayTimeType;
        showProgress("下单中");
        CommonApi.assignNewCargo(request).enqueue(new YddCallback<AssignModel>() {
            @Override
            public void onSuccess(AssignModel data) {
                mOrderDetailUrl = data.orderDetailUrl;
                if (!isPunctualArrival(data)) {
                    mIsPunctualArrival = false;
                    Intent intent = AssignSuccessActivity.buildIntent(ExpressAssignActivity.this, data.orderDetailUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(ExpressAssignActivity.this, "下单成功");
                    mIsPunctualArrival = true;
                    Intent intent = RouterManager.route(ExpressAssignActivity.this, Uri.parse(data.payUrl));
                    startActivity(intent);
                }
                // Both outcomes post the list refresh events.
                EventBus.getDefault().post(new RefreshCargoingListEvent());
                EventBus.getDefault().post(new RefreshCargoingHistoryListEvent());
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtil.showToast(ExpressAssignActivity.this, msg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    private void selectLoadTime() {
        // Pickup-period picker. When the user picks, it sets mDayTimeType and mDeliveryDay, then
        // asks the server for the predicted arrival time of that slot.
        DatePeriodPicker picker = new DatePeriodPicker(this);
        final List<String> datesInAWeek = picker.getStrDates();
        picker.setOnDatePickListener(new DatePeriodPicker.OnFirstSecondPickListener() {
            @Override
            public void onPicked(DatePeriodPicker datePicker,
                                 int firstPos, int secondPos) {
                List<String> timesPerDay = datePicker.getCurrentPeriods();
                String strTimesOfAday = timesPerDay.get(secondPos);
                List<String> list = new ArrayList<>(Arrays.asList(DatePeriodPicker.TIME_STR));
                // indexOf returns -1 for an unknown label, which gives type 0; the first label
                // gives 1.
                mDayTimeType = list.indexOf(strTimesOfAday) + 1;
                String strDate = datesInAWeek.get(firstPos);
                mPickupTimeTv.setText(strDate + " " + strTimesOfAday);
                int dateIndex = firstPos;
                // From 19:00 on, the chosen position reads the next entry in the dates array; for
                // example, at 20:00 firstPos 0 formats dates[1]. At 18:59 no shift applies.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 18) {
                    dateIndex = firstPos;
                } else {
                    dateIndex = firstPos + 1;
                }
                // Formats with the default locale and time zone into the yyyy-MM-dd string sent to
                // calArriveTime and with the order.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                mDeliveryDay = simpleDateFormat.format(datePicker.getDates()[dateIndex]);

                showProgress(R.string.common_loading);
                CommonApi.calArriveTime(mDeliveryDay, mDayTimeType, mLineId).enqueue(new YddCallback<CalArriveTimeModel>() {

                    @Override
                    public void onSuccess(CalArriveTimeModel data) {
                        // The predicted row appears only for a non-null response and stays visible
                        // after later picks.
                        if (data != null) {
                            mViewLine.setVisibility(View.VISIBLE);
                            mPredictTimeRl.setVisibility(View.VISIBLE);
                            mPredictTimeTv.setText(data.arriveTime);
                        }
                    }

                    @Override
                    public void onFail(String msg, int errorcode) {
                        ToastUtil.showToast(ExpressAssignActivity.this, msg);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
            }
        });
        picker.show();
    }

    private boolean checkParamsOk() {
        // Runs the checks in a fixed order and shows a toast only for the first one that fails.
        // Pickup time is required only on punctual lines; delivery time and address are never
        // required. Returns true only when every check passes.
        boolean isOk = false;
        if (TextUtils.isEmpty(mCargoNameTv.getText())) {
            ToastUtil.showToast(this, "请填写货物名称");
        } else if (mCargoTypePosition == -1) {
            ToastUtil.showToast(this, "请选择货物类型");
        } else if (TextUtils.isEmpty(mPackageMethodTv.getText())) {
            ToastUtil.showToast(this, "请填写包装方式");
        } else if (TextUtils.isEmpty(mWeightEt.getText()) && TextUtils.isEmpty(mVolumeEt.getText())) {
            ToastUtil.showToast(this, "请至少填写总重量/总体积中的一项");
        } else if (mInitAssignModel != null && mInitAssignModel.lineInfo != null
                && mInitAssignModel.lineInfo.punctuality == 1 && TextUtils.isEmpty(mPickupTimeTv.getText())) {
            ToastUtil.showToast(this, "请选择发货时间");
        } else if (TextUtils.isEmpty(mFreightFeeEt.getText())) {
            ToastUtil.showToast(this, "请输入预计运费金额");
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the name chooser. mCargoName is overwritten even with an
        // empty value, while the label keeps its previous text in that case.
        if (requestCode == RESQUEST_CODE_CHOOSE_CARGONAME_FROM_ASSIGN && resultCode == RESULT_OK) {
            mCargoName = data.getStringExtra("cargoName");
            if (!TextUtils.isEmpty(mCargoName)) {
                mCargoNameTv.setText(mCargoName);
            }
        }
    }

    /**
     * Trims weight input as it is typed. For example, "1234" is cut to "123" and "12.34" is cut to
     * "12.3". A lone leading "." clears the field.
     */
    class WeightTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // A single "." typed into the empty field is removed, so the value never starts with a
            // point.
            if (start == 0 && charSequence.toString().equals(".") && count == 1) {     //s.toString的第一个字符为  .   则 editText = ""
                mWeightEt.setText("");
                return;
            }
            // Texts shorter than 4 characters, and deletions (count 0), are never trimmed.
            if (charSequence.length() < INTEGER_COUNT + DECIMAL_COUNT || count == 0) {
                return;
            }
            // With a point, only more than one decimal is cut: "12.3" stays, "1.23" becomes "1.2".
            // Without a point, a fourth digit is dropped. The setText call runs this watcher
            // again, and that second pass stops because the shorter text passes the checks. The
            // trim always removes the last character.
            if (charSequence.toString().contains(".")) {
                String[] strings = charSequence.toString().split("\\.");
                if (strings.length >= 2) {
                    if (strings[1].length() > DECIMAL_COUNT) {
                        mWeightEt.setText(charSequence.subSequence(0, charSequence.toString().length() - 1));
                        mWeightEt.setSelection(charSequence.toString().length() - 1);
                    }
                }
            } else {
                mWeightEt.setText(charSequence.subSequence(0, charSequence.toString().length() - 1));
                mWeightEt.setSelection(charSequence.toString().length() - 1);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Applies the same digit rules as WeightTextWatcher to the volume field; for example, "1234"
     * becomes "123" and "5.67" becomes "5.6".
     */
    class VolumeTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (start == 0 && charSequence.toString().equals(".") && count == 1) {     //s.toString的第一个字符为  .   则 editText = ""
                mVolumeEt.setText("");
                return;
            }
            if (charSequence.length() < INTEGER_COUNT + DECIMAL_COUNT || count == 0) {
                return;
            }
            if (charSequence.toString().contains(".")) {
                String[] strings = charSequence.toString().split("\\.");
                if (strings.length >= 2) {
                    if (strings[1].length() > DECIMAL_COUNT) {
                        mVolumeEt.setText(charSequence.subSequence(0, charSequence.toString().length() - 1));
                        mVolumeEt.setSelection(charSequence.toString().length() - 1);
                    }
                }
            } else {
                mVolumeEt.setText(charSequence.subSequence(0, charSequence.toString().length() - 1));
                mVolumeEt.setSelection(charSequence.toString().length() - 1);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Drives the package-method tag dialog. The dialog opens with the current text, offers the
     * directory's package types as tags and writes the confirmed text back into mPackageMethodTv.
     */
    private class PackageTypeInput implements InputAction, InputWithTagDialog.OnActionListener {

        private List<String> mPackageTypes = new ArrayList<>();

        private Context context;

        public PackageTypeInput(Context context) {
            this.context = context;
            mPackageTypes = DirectoryInfo.getCargoPackageType();
        }

        @Override
        public void onInput() {

            // The package text is limited to 10 characters in the dialog.
            InputWithTagDialog dialog = new InputWithTagDialog
                    .Builder<>(context)
                    .setHint("请输入包装方式")
                    .setImeOptions(EditorInfo.IME_NULL)
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .setLastValue(mPackageMethodTv.getText().toString())
                    .setTags(mPackageTypes)
                    .setMaxCount(10)
                    .setActionListener(this)
                    .createInputWithTagDialog();

            dialog.show();
        }

        @Override
        public void onConfirm(InputWithTagDialog dialog, String input) {

            dialog.dismiss();

            mPackageMethodTv.setText(input);
        }

        @Override
        public void onSelectTag(InputWithTagDialog dialog, int position) {
            // Appends the tapped tag, with a space when the input already has text; for example,
            // "box" plus the tag "pallet" gives "box pallet".
            String packageTag = dialog.getTags().get(position);
            if (!TextUtils.isEmpty(dialog.getEtInput().getText().toString())) {
                dialog.getEtInput().append(" ");
            }
            dialog.getEtInput().append(packageTag);
        }
    }

    /**
     * Drives the remark tag dialog. It works like PackageTypeInput but uses the remark tags and a
     * 120-character limit, the same limit the remark counter shows.
     */
    private class RemarkInput implements InputAction, InputWithTagDialog.OnActionListener {

        private List<String> mRemarkTags = new ArrayList<>();

        private Context context;

        public RemarkInput(Context context) {
            this.context = context;
            mRemarkTags = DirectoryInfo.getRemarkTags();

        }

        @Override
        public void onInput() {

            InputWithTagDialog dialog = new InputWithTagDialog.Builder<>(context)
                    .setHint("请输入备注信息")
                    .setImeOptions(EditorInfo.IME_NULL)
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .setLastValue(mRemarkEt.getEditableText().toString())
                    .setTags(mRemarkTags)
                    .setMaxCount(120)
                    .setActionListener(this)
                    .createInputWithTagDialog();

            dialog.show();
        }

        @Override
        public void onConfirm(InputWithTagDialog dialog, String input) {

            dialog.dismiss();

            mRemarkEt.setText(input);
        }

        @Override
        public void onSelectTag(InputWithTagDialog dialog, int position) {
            // Appends the tapped tag, with a space when the input already has text, so that tags
            // stay separate words.
            String remarkTag = dialog.getTags().get(position);
            if (!TextUtils.isEmpty(dialog.getEtInput().getText().toString())) {
                dialog.getEtInput().append(" ");
            }
            dialog.getEtInput().append(remarkTag);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title bar's back button: logged-in users confirm before leaving, other
        // users leave at once.
        if (LoginCookies.isLogin()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitConfirmDialog() {
        // Cancel closes the dialog and keeps the form. OK finishes the activity and drops the
        // entered data.
        new XWAlertDialog.Builder(this)
                .setTitle("退出该页面后编辑的内容不会保留，是否确认退出？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
    }
}
