/*
 * A SerializeStore that keeps objects in a string store as JSON text. Gson turns each object into
 * JSON on write and parses each line back into typeT on read. Callers may supply a configured
 * Gson.
 */
package com.lorvonix.lib.autolog.storage;

import com.google.gson.Gson;
import com.lorvonix.lib.autolog.framework.Converter;

import java.lang.reflect.Type;

public class GsonStore<T> extends SerializeStore<T> {

    public GsonStore(Store<String> store, final Type typeT) {
        this(store, typeT, new Gson());
    }

    public GsonStore(Store<String> store, final Type typeT, final Gson gson) {
        super(store, new Converter<T, String>() {
            @Override
            public String convert(T obj) {
                return gson.toJson(obj);
            }
        }, new Converter<String, T>() {
            @Override
            public T convert(String value) {
                // Any parse exception gives null instead, which Storages.readAll treats as the end
                // of data.
                T obj = null;
                try {
                    obj = gson.fromJson(value, typeT);
                } catch (Exception e) {
                }
                return obj;
            }
        });
    }
}
