/*
 * Fluent helper that collects key/value pairs into one JSONObject and renders it with generate;
 * each put returns the same generator so calls chain. A failing put prints the error and leaves
 * that key out instead of throwing.
 */
package com.lorvonix.lib.lib_simpcache.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGenerator {
    private JSONObject jObj;

    public JsonGenerator() {
        jObj = new JSONObject();
    }

    public JsonGenerator put(String key, Object value) {
        try {
            jObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Chosen only when the argument's static type is List<Object>; a List<String>, for example,
     * resolves to the Object overload instead.
     */
    public JsonGenerator put(String key, List<Object> list) {
        JSONArray jArray = new JSONArray();
        // A null list still writes an empty array under the key.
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
