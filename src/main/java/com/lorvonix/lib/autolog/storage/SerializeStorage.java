/*
 * Wraps a string storage so it holds objects of type T. Size, name, rename and delete pass
 * straight through. Readers and writers are wrapped so each line is converted to T on read and
 * each T to a string on write.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.framework.Converter;

/**
 * 负责存储和转换类型T到String
 */
public class SerializeStorage<T> implements Storage<T> {
    private Storage<String> storage;
    private Converter<T, String> toString;
    private Converter<String, T> toObject;

    public SerializeStorage(Storage<String> storage, Converter<T, String> toString,
            Converter<String, T> toObject) {
        this.storage = storage;
        this.toString = toString;
        this.toObject = toObject;
    }

    @Override
    public long size() {
        return storage.size();
    }

    @Override
    public String getName() {
        return storage.getName();
    }

    @Override
    public boolean renameTo(String newName) {
        return storage.renameTo(newName);
    }

    @Override
    public boolean delete() {
        return storage.delete();
    }

    @Override
    public Reader<T> asReader() {
        // Each call wraps whatever the inner storage returns. Reset and close pass through, so
        // inner locking such as FileLineStorage's still applies.
        return Storages.reader(storage.asReader(), toObject);
    }

    @Override
    public Writer<T> asWriter() {
        return Storages.writer(storage.asWriter(), toString);
    }
}
