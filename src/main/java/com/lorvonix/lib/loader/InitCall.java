/*
 * Resolves the domain that ImageRequest prefixes to relative image urls: the "ossDomain" value of
 * the JSON cached under "app_default_config" in SimpCache, or the default constant when that is
 * unavailable.
 */
package com.lorvonix.lib.loader;

import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import org.json.JSONObject;

public class InitCall {
    public static final String DEFAULT_OSS_DOMAIN = "http://image-bucket.example/";

    public static String getOssDomain() {
        String ossDomain = DEFAULT_OSS_DOMAIN;
        CacheEntry entry = SimpCache.getInstance().getCache("app_default_config");
        try
        {
            // A missing cache entry (null here), malformed JSON or an absent key all throw, and
            // the catch then leaves the default in place.
            JSONObject jObj = new JSONObject(entry.data);
            ossDomain = jObj.getString("ossDomain");

        } catch (Exception e){
            e.printStackTrace();
        }

        return ossDomain;
    }
}
