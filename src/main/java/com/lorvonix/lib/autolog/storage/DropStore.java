/*
 * A store that keeps nothing: list is always empty, trim does nothing, and each create returns a
 * new DropStorage. DropStorage remembers only its name, discards every write, and its reader
 * returns null on the first read, so Storages.readAll gives an empty list.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.framework.Filter;

public class DropStore<T> extends Store<T> {

    @Override
    public Storage<T> create(String name) {
        return new DropStorage<>(name);
    }

    @Override
    public String[] list() {
        return new String[0];
    }

    @Override
    public void trim(Filter<String> filter) {
    }

    public static class DropStorage<T> implements Storage<T> {

        private String name;

        public DropStorage(String name) {
            this.name = name;
        }

        @Override
        public long size() {
            return 0;
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Only the remembered name changes. Afterwards Store.getStorage sees a mismatch for the
         * old name and creates a fresh storage.
         */
        @Override
        public boolean renameTo(String newName) {
            name = newName;
            return true;
        }

        @Override
        public boolean delete() {
            return true;
        }

        @Override
        public Reader<T> asReader() {
            return new Reader<T>() {
                @Override
                public T read() {
                    // Null is the end-of-data signal, so readers stop at once.
                    return null;
                }

                @Override
                public void reset() {
                }

                @Override
                public void close() {
                }
            };
        }

        @Override
        public Writer<T> asWriter() {
            return new Writer<T>() {
                @Override
                public void write(T o) {
                }

                @Override
                public void close() {
                }
            };
        }
    }
}
