/*
 * Deserializer backed by one Gson instance per object. It parses JSON text into the given Type,
 * which may be a generic type.
 */
package com.lorvonix.lib.storage.serialize.impl;

import com.google.gson.Gson;
import com.lorvonix.lib.storage.serialize.Deserializer;

import java.lang.reflect.Type;

public class GsonDeserializer implements Deserializer {

    private final Gson mGson = new Gson();

    @Override
    public <T> T deserialize(String data, Type typeOfObj) {
        return mGson.fromJson(data, typeOfObj);
    }
}
