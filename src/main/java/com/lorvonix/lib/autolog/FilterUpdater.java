/*
 * Caches the current versioned filter, loading it lazily from the subclass's Store and replacing
 * it when the subclass's update returns a new one. getCurrent reads the first version listed in
 * the store, but only while nothing is cached. getUpdated asks update for a replacement, persists
 * it under its version and removes the previous version's entry.
 */
package com.lorvonix.lib.autolog;

import android.support.annotation.Nullable;

import com.lorvonix.lib.autolog.storage.Reader;
import com.lorvonix.lib.autolog.storage.Storage;
import com.lorvonix.lib.autolog.storage.Store;

public abstract class FilterUpdater<T extends VersionedFilter> {
    private T current;

    public T getCurrent() {
        // A null or empty version list leaves current null, so the store is read again on the next
        // call.
        if (current == null) {
            Store<T> store = getStore();
            String[] versions = store.list();
            if (versions != null && versions.length > 0) {
                // Takes the first listed version as current; getUpdated keeps one version stored
                // by deleting the previous entry.
                Storage<T> storage = store.getStorage(versions[0]);
                Reader<T> reader = storage.asReader();
                current = reader.read();
                reader.close();
            }
        }
        return current;
    }

    /**
     * A non-null update replaces the stored entry for its version and then deletes the previous
     * version's entry when its version differs; null keeps the current filter.
     */
    public T getUpdated() {
        // Passes the cached field as it stands, which is null if getCurrent has not loaded
        // anything yet.
        T newFilter = update(this.current);
        Store<T> store = getStore();
        if (newFilter != null) {
            Storage<T> storage = store.getStorage(newFilter.getVersion());
            storage.delete();
            storage.asWriter().write(newFilter);
            storage.asWriter().close();
            if (current != null && !newFilter.getVersion().equals(current.getVersion())) {
                Storage<T> oldStorage = store.getStorage(current.getVersion());
                oldStorage.delete();
            }
            current = newFilter;
        } else {
            current = getCurrent();
        }
        return current;
    }

    public abstract T update(@Nullable T current);

    public abstract Store<T> getStore();
}
