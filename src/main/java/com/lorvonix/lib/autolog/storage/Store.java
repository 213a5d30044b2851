/*
 * Base for named storage factories. getStorage caches one storage per name and builds a new one
 * when none is cached or the cached one was renamed. Subclasses define creation, listing and
 * trimming.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.framework.Factory;
import com.lorvonix.lib.autolog.framework.Filter;

import java.util.HashMap;

public abstract class Store<T> implements Factory<Storage<T>> {

    private HashMap<String, Storage<T>> storageMap = new HashMap<>();

    public Storage<T> getStorage(String name) {
        Storage<T> storage = storageMap.get(name);
        // Example: storage "a" renamed to "b" no longer matches, so getStorage("a") creates a
        // fresh "a" and replaces the cache entry.
        if (storage == null || !storage.getName().equals(name)) {
            storage = create(name);
            storageMap.put(name, storage);
        }
        return storage;
    }

    public abstract String[] list();

    public abstract void trim(Filter<String> filter);
}
