/*
 * Turns a CacheEntry into a JSON object string with "data" and "saveTime" keys, and parses such a
 * string back into a CacheEntry, so both methods must agree on those two key names.
 */
package com.lorvonix.lib.lib_simpcache.processors;

import android.support.annotation.Nullable;

import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.utils.JsonGenerator;

import org.json.JSONObject;

/**
 * 对CacheEntry 提供JSON串行化
 */
public class JsonDataSerializer implements DataSerializer {

    @Override
    public String serialize(CacheEntry entry) {
        // A null entry yields an empty string; deserialize cannot parse that and returns null for
        // it.
        return entry == null? "" : new JsonGenerator().put("data", entry.data).put("saveTime", entry.saveTime).generate();
    }

    @Override
    @Nullable
    public CacheEntry deserialize(String val){
        // Stays null when the input is not JSON or lacks either key; the exception is printed, not
        // rethrown.
        CacheEntry entry = null;
        try {
            JSONObject jObj = new JSONObject(val);
            String data = jObj.getString("data");
            long time = jObj.getLong("saveTime");
            entry = new CacheEntry(data, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
}
