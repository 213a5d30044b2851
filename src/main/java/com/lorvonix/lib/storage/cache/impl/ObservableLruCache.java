/*
 * Extends LruCache so that each removal the cache reports through entryRemoved is passed on to an
 * optional observer, which can be swapped or set to null at any time.
 */
package com.lorvonix.lib.storage.cache.impl;

import android.support.v4.util.LruCache;

public class ObservableLruCache<K, V> extends LruCache<K, V> {

    public interface Observer<K, V> {
        void notifyEntryRemoved(boolean evicted, K key, V oldValue, V newValue);
    }

    private Observer<K, V> mObserver;

    public ObservableLruCache(int maxSize, Observer<K, V> observer) {
        super(maxSize);
        mObserver = observer;
    }

    public Observer<K, V> getObserver() {
        return mObserver;
    }

    public void setObserver(Observer<K, V> observer) {
        this.mObserver = observer;
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        if (mObserver != null) {
            mObserver.notifyEntryRemoved(evicted, key, oldValue, newValue);
        }
    }
}
