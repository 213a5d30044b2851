/*
 * Reads the customer service phone number from the cached app config and passes it to the dialer
 * helper. A fixed default number is used whenever the config cannot be read.
 */
package com.fentadex.commonbusiness.servicecall;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import org.json.JSONObject;

public class ServiceCall {
    public static final String DEFAULT_SERVICE_NUMBER = "02000000000";

    /**
     * 获得客服号码
     * @return 客户服务热线
     */
    public static String getServiceCall() {
        CacheEntry cache = SimpCache.getInstance().getCache("app_default_config");
        String serviceCall;
        // Any failure falls back to DEFAULT_SERVICE_NUMBER. This covers a missing cache entry,
        // which throws on cache.data, data that is not valid JSON, and JSON with no "customPhone"
        // key.
        try {
            String appDefaultConfig = cache.data;
            JSONObject json = new JSONObject(appDefaultConfig);
            serviceCall = json.getString("customPhone");
        } catch (Exception e) {
            e.printStackTrace();
            serviceCall = DEFAULT_SERVICE_NUMBER;
        }

        return serviceCall;
    }

    public static void callServiceNumber(@NonNull Context context){
        UiTools.sendToCall(context, getServiceCall());
    }
}
