/*
 * Builds Umeng analytics attribute maps and sends them with MobclickAgent.onEvent, using the
 * application context from ContextUtil. Every overload starts from the map that getTrackMap
 * builds, which holds the page name, the event info, a fixed event type and the logged-in user id.
 * Callers can then add their own string pairs on top of it.
 */
package com.ixdetor.lib_common.utils;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.lib_common.account.tools.LoginCookies;

import java.util.HashMap;
import java.util.Map;

public class UmengUtil {

    /**
     * 友盟埋点
     *
     * @param eventName 事件名称
     * @param eventInfo 事件信息，可为空
     * @param orderId   作为 "id" 参数上报
     * @param pageName  所在页面，可为空
     */
    public static void trackEvent(String eventName, String eventInfo, String orderId, String pageName) {
        // A null orderId becomes the string "null" through String.valueOf, which is not empty and
        // so is still sent as id.
        trackEvent(eventName, eventInfo, new Object[]{"id", String.valueOf(orderId)}, pageName);
    }

    /**
     * properties holds keys and values in turn, so its length must be even:
     * {"id","42","from","list"} adds id=42 and from=list. Pairs added here overwrite base entries
     * with the same name, such as event_type.
     */
    public static void trackEvent(String eventName, String eventInfo, Object[] properties,String pageName) {
        HashMap<String, String> map = getTrackMap(eventInfo,pageName);
        if (properties != null && properties.length > 0) {
            for (int i = 0; i < properties.length; i += 2) {
                Object key = properties[i];
                Object value = properties[i + 1];
                // A pair is dropped when either side is null or its toString() is empty, and the
                // rest of the array is still read.
                if (value == null || key == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(key.toString()) && !TextUtils.isEmpty(value.toString())) {
                    map.put(key.toString(), value.toString());
                }
            }
        }
        trackEvent(eventName, map);
    }

    public static HashMap<String, String> getTrackMap(String eventInfo,String pageName) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(pageName)){
            map.put("pageName", pageName);
        }
        map.put("event_type", "tap");
        if (!TextUtils.isEmpty(eventInfo)) {
            map.put("eventInfo", eventInfo);
        }
        if (LoginCookies.isLogin() && !TextUtils.isEmpty(LoginCookies.getUserId())) {
            map.put("user_id", LoginCookies.getUserId());
        }
        return map;
    }

    public static void trackEvent(String eventName, Map<String, String> map) {
        MobclickAgent.onEvent(ContextUtil.get(), eventName, map);
    }

    public static void trackEvent(String eventName, String eventInfo, String pageName) {
        MobclickAgent.onEvent(ContextUtil.get(), eventName, getTrackMap(eventInfo, pageName));
    }

}
