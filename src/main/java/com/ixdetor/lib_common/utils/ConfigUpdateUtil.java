/*
 * updateConfig sends three separate asynchronous requests and stores each result for later
 * readers. The init config and the dictionary data are saved as JSON in SimpCache under fixed
 * keys, and each save is followed by its own EventBus event. The ad search sets the "home_ad" flag
 * in SpUtil and may store the whole response. The three requests are queued one after another, but
 * nothing orders their callbacks, so listeners must not expect one event to arrive before another.
 */
package com.ixdetor.lib_common.utils;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.JsonUtils;
import com.ixdetor.events.GetAllInfoConfigEvent;
import com.ixdetor.events.GetDefaultConfigEvent;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.init.AllInfo;
import com.ixdetor.lib_common.init.DictonaryResponse;
import com.ixdetor.lib_common.init.InitModel;
import com.ixdetor.lib_common.init.InitResponse;
import com.ixdetor.lib_common.init.InitService;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.model.ExpressAdResponse;
import com.ixdetor.lib_common.ui.network.api.CommonApi;

import org.greenrobot.eventbus.EventBus;

public class ConfigUpdateUtil {
    public static void updateConfig() {
        Call<InitResponse> call = ServiceManager.getService(InitService.class).initConfig();

        call.enqueue(new YmmBizCallback<InitResponse>() {
            @Override
            public void onBizSuccess(InitResponse data) {
                InitModel resultData = data.initModel;
                LogUtil.e("config_log", JsonUtils.toJson(resultData));
                // The cache write call returns before the event is posted, so
                // GetDefaultConfigEvent subscribers can read "app_default_config" from the cache.
                SimpCache.getInstance().saveCacheSync("app_default_config", JsonUtils.toJson(resultData));
                //初始化配置参数成功消息事件
                EventBus.getDefault().post(new GetDefaultConfigEvent());
            }

        });

        Call<DictonaryResponse> allInfoCall = ServiceManager.getService(InitService.class).queryAll();
        allInfoCall.enqueue(new YmmBizCallback<DictonaryResponse>() {
            @Override
            public void onBizSuccess(DictonaryResponse data) {
                AllInfo allInfo = data.allInfo;
                SimpCache.getInstance().saveCacheSync("all_info_config", JsonUtils.toJson(allInfo));
                EventBus.getDefault().post(new GetAllInfoConfigEvent());
            }
        });
        // The ad query argument is 2 when logged in and 1 otherwise.
        CommonApi.searchAd(LoginCookies.isLogin() ? 2 : 1).enqueue(new YddCallback<ExpressAdResponse>() {
            @Override
            public void onSuccess(ExpressAdResponse data) {
                // "home_ad" becomes true only for a non-null response with a non-empty adInfo
                // list. A null response, a null or empty list, or onFail all set it to false.
                // "ad_info_last" is written only in the true case, as the whole response
                // serialized to Base64 by saveObjectToShared, so the previous value stays when no
                // ads come back.
                if (data != null && data.adInfo != null) {
                    if (data.adInfo.size() > 0) {
                        SpUtil.putBoolean("home_ad", true);
                        SpUtil.putString("ad_info_last", ExtendUtils.saveObjectToShared(data));
                    } else {
                        SpUtil.putBoolean("home_ad", false);
                    }
                } else {
                    SpUtil.putBoolean("home_ad", false);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                SpUtil.putBoolean("home_ad", false);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
