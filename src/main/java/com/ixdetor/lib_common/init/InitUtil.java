/*
 * Each getter re-reads and re-parses the "app_default_config" cache entry, so values follow the
 * cache as soon as it is rewritten. A missing entry or a parse failure yields null, which the
 * getters replace with defaults: the built-in front page address, 30 and 10 for the limits, and an
 * empty logo string.
 */
package com.ixdetor.lib_common.init;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;

/**
 * 读取缓存的默认配置("app_default_config")；没有配置时使用默认值
 */
public class InitUtil {

    private static final String DEFAULT_FRONT_PAGE_URL = "https://home.example";

    /**
     * 没有配置时的重量(吨)、体积(方)提示上限
     */
    private static final double DEFAULT_CARGO_WEIGHT_LIMIT = 30;
    private static final double DEFAULT_CARGO_VOLUME_LIMIT = 10;

    private static InitModel getInitModel() {
        CacheEntry cacheEntry = SimpCache.getInstance().getCache("app_default_config");
        try {
            return new Gson().fromJson(cacheEntry.data, InitModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * H5 页面地址，不以 "/" 结尾
     */
    public static String getFrontPageUrl() {
        InitModel initModel = getInitModel();
        // Falls back when the model is missing or its address is empty.
        String url = initModel == null || TextUtils.isEmpty(initModel.frontPageUrl)
                ? DEFAULT_FRONT_PAGE_URL : initModel.frontPageUrl;
        // Strips every trailing slash, so "x//" and "x/" both become "x", which lets callers
        // append "/path" without doubling it.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * 服务端返回的跳转地址：完整地址原样返回，相对路径拼在 H5 页面地址之后
     */
    public static String getFrontPageUrl(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return getFrontPageUrl();
        }
        // Absolute http or https addresses pass through; others are joined with exactly one slash,
        // so "order/1" and "/order/1" give the same result.
        if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
            return jumpUrl;
        }
        return getFrontPageUrl() + (jumpUrl.startsWith("/") ? "" : "/") + jumpUrl;
    }

    /**
     * 地址是否在 H5 页面所在的站点上
     */
    public static boolean isFrontPageHost(String url) {
        String host = Uri.parse(getFrontPageUrl()).getHost();
        // Case-insensitive host match; a url with no host gives false because
        // equalsIgnoreCase(null) is false.
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 按端区分的 H5 地址：专线端 /line，货主端 /consignor
     */
    public static String getFrontPageUrlWithTerminalType() {
        // Appends the suffix to the base, which never ends in a slash.
        return getFrontPageUrl() + (PackageTool.isExpress(CommonApplication.getInstance().getContext()) ? "/line" : "/consignor");
    }

    public static String getShipperShareLogo() {
        InitModel initModel = getInitModel();
        // Never returns null.
        return initModel == null || initModel.shipperShareLogo == null ? "" : initModel.shipperShareLogo;
    }

    public static double getCargoWeightLimit() {
        InitModel initModel = getInitModel();
        return initModel == null ? DEFAULT_CARGO_WEIGHT_LIMIT : initModel.cargoWeightLimit;
    }

    public static double getCargoVolumeLimit() {
        InitModel initModel = getInitModel();
        return initModel == null ? DEFAULT_CARGO_VOLUME_LIMIT : initModel.cargoVolumeLimit;
    }
}
