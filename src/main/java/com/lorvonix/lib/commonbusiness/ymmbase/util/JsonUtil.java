/*
 * Wraps one shared Gson instance for converting objects to and from JSON, and adds null-tolerant
 * helpers for org.json objects. Both fromJson overloads catch JsonParseException and return null,
 * so callers must check the result for null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Gson / org.json 小工具；解析失败时返回 null，不抛异常
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Use this overload for generic targets such as List<Foo>, since a Class object cannot carry
     * the element type.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * key 不存在或不是对象时返回 null
     */
    public static JSONObject safeGetJSONObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }

    /**
     * 第一层键值转为字符串 Map
     */
    public static Map<String, String> parserToStringMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers, arrays and nested objects into text; for example,
                // {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}".
                map.put(key, jsonObject.optString(key));
            }
        }
        return map;
    }
}
