/*
 * Lifecycle delegate that runs process-wide startup. onBaseContextAttached installs MultiDex and
 * then Tinker. onCreate stores the application in a static context, initializes ContextUtil,
 * caches and security stores, and runs the InitTasks list. It then initializes shared libraries
 * and LBS, followed by commonbusiness adapters, URI routes, push, analytics, speech, sharing and
 * Bugly, in that order. Every private init helper reads the static mContext, so all of them depend
 * on onCreate having set it first.
 */
package com.ixdetor.express.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.soexample.share.ShareTool;
import com.umeng.soexample.share.config.QQConfig;
import com.umeng.soexample.share.config.WeiXinConfig;
import com.fentadex.logistics.lbs.Lbs;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.init.InitTaskRunner;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.util.LibUtilApplication;
import com.ixdetor.express.R;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.utils.UmengReporter;
import com.ixdetor.lib_common.message.push.YddPushIntentService;
import com.ixdetor.lib_common.message.push.YddPushService;
import com.ixdetor.authentication.verify.VerifyActivity;
import com.ixdetor.express.parser.AddLineParser;
import com.ixdetor.express.parser.ExpressEditParser;
import com.ixdetor.express.parser.HomeTabParser;
import com.ixdetor.express.parser.LineAssignCargoParser;
import com.ixdetor.express.parser.PayParser;
import com.ixdetor.express.parser.PubPromotionParser;
import com.ixdetor.express.ui.activity.SplashActivity;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.parser.AssignLineComponyParser;
import com.ixdetor.lib_common.parser.AssignSuccessParser;
import com.ixdetor.lib_common.parser.CargoAssignLineParser;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.ExpressUriFactory;
import com.ixdetor.lib_common.scheme.parser.TelParser;
import com.ixdetor.lib_common.scheme.parser.WebViewParser;
import com.ixdetor.lib_wallet.ui.activity.WalletActivity;
import com.fentadex.commonbusiness.intent.IntentAdapter;
import com.fentadex.commonbusiness.provider.UriConstant;
import com.fentadex.commonbusiness.provider.UriConstantAdapter;
import com.fentadex.commonbusiness.push.NotificationManagerHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.security.PolicyManager;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;

public class YddExpressApplicationLike extends DefaultApplicationLike {
    /**
     * Static application context, assigned in onCreate; code that reads it before onCreate runs
     * sees null.
     */
    public static Context mContext;
    public static boolean mHomeFlag = false;//是否进入主页

    public YddExpressApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                     long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The Tinker delegate base class must complete its own onCreate before app setup starts.
        super.onCreate();

        mContext = getApplication();

