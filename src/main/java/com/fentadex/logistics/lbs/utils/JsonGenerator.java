/*
 * Builds a JSON object string by chaining put calls on one shared JSONObject and serializing it
 * with generate. A JSONException from a put is printed and that entry is skipped, and the builder
 * is returned either way.
 */
package com.fentadex.logistics.lbs.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建JSON字符串
 */
public class JsonGenerator {

    private JSONObject jObj = new JSONObject();

    public JsonGenerator put(String key, Object value) {
        try {
            jObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * This overload is only chosen when the argument's static type is List<Object>; other list
     * types go to the Object overload. A null list stores an empty array under the key rather than
     * omitting it.
     */
    public JsonGenerator put(String key, List<Object> list) {
        JSONArray jArray = new JSONArray();
        if (list != null) {
            for (Object o : list) {
                jArray.put(o);
            }
        }
        try {
            jObj.put(key, jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String generate() {
        return jObj.toString();
    }
}
