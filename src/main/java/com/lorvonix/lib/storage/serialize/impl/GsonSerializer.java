/*
 * Serializer backed by one Gson instance per object. It writes JSON using the given Type, so
 * generic values are written by their declared type.
 */
package com.lorvonix.lib.storage.serialize.impl;

import com.google.gson.Gson;
import com.lorvonix.lib.storage.serialize.Serializer;

import java.lang.reflect.Type;

public class GsonSerializer implements Serializer {

    private final Gson mGson = new Gson();

    @Override
    public <T> String serialize(T object, Type typeOfObj) {
        return mGson.toJson(object, typeOfObj);
    }
}
