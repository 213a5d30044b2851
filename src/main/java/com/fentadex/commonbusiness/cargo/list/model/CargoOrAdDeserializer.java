/*
 * Turns each JSON list entry from the server into a ListElement. An object that
 * SubscribeMessage.isValidJsonObject accepts is wrapped directly. Otherwise the entry is read as a
 * wrapper: its integer "type" decides how its "data" object is built, with 1 giving a
 * SubscribeMessage and 2 an Ad. Any other combination yields null.
 */
package com.fentadex.commonbusiness.cargo.list.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 服务器对广告使用了另一种数据结构
 */
public class CargoOrAdDeserializer implements JsonDeserializer<ListElement> {

    /**
     * Returned by optInt when "type" is absent or JSON null, so it matches neither branch and the
     * result stays null.
     */
    private static final int TYPE_ILLEGAL = -1;
    private static final int TYPE_CARGO = 1;
    private static final int TYPE_AD = 2;

    @Override
    public ListElement deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) throws JsonParseException {
        ListElement element = null;
        if (json != null) {
            // Gson throws IllegalStateException here if the entry is not a JSON object.
            JsonObject jsonObject = json.getAsJsonObject();
            if (SubscribeMessage.isValidJsonObject(jsonObject)) {
                element = new SubscribeMessage(jsonObject);
            } else {
                final int type = optInt(jsonObject, "type");
                JsonObject data = optJsonObject(jsonObject, "data");
                // A missing or null "data" gives null even when "type" is 1 or 2.
                if (data != null) {
                    if (type == TYPE_CARGO) {
                        element = new SubscribeMessage(data);
                    } else if (type == TYPE_AD) {
                        element = new Ad(data);
                    }
                }
            }
        }
        return element;
    }

    private int optInt(JsonObject jsonObject, String memberName) {
        JsonElement je = jsonObject.get(memberName);
        if (je == null || je.isJsonNull()) {
            return TYPE_ILLEGAL;
        }
        return je.getAsInt();
    }

    private JsonObject optJsonObject(JsonObject jsonObject, String memberName) {
        JsonElement je = jsonObject.get(memberName);
        if (je == null || je.isJsonNull()) {
            return null;
        }
        return je.getAsJsonObject();
    }

}
