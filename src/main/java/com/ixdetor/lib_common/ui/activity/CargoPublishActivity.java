/*
 * Runs the screen where a user fills in a cargo shipment and publishes it: departure and
 * destination, cargo type, name, quantity, packing, pick-up time and address, weight or volume,
 * freight and remark. onCreate builds the views in initView and applies any cargo type passed in
 * the intent. If a cargo id extra is present, it loads that earlier cargo through cagroInfo and
 * fills the form with setViewData. mRootLayout acts as a gate: while it is visible, taps on it or
 * on the publish button re-run the login/auth check, and once it is gone the publish button runs
 * checkParamsOk and then deliveryCargo. EventBus events re-run that check, start locating the user
 * and reload the cargo type list. The weight and volume watchers limit the digits typed and show a
 * limit notice that disables the freight field.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.PlaceSinglePickerHelper;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.lbs.Lbs;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.OnLocationResultListener;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.place.ValidPlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.TimeUtils;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.GetDefaultConfigEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshCargoingListEvent;
import com.ixdetor.events.SendCargoOrExpressAuthPassedEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.init.DirectoryInfo;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.model.CagroAgainInfo;
import com.ixdetor.lib_common.model.CagroAgainModel;
import com.ixdetor.lib_common.model.DeliveryCargoRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.response.DeliveryCargoResponse;
import com.ixdetor.lib_common.ui.adapter.GridViewAdapter;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.view.DateTimePicker;
import com.ixdetor.lib_common.ui.view.InputAction;
import com.ixdetor.lib_common.ui.view.InputWithTagDialog;
import com.ixdetor.lib_common.ui.view.NonScrollGridView;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CargoPublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key holding the id of an earlier cargo to prefill from; when it is absent or 0
     * the form starts blank.
     */
    public static final String CARGO_INTENT_PARAMS = "cargo_intent_param";
    /**
     * Request code for CargoNameChooseActivity; onActivityResult matches on it to read back the
     * chosen name.
     */
    public static final int RESQUEST_CODE_CHOOSE_CARGONAME = 103;
    /**
     * History key for the departure picker; the destination picker uses the separate key below, so
     * their histories stay apart.
     */
    private static final String CITY_PICKER_START_POSITION = "CFindHistory_CP_START";
    private static final String CITY_PICKER_END_POSITION = "CFindHistory_CP_END";
    /**
     * The weight and volume watchers start trimming once text reaches INTEGER_COUNT +
     * DECIMAL_COUNT = 4 characters: "1234" is cut to "123", and "12.34" is cut to "12.3".
     */
    private static final int INTEGER_COUNT = 3;
    private static final int DECIMAL_COUNT = 1;

    private MainTabTitleBar mTitleBar;

    // 货物类型
    private NonScrollGridView mGridViewCargoType;
    /**
     * Highlights the selected grid cell through changeState; -1 highlights nothing.
     */
    private GridViewAdapter mCargoTypeAdapter;
    /**
     * Type labels from DirectoryInfo; a label's index plus one is the type code sent to the
     * server.
     */
    private List<String> mCargoTypeList;
    // 起始地
    private TextView mTvStart;
    /**
     * Area code of the chosen departure; 0 means not set, and the destination picker only rejects
     * a matching code when this is non-zero.
     */
    private int mStartAreaCode;
    private PlaceSinglePickerHelper mSingleStartPlaceHelper;
    // 目的地
    private TextView mTvEnd;
    /**
     * Area code of the chosen destination; 0 means not set, and the departure picker only rejects
     * a matching code when this is non-zero.
     */
    private int mEndAreaCode;
    private PlaceSinglePickerHelper mSingleEndPlaceHelper;
    // layout
    private View mRootLayout;
    // 货物名称
    private TextView mTvCargoName;
    /**
     * Set from CargoNameChooseActivity's result or from a loaded cargo, and sent unchanged as the
     * request's cargoName.
     */
    private String mCargoName;
    // 货物数量
    private EditText mEtCargoNum;
    // 包装方式
    private TextView mTvPackageMethod;
    // 提货时间
    private TextView mDeliveryTimeTv;
    // 提货地址
    private EditText mDeliveryAddressEt;
    // 总体积/总重量
    private EditText mWeightEt;
    private EditText mVolumeEt;
    // 货运费
    private EditText mFreightFeeEt;
    // 备注
    private EditText mRemarkEt;
    private TextView mTvRemarkNum;
    /**
     * Becomes true when the remark reaches 119 characters, so the warning toast at 120 fires once
     * for each time the length climbs through 119.
     */
    private boolean islMaxCount;

    private TextView mTvPublish;

    /**
     * Label of the selected cargo type, taken from the "cargoType" intent extra, a grid tap or a
     * loaded cargo's cargoTypeDesc; the grid position is found from it by text.
     */
    private String mCargoType;
    /**
     * Code sent as cargoType; it stays -1 until a type is chosen and is either position + 1 or
     * taken straight from a loaded cargo.
     */
    private int mCargoTypeCode = -1;
    /**
     * Index of the selected grid cell; -1 blocks publishing in checkParamsOk.
     */
    private int mCargoTypePosition = -1;
    private LinearLayout mNoticeLl;
    private TextView mNoticeTv;
    /**
     * Computed at the end of onCreate; while it is false, setWeightOrVolumeNotice changes nothing.
     */
    private boolean mIsNeedNotice; // 是否需要显示限制提示

    /**
     * Each watcher updates only its own flag, and the notice stays shown while either flag is
     * true, so correcting only the weight keeps the notice up if the volume is still over its
     * limit.
     */
    private boolean mIsWeightOverLimit = false;
    private boolean mIsVolumeOverLimit = false;

    /**
     * Non-zero means the form came from an earlier cargo. It is reset to 0 when that cargo cannot
     * be fetched, and the auth-passed event looks up the location only when it is 0.
     */
    private long mCargoId;

    /**
     * 提货日期
     */
    private int mDateIndex;
    /**
     * 提货时间
     */
    private int mHourIndex;
    /**
     * 提货日
     */
    private String mDeliveryDay;
    /**
     * 提货具体时间
     */
    private int mDeliveryHour;
    /**
     * Time computed from the chosen day and hour by TimeUtils.getMoveHourLong; it stays 0 until a
     * time is picked, and deliveryCargo only sends it when it is above 0.
     */
    private long mDeliveryTimeStamp;

    /**
     * Created during field initialization, so each dialog's tag list is read from DirectoryInfo
     * once, when the activity is constructed.
     */
    final InputAction mPackageTypeInput = new PackageTypeInput(this);
    final InputAction mRemarkInput = new RemarkInput(this);

    /**
     * Intent for a blank form; with no cargo id, the location lookup fills the departure once the
     * auth-passed event arrives.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, CargoPublishActivity.class);
    }

    /**
     * Intent that makes onCreate fetch cargo mId and prefill the form from it.
     */
    public static Intent buildIntent(Context context, long mId) {
        Intent intent = new Intent(context, CargoPublishActivity.class);
        intent.putExtra(CARGO_INTENT_PARAMS, mId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_publish_cargo);
        if (getIntent() != null) {
            mCargoType = getIntent().getStringExtra("cargoType");
        }
        // initView must run first, because it creates mCargoTypeList and the adapter that the next
        // lines read.
        initView();
        //解析货物类型，设置code
        mCargoTypePosition = getPosition(mCargoTypeList, mCargoType);
        setCargoTypeCode();
        mCargoTypeAdapter.changeState(mCargoTypePosition);
        // getLongExtra defaults to 0, which is treated the same as having no earlier cargo.
        if (getIntent() != null && getIntent().hasExtra(CARGO_INTENT_PARAMS)) {
            mCargoId = getIntent().getLongExtra(CARGO_INTENT_PARAMS, 0);
        }
        if (mCargoId != 0) {
            cagroInfo();
        }
        // The limits are read again on every text change, so this only decides whether the notice
        // UI is ever touched.
        mIsNeedNotice = InitUtil.getCargoVolumeLimit() > 0.00 || InitUtil.getCargoWeightLimit() > 0.00;
    }


    /**
     * Locates the device once and uses the city only if PlaceManager gives it a positive code and
     * a status other than "-1"; otherwise the departure is left as it was. A failed location
     * result changes nothing.
     */
    private void getLocationCity() {
        Lbs.locateOnce(this, new OnLocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo result) {
                if (result.isSuccess()) {
                    String cityName = result.getCity();
                    Place place = PlaceManager.getInstance(ContextUtil.get()).getPlace(cityName);
                    int cityCode = place.getCode();
                    String statusCode = place.getStatus();
                    if (cityCode > 0 && !"-1".equals(statusCode)) {
                        mTvStart.setText(cityName);
                        mStartAreaCode = cityCode;
                    }
                }
            }
        });
    }

    /**
     * Linear search by exact text. For example, with a list ["A","B"], "B" returns 1. An empty or
     * null label, or one not in the list, returns -1.
     */
    private int getPosition(List<String> mList, String mCarGoType) {
        if (!TextUtils.isEmpty(mCarGoType)) {
            for (int i = 0; i < mList.size(); i++) {
                if (mCarGoType.equals(mList.get(i))) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }

    }

    /**
     * 再来一单请求
     */
    private void cagroInfo() {
        // On success, copies the area codes, name and type code into fields and then fills the
        // views. The failure path and the no-network path both fall back to a blank form.
        CommonApi.cargoInfo(mCargoId).enqueue(new YddCallback<CagroAgainModel>() {
            @Override
            public void onSuccess(CagroAgainModel data) {
                // A null body or missing cargoInfo leaves the form empty, and mCargoId stays
                // non-zero, so no location lookup is made for it.
                if (data != null && data.cargoInfo != null) {
                    CagroAgainInfo info = data.cargoInfo;
                    mStartAreaCode = info.departure;
                    mEndAreaCode = info.destination;
                    mCargoName = info.cargoName;
                    // The type code is taken from the server as it is, not derived from a grid
                    // position; setViewData then finds the position only to highlight it.
                    mCargoTypeCode = info.cargoType;
                    setViewData(info);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(CargoPublishActivity.this, errorMsg);
                startAsNewPublish();
            }

            @Override
            protected void inAvailableNet(int type, String msg) {
                super.inAvailableNet(type, msg);
                startAsNewPublish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /** The previous cargo could not be fetched, so the form is a new publish. */
    private void startAsNewPublish() {
        // With the id cleared, a later auth-passed event will run the location lookup as it does
        // for a new form.
        mCargoId = 0;
        // The auth-passed event hides mRootLayout; if it has come already it skipped the location.
        if (mRootLayout.getVisibility() == View.GONE) {
            getLocationCity();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        mTitleBar = (MainTabTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("发布货源");
        // Logged-in users must confirm before leaving, because leaving discards their input;
        // logged-out users leave at once.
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
        mGridViewCargoType = (NonScrollGridView) findViewById(R.id.gridView);
        // The list is replaced, together with a new adapter, when a GetDefaultConfigEvent arrives.
        mCargoTypeList = DirectoryInfo.getCargoType();
        mCargoTypeAdapter = new GridViewAdapter(this, mCargoTypeList);
        mGridViewCargoType.setAdapter(mCargoTypeAdapter);
        // A tap highlights the cell and stores the label, the position and the derived code; for
        // example, position 2 gives code 3.
        mGridViewCargoType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCargoTypeAdapter.changeState(position);
                mCargoTypePosition = position;
                mCargoType = mCargoTypeList.get(position);
                setCargoTypeCode();
            }
        });

        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvStart.setOnClickListener(this);
        findViewById(R.id.rl_start_city).setOnClickListener(this);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvEnd.setOnClickListener(this);
        findViewById(R.id.rl_end_city).setOnClickListener(this);
        mRootLayout = (View) findViewById(R.id.view_root_layout);
        // This is the same listener as the publish button's, so while the layout is visible any
        // tap on it re-runs the auth check instead of passing through.
        mRootLayout.setOnClickListener(new RootClickListener());
        // The first check passes true; the checks from taps and from the login event pass false.
        LogInContext.getLogInContextInstance().sendCargoOrExpress(this, mRootLayout, true);

        mTvCargoName = (TextView) findViewById(R.id.tv_cargo_name);
        mTvCargoName.setOnClickListener(this);
        findViewById(R.id.rl_cargo_name).setOnClickListener(this);
        mEtCargoNum = (EditText) findViewById(R.id.et_cargo_num);
        mTvPackageMethod = (TextView) findViewById(R.id.tv_package_method);
        mTvPackageMethod.setOnClickListener(this);
        findViewById(R.id.rl_package_method).setOnClickListener(this);
        mDeliveryTimeTv = (TextView) findViewById(R.id.tv_delivery_time);
        mDeliveryTimeTv.setOnClickListener(this);
        findViewById(R.id.rl_delivery_time).setOnClickListener(this);
        mDeliveryAddressEt = (EditText) findViewById(R.id.et_delivery_address);

        mNoticeLl = (LinearLayout) findViewById(R.id.ll_notice);
        mNoticeTv = (TextView) findViewById(R.id.tv_notice);
        mWeightEt = (EditText) findViewById(R.id.et_weight);
        mWeightEt.addTextChangedListener(new WeightTextWatcher());
        mVolumeEt = (EditText) findViewById(R.id.et_volume);
        mVolumeEt.addTextChangedListener(new VolumeTextWatcher());
        mFreightFeeEt = (EditText) findViewById(R.id.et_freight_account);
        mRemarkEt = (EditText) findViewById(R.id.et_remark);
        // The remark field cannot take focus or a cursor, so it is only edited through the
        // RemarkInput dialog, which writes back with setText.
        mRemarkEt.setCursorVisible(false);
        mRemarkEt.setFocusable(false);
        mRemarkEt.setFocusableInTouchMode(false);
        mRemarkEt.setOnClickListener(this);
        findViewById(R.id.rl_remark).setOnClickListener(this);
        mRemarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This matches the RemarkInput dialog's setMaxCount(120), so the counter reads,
                // for example, "37/120".
                int maxNum = 120;
                int detailsLength = s.length();
                mTvRemarkNum.setText(detailsLength + "/" + maxNum);
                // The toast needs the length to pass through 119 first; text set straight to 120
                // characters without having been at 119 shows no toast.
                if (detailsLength == maxNum - 1) {
                    islMaxCount = true;
                }
                if (detailsLength == maxNum && islMaxCount) {
                    ToastUtil.showToast(CargoPublishActivity.this, "最多输入" + maxNum + "个字符");
                    islMaxCount = false;
                }
            }
        });
        mTvRemarkNum = (TextView) findViewById(R.id.tv_remark_num);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        // The publish button shares RootClickListener, so it first asks for auth and only
        // validates and sends once the root layout is hidden.
        mTvPublish.setOnClickListener(new RootClickListener());

        // Settings for the departure picker; the destination picker differs only in its history
        // key and selectType (2 instead of 1).
        PlaceSinglePickerParams mSingleStartParams = new PlaceSinglePickerParams();
        mSingleStartParams.isShowHistory = true;
        mSingleStartParams.historyPosition = CITY_PICKER_START_POSITION;
        mSingleStartParams.requiredStyle = 2;
        mSingleStartParams.selectType = 1;
        mSingleStartPlaceHelper = new PlaceSinglePickerHelper(this, mSingleStartParams);
        mSingleStartPlaceHelper.setFocusable(false);
        mSingleStartPlaceHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
                // Picks the label. A place that has a parent, is known to CityUtil as having one,
                // is not at depth 1 and whose parent has a short name shows as "Parent Child". A
                // province or province-level city uses the common_all_area string. Any other place
                // uses its short name alone.
                Place parent = ValidPlaceManager.getInstance(CargoPublishActivity.this).getParent(place);
                String startAreaStr;
                if (parent != null && CityUtil.isHasParent(CargoPublishActivity.this, place.getShortName())
                        && place.getDepth() != 1 && !TextUtils.isEmpty(parent.getShortName())) {//非直辖市
                    startAreaStr = parent.getShortName() + " " + place.getShortName();
                } else if (CityUtil.isProvinceOrProvinceLevelCity(place.getCode())) {//直辖市＋省
                    startAreaStr = getString(R.string.common_all_area, place.getShortName());
                } else {
                    startAreaStr = place.getShortName();
                }
                int startAreaCode = place.getCode();
                // Picking the same code as a set destination shows a toast and clears the text,
                // but mStartAreaCode keeps its old value; the empty text is what checkParamsOk
                // then blocks on.
                if (startAreaCode == mEndAreaCode && mEndAreaCode != 0) {
                    ToastUtil.showToast(CargoPublishActivity.this, getString(R.string.common_same_city));
                    mTvStart.setText("");
                } else {
                    mStartAreaCode = startAreaCode;
                    mTvStart.setText(startAreaStr);
                }
            }

            @Override
            public void onShow() {
                mTvStart.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mTvStart.setSelected(false);
            }
        });

        PlaceSinglePickerParams mSingleEndParams = new PlaceSinglePickerParams();
        mSingleEndParams.isShowHistory = true;
        mSingleEndParams.historyPosition = CITY_PICKER_END_POSITION;
        mSingleEndParams.requiredStyle = 2;
        mSingleEndParams.selectType = 2;
        mSingleEndPlaceHelper = new PlaceSinglePickerHelper(this, mSingleEndParams);
        mSingleEndPlaceHelper.setFocusable(false);
        mSingleEndPlaceHelper.setOnPickListener(new PlaceSinglePickerHelper.OnPickListener() {
            @Override
            public void onPick(Place place) {
                // Same labelling rule as the departure picker.
                Place parent = ValidPlaceManager.getInstance(CargoPublishActivity.this).getParent(place);
                String endAreaStr;
                if (parent != null && CityUtil.isHasParent(CargoPublishActivity.this, place.getShortName())
                        && place.getDepth() != 1 && !TextUtils.isEmpty(parent.getShortName())) {//非直辖市
                    endAreaStr = parent.getShortName() + " " + place.getShortName();
                } else if (CityUtil.isProvinceOrProvinceLevelCity(place.getCode())) {//直辖市＋省
                    endAreaStr = getString(R.string.common_all_area, place.getShortName());
                } else {
                    endAreaStr = place.getShortName();
                }
                int endAreaCode = place.getCode();
                // Mirrors the departure check: the same code as a set departure clears the text,
                // and mEndAreaCode is left as it was.
                if (mStartAreaCode == endAreaCode && mStartAreaCode != 0) {
                    ToastUtil.showToast(CargoPublishActivity.this, getString(R.string.common_same_city));
                    mTvEnd.setText("");
                } else {
                    mEndAreaCode = endAreaCode;
                    mTvEnd.setText(endAreaStr);
                }
            }

            @Override
            public void onShow() {
                mTvEnd.setSelected(true);
            }

            @Override
            public void onDismiss() {
                mTvEnd.setSelected(false);
            }
        });
    }

    /**
     * 设置货物类型code
     */
    private void setCargoTypeCode() {
        // For example, position 0 gives code 1. A negative position leaves the earlier code in
        // place, which keeps a code loaded from the server.
        if (mCargoTypePosition >= 0) {
            mCargoTypeCode = mCargoTypePosition + 1;
        }
    }


    /**
     * 设置体积/总重量提示
     */
    private void setWeightOrVolumeNotice(boolean isShowNoticeLl) {
        // When the notice is shown, the freight is cleared and disabled and its row is greyed with
        // a different hint; when it is hidden, the freight is enabled again with the normal hint
        // and a transparent background. The message always states both limits.
        if (mIsNeedNotice) {//需要显示限制提示的版本
            mNoticeTv.setText(getString(R.string.common_weight_and_volume_notice,
                    NumberUtil.getNumWithoutUselessZero(InitUtil.getCargoWeightLimit()),
                    NumberUtil.getNumWithoutUselessZero(InitUtil.getCargoVolumeLimit())));
            mNoticeLl.setVisibility(isShowNoticeLl ? View.VISIBLE : View.GONE);
            if (isShowNoticeLl) {
                mFreightFeeEt.setText("");
            }
            mFreightFeeEt.setEnabled(isShowNoticeLl ? false : true);
            findViewById(R.id.rl_freight_account).setBackgroundColor(
                    getResources().getColor(isShowNoticeLl ? R.color.color_E7E7EA : R.color.transparent));
            mFreightFeeEt.setHint(isShowNoticeLl ? R.string.common_freight_fee_hint_no_input : R.string.common_freight_fee_hint);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so the handlers may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            // Only a login made with this action re-runs the auth check, passing false.
            if ("auth_after_login".equals(((LoginEvent) event).actionAfterLogin)) {
                LogInContext.getLogInContextInstance().sendCargoOrExpress(this, mRootLayout, false);
            }
        } else if (event instanceof SendCargoOrExpressAuthPassedEvent) {
            // Only a blank form takes the device location; a prefilled form keeps its loaded
            // departure.
            if (mCargoId == 0) {
                getLocationCity();
            }
        } else if (event instanceof GetDefaultConfigEvent) {
            // Rebuilds the grid with the new list and re-selects by label. If the label is no
            // longer present, the position becomes -1 and the old code stays, because
            // setCargoTypeCode skips negative positions.
            mCargoTypeList = DirectoryInfo.getCargoType();
            mCargoTypeAdapter = new GridViewAdapter(this, mCargoTypeList);
            mGridViewCargoType.setAdapter(mCargoTypeAdapter);
            mCargoTypePosition = getPosition(mCargoTypeList, mCargoType);
            setCargoTypeCode();
            mCargoTypeAdapter.changeState(mCargoTypePosition);
        }
    }

    /**
     * Both the text view and its surrounding row open the same picker or dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start || id == R.id.rl_start_city) {
            if (mSingleStartPlaceHelper != null) {
                // toggle opens the picker anchored on the text view, or closes it if it is already
                // open.
                mSingleStartPlaceHelper.toggle(mTvStart);
            }
        } else if (id == R.id.tv_end || id == R.id.rl_end_city) {
            if (mSingleEndPlaceHelper != null) {
                mSingleEndPlaceHelper.toggle(mTvEnd);
            }
        } else if (id == R.id.tv_cargo_name || id == R.id.rl_cargo_name) {
            // Passes the current type and name so the chooser can start from them; the result
            // comes back under RESQUEST_CODE_CHOOSE_CARGONAME.
            Intent intent = CargoNameChooseActivity.buildIntent(CargoPublishActivity.this, mCargoType, mCargoName);
            startActivityForResult(intent, RESQUEST_CODE_CHOOSE_CARGONAME);
        } else if (id == R.id.tv_package_method || id == R.id.rl_package_method) {
            mPackageTypeInput.onInput();
        } else if (id == R.id.et_remark || id == R.id.rl_remark) {
            mRemarkInput.onInput();
        } else if (id == R.id.tv_delivery_time || id == R.id.rl_delivery_time) {// 提货时间
            selectDeliveryLoadTime();
        }
    }

    private void selectDeliveryLoadTime() {
        // A new picker is built on every tap; the date labels are read once here and indexed by
        // dateIndex in the callback.
        final DateTimePicker datePicker = new DateTimePicker(this);
        final List<String> dates = datePicker.getStrDates();
        datePicker.setOnDatePickListener(new DateTimePicker.OnFirstSecondPickListener() {
            @Override
            public void onPicked(DateTimePicker picker, int dateIndex, int hourIndex) {
                List<String> currentHours = picker.getCurrentPeriods();
                Date[] date = picker.getDates();
                // Any index outside the current hour list or the date list ends the pick without
                // changing the stored time.
                if (CollectionUtil.isEmpty(currentHours) || hourIndex < 0 || hourIndex >= currentHours.size()) {
                    return;
                }
                if (CollectionUtil.isEmpty(dates) || dateIndex < 0 || dateIndex >= dates.size()) {
                    return;
                }
                // hourIndex must also fit TIME_STR and dateIndex must fit the Date array, before
                // either is used.
                if (hourIndex < DateTimePicker.TIME_STR.length && dateIndex < date.length) {
                    mDateIndex = dateIndex;
                    mHourIndex = hourIndex;

                    String hourTime = currentHours.get(hourIndex);
                    String dateTime = dates.get(dateIndex);


                    mDeliveryTimeTv.setText(dateTime + " " + hourTime);
                    mDeliveryDay = TimeUtils.getDateString(date[dateIndex]);

                    // mDeliveryHour is the position of the picked text in TIME_STR, found by
                    // matching strings, not hourIndex within the current list; if nothing matches,
                    // the previous value stays.
                    int count = DateTimePicker.TIME_STR.length;
                    for (int i = 0; i < count; i++) {
                        if (!TextUtils.isEmpty(hourTime) && hourTime.equals(DateTimePicker.TIME_STR[i])) {
                            mDeliveryHour = i;
                        }
                    }
                    mDeliveryTimeStamp = TimeUtils.getMoveHourLong(mDeliveryDay, mDeliveryHour);
                }

            }
        });

        // Reopening restores the last pick; before any pick both indices are 0.
        datePicker.setSelectedItem(mDateIndex, mHourIndex);
        datePicker.setTitle(getString(R.string.common_pick_up_goods_time));
        datePicker.show();
    }

    /**
     * Sends the form as a DeliveryCargoRequest. Optional fields are filled only when they have
     * input, so empty ones stay unset in the request.
     */
    private void deliveryCargo() {
        DeliveryCargoRequest request = new DeliveryCargoRequest();
        request.departure = mStartAreaCode;
        request.destination = mEndAreaCode;
        request.cargoName = mCargoName;
        request.cargoType = mCargoTypeCode;
        request.cargoNumber = NumberUtil.getInteger(mEtCargoNum.getEditableText().toString());
        // A negative quantity result is sent as null.
        if (request.cargoNumber < 0) {
            request.cargoNumber = null;
        }
        request.cargoPackageType = mTvPackageMethod.getText().toString();
        if (!TextUtils.isEmpty(mDeliveryAddressEt.getEditableText())) {
            request.deliveryAddress = mDeliveryAddressEt.getEditableText().toString();
        }
        // 0 means no time was picked, so deliveryTime is left unset.
        if (mDeliveryTimeStamp > 0) {
            request.deliveryTime = mDeliveryTimeStamp;
        }

        if (!TextUtils.isEmpty(mWeightEt.getEditableText())) {
            request.weight = NumberUtil.getDouble(mWeightEt.getEditableText().toString());
        }
        if (!TextUtils.isEmpty(mVolumeEt.getEditableText())) {
            request.volume = NumberUtil.getDouble(mVolumeEt.getEditableText().toString());
        }
        if (!TextUtils.isEmpty(mFreightFeeEt.getEditableText())) {
            // The whole-number freight is scaled by 100; for example, "120" becomes 12000.
            request.freight = NumberUtil.getInteger(mFreightFeeEt.getEditableText().toString()) * 100;
        }
        if (!TextUtils.isEmpty(mRemarkEt.getEditableText())) {
            request.remark = mRemarkEt.getEditableText().toString();
        }

        // The progress dialog is closed in onComplete, whether the call succeeds or fails.
        showProgress("发货中");
        CommonApi.deliveryCargo(request).enqueue(new YddCallback<DeliveryCargoResponse>() {
            @Override
            public void onSuccess(DeliveryCargoResponse data) {
                // On success, reports RESULT_OK, opens the web page built from jumpUrl, asks the
                // cargo list to refresh and closes this screen.
                setResult(RESULT_OK);
                Intent intent = WebviewActivity.buildIntent(CargoPublishActivity.this, InitUtil.getFrontPageUrl(
                        data.jumpUrl));
                startActivity(intent);
                EventBus.getDefault().post(new RefreshCargoingListEvent());
                finish();
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(CargoPublishActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem it finds. Weight or
     * volume must have at least one value; quantity, address, time, freight and remark are
     * optional.
     */
    private boolean checkParamsOk() {
        boolean isParamsOk = false;
        if (TextUtils.isEmpty(mTvStart.getText())) {
            ToastUtil.showToast(CargoPublishActivity.this, "请选择出发地");
        } else if (TextUtils.isEmpty(mTvEnd.getText())) {
            ToastUtil.showToast(CargoPublishActivity.this, "请选择目的地");
        } else if (TextUtils.isEmpty(mTvCargoName.getText())) {
            ToastUtil.showToast(CargoPublishActivity.this, "请填写货物名称");
        } else if (mCargoTypePosition == -1) {
            ToastUtil.showToast(CargoPublishActivity.this, "请选择货物类型");
        } else if (TextUtils.isEmpty(mTvPackageMethod.getText())) {
            ToastUtil.showToast(CargoPublishActivity.this, "请填写包装方式");
        } else if (TextUtils.isEmpty(mWeightEt.getText()) && TextUtils.isEmpty(mVolumeEt.getText())) {
            ToastUtil.showToast(CargoPublishActivity.this, "请至少填写总重量/总体积中的一项");
        } else {
            isParamsOk = true;
        }
        return isParamsOk;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESQUEST_CODE_CHOOSE_CARGONAME:
                if (resultCode == RESULT_OK) {
                    // mCargoName takes the result even when it is empty, but the visible name
                    // changes only for a non-empty result.
                    mCargoName = data.getStringExtra("cargoName");
                    if (!TextUtils.isEmpty(mCargoName)) {
                        mTvCargoName.setText(mCargoName);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the title bar's back button.
        if (LoginCookies.isLogin()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitConfirmDialog() {
        new XWAlertDialog.Builder(this)
                .setTitle("退出该页面后编辑的内容不会保留，是否确认退出？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button closes the screen; the negative button just
                        // dismisses the dialog.
                        CargoPublishActivity.this.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides both place pickers when the activity is destroyed.
        if (mSingleStartPlaceHelper != null) {
            mSingleStartPlaceHelper.hideView();
        }
        if (mSingleEndPlaceHelper != null) {
            mSingleEndPlaceHelper.hideView();
        }
    }

    /**
     * While mRootLayout is visible, the user has not yet passed the auth check, so clicks go there
     * instead of publishing.
     */
    class RootClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mRootLayout.getVisibility() == View.VISIBLE) {
                LogInContext.getLogInContextInstance().sendCargoOrExpress(CargoPublishActivity.this, mRootLayout, false);
            } else {
                if (checkParamsOk()) {
                    deliveryCargo();
                }
            }
        }
    }

    class WeightTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone "." typed at the start is cleared, so the value can never begin with a dot.
            if (start == 0 && s.toString().equals(".") && count == 1) {
                mWeightEt.setText("");
            } else {
                // Only text being added (count != 0) that is at least 4 characters long is
                // checked, so deleting is never blocked.
                if (s.length() >= INTEGER_COUNT + DECIMAL_COUNT && count != 0) {
                    if (s.toString().contains(".")) {
                        String[] text = s.toString().split("\\.");
                        if (text.length >= 2 && text[1].length() > DECIMAL_COUNT) {
                            // The setText re-enters this watcher with the shorter text, and that
                            // second pass runs the limit check; the return stops the check from
                            // running on the longer text.
                            mWeightEt.setText(s.subSequence(0, s.toString().length() - 1));
                            mWeightEt.setSelection(s.toString().length() - 1);
                            return;
                        }
                    } else {
                        mWeightEt.setText(s.subSequence(0, s.toString().length() - 1));
                        mWeightEt.setSelection(s.toString().length() - 1);
                        return;
                    }
                }
            }
            if (InitUtil.getCargoWeightLimit() > 0.00) {
                // Empty or unparsable text counts as 0, which is never over a positive limit.
                mIsWeightOverLimit = NumberUtil.getDouble(s.toString(), 0) > InitUtil.getCargoWeightLimit();
                setWeightOrVolumeNotice(mIsWeightOverLimit || mIsVolumeOverLimit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class VolumeTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same digit rules as the weight watcher, applied to the volume field and its own
            // limit flag.
            if (start == 0 && s.toString().equals(".") && count == 1) {
                mVolumeEt.setText("");
            } else {
                if (s.length() >= INTEGER_COUNT + DECIMAL_COUNT && count != 0) {
                    if (s.toString().contains(".")) {
                        String[] text = s.toString().split("\\.");
                        if (text.length >= 2 && text[1].length() > DECIMAL_COUNT) {
                            mVolumeEt.setText(s.subSequence(0, s.toString().length() - 1));
                            mVolumeEt.setSelection(s.toString().length() - 1);
                            return;
                        }
                    } else {
                        mVolumeEt.setText(s.subSequence(0, s.toString().length() - 1));
                        mVolumeEt.setSelection(s.toString().length() - 1);
                        return;
                    }
                }
            }
            // Checks against the volume limit only when one is set; the notice still considers the
            // weight flag too.
            if (InitUtil.getCargoVolumeLimit() > 0.00) {
                mIsVolumeOverLimit = NumberUtil.getDouble(s.toString(), 0) > InitUtil.getCargoVolumeLimit();
                setWeightOrVolumeNotice(mIsWeightOverLimit || mIsVolumeOverLimit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Packing-type dialog with preset tags; the confirmed text becomes the packing value, capped
     * at 10 characters by the dialog.
     */
    private class PackageTypeInput implements InputAction, InputWithTagDialog.OnActionListener {
        private Context context;
        private List<String> mPackageTypes = new ArrayList<String>();

        public PackageTypeInput(Context context) {
            this.context = context;
            this.mPackageTypes = DirectoryInfo.getCargoPackageType();
        }

        @Override
        public void onInput() {
            new InputWithTagDialog.Builder<>(context)
                    .setHint("请输入包装方式")
                    .setImeOptions(EditorInfo.IME_NULL)
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .setLastValue(mTvPackageMethod.getText().toString())
                    .setTags(mPackageTypes)
                    .setMaxCount(10)
                    .setActionListener(this)
                    .createInputWithTagDialog()
                    .show();
        }

        @Override
        public void onConfirm(InputWithTagDialog inputWithTagDialog, String s) {
            inputWithTagDialog.dismiss();
            mTvPackageMethod.setText(s);
        }

        @Override
        public void onSelectTag(InputWithTagDialog self, int position) {
            // A tag is added after a space when the input is not empty; for example, "box" with
            // tag "pallet" gives "box pallet".
            String tag = self.getTags().get(position);
            if (!TextUtils.isEmpty(self.getEtInput().getText().toString())) {
                self.getEtInput().append(" ");
            }
            self.getEtInput().append(tag);
        }
    }

    /**
     * Remark dialog with preset tags and a 120-character cap; the confirmed text is written into
     * the read-only remark field.
     */
    private class RemarkInput implements InputAction, InputWithTagDialog.OnActionListener {
        private Context context;
        private List<String> mRemarkTags = new ArrayList<String>();

        public RemarkInput(Context context) {
            this.context = context;
            this.mRemarkTags = DirectoryInfo.getRemarkTags();
        }

        @Override
        public void onInput() {
            new InputWithTagDialog.Builder<>(context)
                    .setHint("请输入备注信息")
                    .setImeOptions(EditorInfo.IME_NULL)
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .setLastValue(mRemarkEt.getEditableText().toString())
                    .setTags(mRemarkTags)
                    .setMaxCount(120)
                    .setActionListener(this)
                    .createInputWithTagDialog()
                    .show();
        }

        @Override
        public void onConfirm(InputWithTagDialog inputWithTagDialog, String s) {
            inputWithTagDialog.dismiss();
            mRemarkEt.setText(s);
        }

        @Override
        public void onSelectTag(InputWithTagDialog self, int position) {
            // Adds the tag after a space separator, in the same way as the packing dialog.
            String tag = self.getTags().get(position);
            if (!TextUtils.isEmpty(self.getEtInput().getText().toString())) {
                self.getEtInput().append(" ");
            }
            self.getEtInput().append(tag);
        }
    }

    @Override
    protected boolean isNeedTrackPage() {
        // The page name must be set before returning true, because that name is what the page is
        // tracked under.
        mTrackPageName = "PublishCargo";
        return true;
    }

    /**
     * 设置界面数据
     */
    private void setViewData(CagroAgainInfo cagroAgainInfo) {
        // Fills the views from a loaded cargo; the codes and the name were already copied into
        // fields by cagroInfo.
        if (cagroAgainInfo != null) {
            String startCity;
            // When the district equals the common_whole_area string, the city is shown first and
            // then that word; otherwise the district is shown first and then the city.
            if (cagroAgainInfo.getDepartureDistrictInList().equals(getResources().getString(R.string.common_whole_area))) {
                startCity = cagroAgainInfo.getDepartureCityInList() + " " + cagroAgainInfo.getDepartureDistrictInList();
            } else {
                startCity = cagroAgainInfo.getDepartureDistrictInList() + " " + cagroAgainInfo.getDepartureCityInList();
            }
            mTvStart.setText(startCity);
            String endDestination;
            if (cagroAgainInfo.getDestinationDistrictInList().equals(getResources().getString(R.string.common_whole_area))) {
                endDestination = cagroAgainInfo.getDestinationCityInList() + " " + cagroAgainInfo.getDestinationDistrictInList();
            } else {
                endDestination = cagroAgainInfo.getDestinationDistrictInList() + " " + cagroAgainInfo.getDestinationCityInList();
            }
            mTvEnd.setText(endDestination);
            mCargoType = cagroAgainInfo.cargoTypeDesc;
            mTvCargoName.setText(mCargoName);
            // Only the highlight is derived from the label here; mCargoTypeCode keeps the server's
            // value.
            mCargoTypePosition = getPosition(mCargoTypeList, mCargoType);
            mCargoTypeAdapter.changeState(mCargoTypePosition);
            // A quantity of 0 or less leaves the field empty.
            if (cagroAgainInfo.cargoNumber > 0) {
                mEtCargoNum.setText(String.valueOf(cagroAgainInfo.cargoNumber));
            }
            mTvPackageMethod.setText(cagroAgainInfo.cargoPackageType);
            String weight;
            // A weight that formats as "0" is shown empty, so it counts as missing in
            // checkParamsOk.
            if (TextUtils.equals(NumberUtil.getNumWithoutUselessZero(cagroAgainInfo.weight), "0")) {
                weight = "";
            } else {
                weight = NumberUtil.getNumWithoutUselessZero(cagroAgainInfo.weight);
            }
            String volume;
            if (TextUtils.equals(NumberUtil.getNumWithoutUselessZero(cagroAgainInfo.volume), "0")) {
                volume = "";
            } else {
                volume = NumberUtil.getNumWithoutUselessZero(cagroAgainInfo.volume);
            }

            // These setText calls fire the watchers, which may trim the text and update the limit
            // flags.
            mWeightEt.setText(weight);
            mVolumeEt.setText(volume);
            // A zero freight is shown empty; any other value is formatted by NumberUtil.getPrice.
            mFreightFeeEt.setText(NumberUtil.isZeorNumber(cagroAgainInfo.freight) ?
                    "" : NumberUtil.getPrice(String.valueOf(cagroAgainInfo.freight)));
            mRemarkEt.setText(cagroAgainInfo.remark);
            // The flags are recomputed from the loaded strings, so that the single notice update
            // below reflects weight and volume together.
            if (InitUtil.getCargoVolumeLimit() > 0.00) {
                mIsVolumeOverLimit = NumberUtil.getDouble(volume, 0) > InitUtil.getCargoVolumeLimit();
            }
            if (InitUtil.getCargoWeightLimit() > 0.00) {
                mIsWeightOverLimit = NumberUtil.getDouble(weight, 0) > InitUtil.getCargoWeightLimit();
            }
            setWeightOrVolumeNotice(mIsWeightOverLimit || mIsVolumeOverLimit);
        }
    }

}
