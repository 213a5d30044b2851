/*
 * Each getter reads the "all_info_config" cache entry, parses it with Gson and returns one list,
 * or an empty list when the entry, the parse or the list is missing.
 */
package com.ixdetor.lib_common.init;

import com.google.gson.Gson;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取缓存的目录字典；没有缓存或解析失败时返回空列表
 */
public class DirectoryInfo {

    private static AllInfo getAllInfo() {
        CacheEntry cacheEntry = SimpCache.getInstance().getCache("all_info_config");
        try {
            // If the entry is null, reading its data throws, and the catch turns that into null
            // like any parse error.
            return new Gson().fromJson(cacheEntry.data, AllInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> nonNull(List<String> list) {
        // A fresh empty list on each call, and a missing list gives the same empty result as a
        // missing cache.
        return list == null ? new ArrayList<String>() : list;
    }

    public static List<String> getCargoType() {
        AllInfo allInfo = getAllInfo();
        return nonNull(allInfo == null ? null : allInfo.cargoType);
    }

    public static List<String> getCargoName() {
        AllInfo allInfo = getAllInfo();
        return nonNull(allInfo == null ? null : allInfo.cargoName);
    }

    public static List<String> getCargoPackageType() {
        AllInfo allInfo = getAllInfo();
        return nonNull(allInfo == null ? null : allInfo.cargoPackageType);
    }

    public static List<String> getRemarkTags() {
        AllInfo allInfo = getAllInfo();
        return nonNull(allInfo == null ? null : allInfo.remarkTags);
    }
}
