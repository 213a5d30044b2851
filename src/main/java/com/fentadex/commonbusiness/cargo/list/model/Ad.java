/*
 * Builds an ad list item from a JSON object, tolerating missing or null members, and sorts its
 * link into a web URL or a client route. The viewed flag starts false and only setAsViewed changes
 * it.
 */
package com.fentadex.commonbusiness.cargo.list.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 货源列表中的广告，由 CargoOrAdDeserializer 从 {type:2, data} 的 data 构造
 */
public class Ad implements ListElement {

    private long id;
    private int positionCode;
    private String pic;
    private String url;

    /**
     * 只在内存中，setAsViewed 之后不再上报曝光
     */
    private boolean viewed = false;

    public Ad(JsonObject jsonObject) {
        id = optLong(jsonObject, "id");
        // Read as a long and narrowed to int, so a value outside int range wraps.
        positionCode = (int) optLong(jsonObject, "positionCode");
        pic = optString(jsonObject, "pic");
        url = optString(jsonObject, "url");
    }

    public long getId() {
        return id;
    }

    public int getPositionCode() {
        return positionCode;
    }

    public String getPic() {
        return pic;
    }

    /**
     * 非 http(s) 的链接由客户端路由打开
     */
    public boolean isNativeUrl() {
        return !TextUtils.isEmpty(url) && !isWebUrl();
    }

    public boolean isWebUrl() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setAsViewed() {
        viewed = true;
    }

    /**
     * A missing member or JSON null gives 0; a value that is not a number may throw from
     * getAsLong.
     */
    private static long optLong(JsonObject jsonObject, String memberName) {
        JsonElement element = jsonObject.get(memberName);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    private static String optString(JsonObject jsonObject, String memberName) {
        JsonElement element = jsonObject.get(memberName);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
