/*
 * Adapts a string store to type T with a pair of converters. Listing and trimming pass through to
 * the inner store. Each created storage is the inner store's storage wrapped in a SerializeStorage
 * with the same converters.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.framework.Converter;
import com.lorvonix.lib.autolog.framework.Filter;

public class SerializeStore<T> extends Store<T> {
    private Store<String> store;
    private Converter<T, String> toString;
    private Converter<String, T> toObject;

    public SerializeStore(Store<String> store, Converter<T, String> toString,
            Converter<String, T> toObject) {
        this.store = store;
        this.toString = toString;
        this.toObject = toObject;
    }

    @Override
    public String[] list() {
        return store.list();
    }

    @Override
    public void trim(Filter<String> filter) {
        store.trim(filter);
    }

    @Override
    public Storage<T> create(String name) {
        // Builds a new wrapper on every call; Store.getStorage caches the result per name.
        return new SerializeStorage<>(store.create(name), toString, toObject);
    }
}
