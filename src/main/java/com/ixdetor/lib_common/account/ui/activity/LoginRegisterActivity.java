/*
 * Runs a phone-number and verification-code login screen whose avatar, welcome text and download
 * link switch on whether the running package is the express client. Callers build the launch
 * intent with buildIntent, and onCreate reads those extras, binds the views, then hands the phone,
 * code and button views to a VerifyCodeHelper that supplies the entered values. Pressing login
 * validates the phone, posts a login-register request and, on success, stores the token, phone and
 * account data before routing new users to the auth page and finishing. Server failures choose
 * between a wrong-client dialog, a generic failure dialog or a toast.
 */
package com.ixdetor.lib_common.account.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.util.ResourceUtils;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.helper.VerifyCodeHelper;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.UserProfile;
import com.ixdetor.lib_common.account.network.request.LoginRegisterRequest;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.account.ui.view.LoginInputItem;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.message.push.YddIntentService;
import com.ixdetor.lib_common.model.LocationInfo;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.GPSUtils;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.UmengUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvLoginBack;         // 登录界面的返回按钮图
    private ImageView mAvatar;              // 登录界面的头像
    private TextView mAppName;              // 登录界面的显示的客户端
    private TextView mTvCall;               // 联系客服的文本框
    private TextView mTvDownload;           // 下载专线版的文本框
    private LoginInputItem mPhoneItem;  // 登录界面的用户账号栏
    private LoginInputItem mCodeItem;    // 登录界面的验证码栏
    private TextView mTvSmsCode;            // 短信获取验证码的控件
    private TextView mTvVoiceCode;          // 语音获取验证码的控件
    private View mHintVoice;                // 语音获取验证码的提示
    private Button mBtnLogin;               // 登录界面的登录按钮

    private EditText mEtInputPhone;         // 登录界面的输入电话号码框
    private EditText mEtInputCode;          // 登录界面的输入验证码框
    /**
     * Set in initView from the package name, so it is only valid after initView runs; onCreate
     * passes it to the VerifyCodeHelper afterwards.
     */
    private boolean mIsExpress;             // 是否是express客户端
    /**
     * When true, initView prefills the phone box with the number saved under "telephone" by the
     * last successful login.
     */
    private boolean mNeedPhoneNumber;       // 是否需要默认电话号码


    /**
     * Null when the intent lacks the extra; requestLogin treats null and empty alike and then
     * posts no LoginEvent.
     */
    private String mActionAfterLogin;       // 登录后要执行的操作
    private String mSourcePage;             // 跳转来自哪个页面
    private VerifyCodeHelper mCodeHelper;

    /**
     * The shorter overloads pass empty action and source strings and false, so a plain launch
     * posts no LoginEvent and does not prefill the phone.
     */
    public static Intent buildIntent(Context context) {
        return buildIntent(context, "", "", false);
    }

    public static Intent buildIntent(Context context, String actionAfterLogin) {
        return buildIntent(context, actionAfterLogin, "", false);
    }

    public static Intent buildIntent(Context context, String actionAfterLogin, String sourcePage) {
        return buildIntent(context, actionAfterLogin, sourcePage, false);
    }

    public static Intent buildIntent(Context context, String actionAfterLogin, String sourcePage, boolean needPhoneNumber) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.putExtra("action_after_login", actionAfterLogin);
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("need_phone_number", needPhoneNumber);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        Intent intent = getIntent();
        if (intent != null) {
            mActionAfterLogin = intent.getStringExtra("action_after_login");
            mSourcePage = intent.getStringExtra("source_page");
            // The extras are read before initView because initView consults mNeedPhoneNumber to
            // decide on prefilling.
            mNeedPhoneNumber = intent.getBooleanExtra("need_phone_number", false);
        }
        initView();

        // Must come after initView: every view handed in and mIsExpress are still unset before it
        // runs.
        mCodeHelper = new VerifyCodeHelper(this, mTvSmsCode, mTvVoiceCode,
                mHintVoice, mEtInputPhone, mEtInputCode,
                mBtnLogin, mIsExpress);
    }

    private void initView() {
        mIvLoginBack = (ImageView) findViewById(R.id.iv_login_back);
        mIvLoginBack.setOnClickListener(this);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mAppName = (TextView) findViewById(R.id.version_name);
        // Exact string comparison; any other package, including the consignor one, takes the
        // consignor avatar, welcome text and download label.
        mIsExpress = getPackageName().equals("com.ixdetor.express");
        mAvatar.setImageResource(mIsExpress ? R.mipmap.common_account_icon_express : R.mipmap.common_account_icon_consignor);
        mAppName.setText(getString(mIsExpress ? R.string.app_driver_welcome : R.string.app_consignor_welcome));

        mPhoneItem = (LoginInputItem) findViewById(R.id.phone_input);
        mCodeItem = (LoginInputItem) findViewById(R.id.code_input);

        mEtInputPhone = mPhoneItem.getInput();
        mEtInputCode = mCodeItem.getInput();

        mTvSmsCode = (TextView) findViewById(R.id.btn_sms_code);
        mTvVoiceCode = (TextView) findViewById(R.id.btn_voice_code);
        //设置下划线
        mTvVoiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置抗锯齿
        mTvVoiceCode.getPaint().setAntiAlias(true);
        mHintVoice = findViewById(R.id.hint_voice_code);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        mBtnLogin.setOnClickListener(this);
        // The value comes from the SharedPreferences entry written in onSuccess, so nothing is
        // filled on a first login.
        if (mNeedPhoneNumber) {
            String telephone = SpUtil.getString("telephone", "");
            if (!TextUtils.isEmpty(telephone)) {
                ((EditText) mPhoneItem.findViewById(R.id.et_input)).setText(telephone);
            }
        }

        mTvCall = (TextView) findViewById(R.id.tv_call);
        mTvCall.setOnClickListener(this);
        mTvDownload = (TextView) findViewById(R.id.tv_download);
        mTvDownload.setOnClickListener(this);
        mTvDownload.setText(mIsExpress ? "下载货主版" : "下载专线版");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_login_back) {
            UiTools.hideSoftInputWindow(this, mEtInputCode);
            UmengUtil.trackEvent("back", "登录返回按钮", mTrackPageName);
            finish();
        } else if (v.getId() == R.id.tv_call) {
            UiTools.sendToCall(this, ServiceCall.getServiceCall());
            UmengUtil.trackEvent("contactService", "登录联系客服", mTrackPageName);
        } else if ((v.getId() == R.id.tv_download)) {
            // Points the store at the other client, the one this screen's download link offers.
            PackageTool.startStore(this, mIsExpress ? "com.ixdetor.consignor" : "com.ixdetor.express");
            UmengUtil.trackEvent("downloadApp", "登录下载专线APP", mTrackPageName);
        } else if (v.getId() == R.id.btn_login) {
            UiTools.hideSoftInputWindow(this, mEtInputPhone);
            UiTools.hideSoftInputWindow(this, mEtInputCode);
            // The phone and code are read through the helper rather than straight from the
            // EditTexts.
            requestLogin(mCodeHelper.getTelephone(), mCodeHelper.getVerifyCode());
            UmengUtil.trackEvent("loginOrSign", "点击登录或者注册按钮", mTrackPageName);
        }
    }

    /**
     * Checks run in order: empty phone alerts, then a phone failing StringUtil.checkPhone alerts,
     * then the helper's code check; if that returns false no request is sent and no progress is
     * shown.
     */
    private void requestLogin(final String telephone, String verifyCode) {
        if (TextUtils.isEmpty(telephone)) {
            XWAlertDialog.simpleAlert(this, getString(R.string.alert_account_null)).show();
        } else if (!StringUtil.checkPhone(telephone)) {
            XWAlertDialog.simpleAlert(this, getString(R.string.alert_account_invalidate)).show();
        } else if (mCodeHelper.checkVerifyCode()) {
            // The progress shown here is dismissed only in onComplete of the callback.
            showProgress(ResourceUtils.getResStr(R.string.login_ongoing));
            LoginRegisterRequest request = new LoginRegisterRequest();
            request.phone = telephone;
            request.captcha = verifyCode;

            // The channel is read from the app's manifest meta-data key UMENG_CHANNEL.
            request.channel = ExtendUtils.getAppMetaData(this, "UMENG_CHANNEL");

            LocationInfo info = GPSUtils.getInstance(this).getLocationInfo();
            // Coordinates are attached only when the longitude compares unequal to 0.0 under
            // NumberUtil's float comparison; otherwise lat and lon keep the request's defaults.
            if (!NumberUtil.isFloatPointEquals(info.lon, 0.0)) {
                request.lon = info.getLon();
                request.lat = info.getLat();
            }

            AccountApi.loginRegister(request, mIsExpress).enqueue(new YddCallback<UserProfile>() {
                @Override
                public void onSuccess(UserProfile data) {
                    // The token is written with commit, which blocks until the write finishes,
                    // before the LoginCookies state is updated.
                    SharedPreferences settings = ContextUtil.get().getSharedPreferences("auth", MODE_PRIVATE);
                    settings.edit().putString("auth", data.token).commit();
                    // Saved here so a later launch with needPhoneNumber true can prefill this
                    // number.
                    SpUtil.putString("telephone", telephone);

                    LoginCookies.saveCode(YddCallback.SUCCESS);
                    LoginCookies.login();
                    LoginCookies.saveAccount(data);
                    LoginCookies.saveToken(data.token);
                    LoginCookies.saveUserName(data.userInfo.name);
                    LoginCookies.saveUserId(data.userInfo.userId);

                    // 登录成功，刷新设备
                    Intent service = new Intent(LoginRegisterActivity.this, YddIntentService.class);
                    service.putExtra(YddIntentService.COMMAND_TAG, YddIntentService.COMMAND_REFRESH_DEVICE);
                    startService(service);


                    // The audit status is stored in plain preferences apart from the LoginCookies
                    // data.
                    SpUtil.putInt("audit_status", data.userInfo.personAuditStatus);

                    //通知登录事件
                    if (!TextUtils.isEmpty(mActionAfterLogin)) {
                        // The event carries the action and source page given in buildIntent, so
                        // the screen that asked for login can carry on after it.
                        EventBus.getDefault().post(new LoginEvent(mActionAfterLogin, mSourcePage));
                    }
                    //根据是否是新用户决定进入哪个页面
                    if (data.userInfo.isNewUser == 1) {
                        Intent intent = RouterManager.route(LoginRegisterActivity.this, UriFactory.auth());
                        startActivity(intent);
                        finish();
                        return;
                    }
                    ToastUtil.showToast(LoginRegisterActivity.this, "登录成功");
                    EventBus.getDefault().post(new RefreshEvent());
                    finish();
                }


                @Override
                public void onFail(String errorMsg, int errorCode) {
                    // Error 210101 opens the wrong-client dialog and 102 the generic failure
                    // dialog; any other code shows the server's message in a toast and saves the
                    // code into LoginCookies.
                    if (errorCode == 210101) {
                        showLoginWrongClientDialog();
                    } else if (errorCode == 102) {
                        showLoginFail();
                    } else {
                        ToastUtil.showToast(LoginRegisterActivity.this, errorMsg);
                        LoginCookies.saveCode(errorCode);
                    }
                }

                @Override
                public void onComplete() {
                    // Runs after either outcome, so the progress dialog closes on success and on
                    // failure alike.
                    dismissProgress();
                }

                @Override
                protected void inAvailableNet(int errorCode, String errorMsg) {
                    super.inAvailableNet(errorCode, errorMsg);
                }
            });
        }
    }


    /**
     * Shared by both buttons of the failure dialog: the positive button dials customer service and
     * the negative one closes the login screen.
     */
    private DialogInterface.OnClickListener loginFailClickL = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //跳转联系客服
                    UiTools.sendToCall(LoginRegisterActivity.this, ServiceCall.getServiceCall());
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //关闭界面
                    finish();
                    break;
            }
        }
    };

    //登录失败
    protected void showLoginFail() {
        getString(R.string.hint_login_fail);
        new XWAlertDialog.Builder(this)
                .setMessage("系统异常，请稍后重试或联系客服")
                .setDialogName("showLoginFailDialog")
                .setNegativeButton("好的", loginFailClickL)
                .setPositiveButton("联系客服", loginFailClickL).show();
    }

    /**
     * 跳转到相应的客户端对应的客户版本登录
     */
    private void showLoginWrongClientDialog() {
        // The target is always the other client: from express it is the consignor package and the
        // reverse.
        final String packageName = mIsExpress ? "com.ixdetor.consignor" : "com.ixdetor.express";
        String clientName = mIsExpress ? "货主版" : "专线版";
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(this)
                .setMessage("您已经注册运达达" + clientName + "，请打开" + clientName + "登录")
                .setDialogName("showLoginWrongClientDialog")
                .setCancelable(false);
        // If the other client is installed the positive button opens it; if not, it opens the
        // store page for that package.
        if (PackageTool.checkInstall(this, packageName)) {
            builder.setPositiveButton("去" + clientName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PackageTool.startClient(LoginRegisterActivity.this, packageName);
                }
            });
        } else {
            builder.setPositiveButton("下载" + clientName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PackageTool.startStore(LoginRegisterActivity.this, packageName);
                }
            });
        }
        // Both branches get the same negative button, which only dismisses, and
        // setCancelable(false) means it or the positive button is the way out of the dialog.
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is stopped before the field is cleared; the reverse order would throw a
        // NullPointerException.
        mCodeHelper.stopCount();
        mCodeHelper = null;
    }

    @Override
    protected boolean isNeedTrackPage() {
        // Assigns, as a side effect of this query, the page name that every track event in onClick
        // sends.
        mTrackPageName = "Login";
        return true;
    }
}
