/*
 * Gson-mapped holder of server addresses, each field bound to a JSON key through SerializedName.
 * Address fields may hold several comma-separated values, which the plural getters split into
 * arrays. The pshellStrategyList key carries JSON text that getPshellStrategyList parses into
 * PShellImage items on every call.
 */
package com.lorvonix.lib_config_center.configs;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {

    @SerializedName("fileUrl")
    private String  fileUrl;
    @SerializedName("webUrl")
    private String  webUrl;
    @SerializedName("logServerUrl")
    private String  logServerUrl;
    /**
     * Kept as raw JSON text, and decoded only in getPshellStrategyList.
     */
    @SerializedName("pshellStrategyList")
    private String  pshellStrategryListStr;
    
    @SerializedName("staticH5Host")
    private String  staticH5Host;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getLogServerUrl() {
        return logServerUrl;
    }

    public void setLogServerUrl(String logServerUrl) {
        this.logServerUrl = logServerUrl;
    }

    public String getStaticH5Host() {
        return staticH5Host;
    }

    public void setStaticH5Host(String staticH5Host) {
        this.staticH5Host = staticH5Host;
    }

    public List<PShellImage> getPshellStrategyList(){
        // Empty or null text gives a new empty list. Otherwise the text is parsed again on each
        // call, so each call returns a new list.
        if (TextUtils.isEmpty(pshellStrategryListStr)){
            return new ArrayList<>();
        }else {
            return JsonUtil.fromJson(pshellStrategryListStr, new TypeToken<List<PShellImage>>() {
            }.getType());
        }
    }

    public String getPshellStrategryListStr() {
        return pshellStrategryListStr;
    }

    public void setPshellStrategryListStr(String pshellStrategryListStr) {
        this.pshellStrategryListStr = pshellStrategryListStr;
    }

    @Nullable
    public String[] getFileUrls() {
        // Returns null when the field is empty. split keeps spaces and drops trailing empty
        // pieces, so "a, b," gives "a" and " b".
        return !TextUtils.isEmpty(fileUrl) ? fileUrl.split(",") : null;
    }

    @Nullable
    public String[] getWebUrls() {
        return !TextUtils.isEmpty(webUrl) ? webUrl.split(",") : null;
    }

    @Nullable
    public String[] getLogUrls() {
        return !TextUtils.isEmpty(logServerUrl) ? logServerUrl.split(",") : null;
    }
}