        // Starts the X5 web core. Both callbacks only write a log line, so nothing in startup
        // waits for them.
        QbSdk.initX5Environment(mContext, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("jsbridge", "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("jsbridge", "onCoreInitFinished");
            }

        });

        // ContextUtil must be set here, because SimpCache on the next line and the InitTasks run
        // below read the context back through ContextUtil.get().
        ContextUtil.set(mContext);
        SimpCache.init(ContextUtil.get());
        // 网络错误处理（鉴权失败等）要用到
        SecurityCenter.init(mContext);
        // 安全配置更新（UpdateConfigDialog）读写的策略缓存
        PolicyManager.init(mContext);


        // Runs cache directory, cache, network, image loader and URL reader setup. NetworkTask
        // builds the shared HTTP config here, so network calls made by later init steps depend on
        // this line.
        InitTaskRunner.getInstance().run(InitTasks.APPLICATION_MAIN);

        // Stores the WeChat app id in CommonApplication params. The same write happens again after
        // the library init calls below.
        saveComponentParams();

        CommonApplication.init(mContext);

        LibUtilApplication.init(mContext);

        saveComponentParams();

        Lbs.init(mContext);

        // The remaining helpers run in this fixed order, and each reads mContext set above.
        initCommonBusiness();
        initRouter();
        initGeTuiPush();
        initUmengAnalyse();
        initXunfei();
        initShareComponents();
        initBuglyTinker();
    }

    /**
     * 专线版的路由：scheme 为 yddline，各页面路径对应的解析器
     */
    private void initRouter() {
        // The URI factory is initialized before any parser is registered.
        ExpressUriFactory.init();
        // Each key is a page path. Both "home" and "yddline_home" map to a HomeTabParser, each
        // with its own instance.
        RouterManager.register("webview", new WebViewParser());
        RouterManager.register("tel", new TelParser());
        RouterManager.register("home", new HomeTabParser());
        RouterManager.register("yddline_home", new HomeTabParser());
        // These lambda parsers ignore the uri argument and build a fixed intent, so query
        // parameters on these paths are not read.
        RouterManager.register("splash", (context, uri) -> SplashActivity.buildIntent(context));
        RouterManager.register("login", (context, uri) -> LoginRegisterActivity.buildIntent(context));
        RouterManager.register("wallet", (context, uri) -> WalletActivity.buildIntent(context));
        RouterManager.register("personal_auth", (context, uri) -> VerifyActivity.buildIntent(context));
        RouterManager.register("notifySetting", (context, uri) -> NotificationManagerHelper.buildNotificationSettingIntent(context));
        RouterManager.register("add_line", new AddLineParser());
        RouterManager.register("edit_line", new ExpressEditParser());
        RouterManager.register("pub_promotion", new PubPromotionParser());
        RouterManager.register("pay", new PayParser());
        RouterManager.register("line_assign_cargo", new LineAssignCargoParser());
        RouterManager.register("cargo_assign_line", new CargoAssignLineParser());
        RouterManager.register("assign_line_compony", new AssignLineComponyParser());
        RouterManager.register("assign_success", new AssignSuccessParser());
    }

    /**
     * commonbusiness 要宿主提供的页面跳转和 Uri 常量
     */
    private void initCommonBusiness() {
        // ExpressIntentBuilder supplies the page intents that commonbusiness asks the host for.
        // The anonymous UriConstant below overrides nothing.
        IntentAdapter.init(new ExpressIntentBuilder());
        UriConstantAdapter.init(new UriConstant() {
        });
    }

    private void initGeTuiPush() {
        // The push service class is registered first, then the intent service that receives push
        // messages.
        PushManager.getInstance().initialize(mContext, YddPushService.class);
        PushManager.getInstance().registerPushIntentService(mContext, YddPushIntentService.class);
    }

    private void initUmengAnalyse() {
        // Umeng is set up with logging off and encryption on, a normal scenario type, and
        // automatic activity duration tracking off. Reports from ReporterAdapter are then routed
        // to Umeng through UmengReporter.
        UMConfigure.init(mContext, 1, "");
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        ReporterAdapter.init(new UmengReporter());
    }

    private void initXunfei() {
        // The speech SDK parameter string is "appid=" followed by the id read from string
        // resources.
        SpeechUtility.createUtility(mContext, "appid=" + mContext.getString(R.string.xunfei_app_id));
    }

    private void initShareComponents() {
        // WeChat and QQ configs are registered with ShareTool before ShareTool.init is called with
        // the Umeng key.
        ShareTool.addPlatformConfig("WEIXIN", new WeiXinConfig(mContext.getString(R.string.weixin_app_id), mContext.getString(R.string.weixin_app_signature)));
        ShareTool.addPlatformConfig("QQ", new QQConfig(mContext.getString(R.string.qq_app_id), mContext.getString(R.string.qq_app_key)));
        ShareTool.init(mContext, mContext.getString(R.string.umeng_key));
    }


    protected void saveComponentParams() {
        // Other components read the WeChat app id from CommonApplication under this key.
        CommonApplication.getInstance().putParam(
                "KEY_WEIXIN_APP_ID", mContext.getString(R.string.weixin_app_id));
    }

    /**
     * bugly信息初始化
     */
    private void initBuglyTinker() {
        // ThirdPartyUtil.isRelease returns true in the shown code, so the release app id with the
        // debug flag false is the branch taken.
        ThirdPartyUtil.init(getApplication());
        if (!ThirdPartyUtil.isRelease()) {
            Bugly.init(getApplication(), mContext.getString(R.string.bugly_debug_appid), true);
        } else {
            Bugly.init(getApplication(), mContext.getString(R.string.bugly_release_appid), false);
        }
    }


    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // MultiDex is installed first, so classes in secondary dex files can be loaded by the
        // Tinker install that follows.
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallback(android.app.Application.ActivityLifecycleCallbacks callbacks) {
        // This class is not itself an Application, so it forwards to the real one.
        // registerActivityLifecycleCallbacks was added in API 14, hence the TargetApi annotation.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

}
