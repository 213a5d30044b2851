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
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.init.InitTaskRunner;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.util.LibUtilApplication;
import com.ixdetor.express.R;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.message.push.YddPushIntentService;
import com.ixdetor.lib_common.message.push.YddPushService;

public class YddExpressApplicationLike extends DefaultApplicationLike {
    /**
     * Set in onCreate; it is null before that, so static readers must not run earlier.
     */
    public static Context mContext;
    public static boolean mHomeFlag = false;//是否进入主页

    public YddExpressApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                     long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before every init below, because they all read mContext.
        mContext = getApplication();

        // Both callbacks only log; onCreate does not wait for X5 setup before it continues.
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

        // Must be set before SimpCache and the init tasks, which all call ContextUtil.get().
        ContextUtil.set(mContext);
        SimpCache.init(ContextUtil.get());


        // Runs CacheDirTask, NetworkTask, ImageLoaderTask and UrlReaderTask from
        // InitTasks.APPLICATION_MAIN.
        InitTaskRunner.getInstance().run(InitTasks.APPLICATION_MAIN);

        saveComponentParams();

        CommonApplication.init(mContext);

        LibUtilApplication.init(mContext);

        // Writes the same WeChat app id a second time, after the library inits above.
        saveComponentParams();

        Lbs.init(mContext);
    }

    private void initGeTuiPush() {
        PushManager.getInstance().initialize(mContext, YddPushService.class);
        PushManager.getInstance().registerPushIntentService(mContext, YddPushIntentService.class);
    }

    private void initUmengAnalyse() {
        UMConfigure.init(mContext, 1, "");
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
    }

    private void initXunfei() {
        SpeechUtility.createUtility(mContext, "appid=" + mContext.getString(R.string.xunfei_app_id));
    }

    private void initShareComponents() {
        ShareTool.addPlatformConfig("WEIXIN", new WeiXinConfig(mContext.getString(R.string.weixin_app_id), mContext.getString(R.string.weixin_app_signature)));
        ShareTool.addPlatformConfig("QQ", new QQConfig(mContext.getString(R.string.qq_app_id), mContext.getString(R.string.qq_app_key)));
        ShareTool.init(mContext, mContext.getString(R.string.umeng_key));
    }


    /**
     * Protected so subclasses can add parameters; this one stores the WeChat app id under
     * KEY_WEIXIN_APP_ID in CommonApplication.
     */
    protected void saveComponentParams() {
        CommonApplication.getInstance().putParam(
                "KEY_WEIXIN_APP_ID", mContext.getString(R.string.weixin_app_id));
    }

    /**
     * bugly信息初始化
     */
    private void initBuglyTinker() {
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

        // MultiDex must be installed before Tinker and before any class from a secondary dex is
        // loaded.
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallback(android.app.Application.ActivityLifecycleCallbacks callbacks) {
        // Forwards to the Application; the callback API exists from API level 14, hence the
        // annotation.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

}
