/*
 * Stores the authentication result in SimpCache as JSON and tells registered listeners when a new
 * result is saved. The cache key is the simple class name of AuthenticateResult, which both save
 * and getAuthResult use. save writes synchronously, then posts each listener callback to the main
 * thread. hasPermission re-reads and parses the cached result on every call. destroy empties the
 * listener set and drops the singleton, so the next get() builds a new instance.
 */
package com.fentadex.commonbusiness.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;

public class AuthenticateManager {

    /**
     * A HashSet, so registering the same listener twice keeps one entry; listeners stay referenced
     * until removed or destroy runs.
     */
    private Set<AuthenticateManager.DataChangeListener> listeners = new HashSet<>();
    private static volatile AuthenticateManager INSTANCE;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthenticateManager() {
    }

    /**
     * Double-checked locking; the volatile INSTANCE makes a fully built object visible to other
     * threads.
     */
    public static AuthenticateManager get() {
        if (INSTANCE == null) {
            synchronized (AuthenticateManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AuthenticateManager();
                }
            }
        }
        return INSTANCE;
    }

    public void save(@NonNull final AuthenticateResult result) {
        SimpCache.getInstance().saveCacheSync(AuthenticateResult.class.getSimpleName(), JsonUtils.toJson(result));
        for (final AuthenticateManager.DataChangeListener listener : listeners) {
            // Listeners that are finishing activities or fragments not attached to an activity are
            // skipped, checked when save runs rather than when the posted callback runs.
            if (listener instanceof Activity && ((Activity) listener).isFinishing()
                    || (listener instanceof Fragment && !((Fragment) listener).isAdded())) {
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDataChange(result);
                        }
                    }
                });
            }
        }
    }


    @Nullable
    public AuthenticateResult getAuthResult() {
        CacheEntry cache = SimpCache.getInstance().getCache(AuthenticateResult.class.getSimpleName());
        // Returns null when nothing is cached or the cached data is empty.
        if (cache != null && !TextUtils.isEmpty(cache.data)) {
            return JsonUtils.fromJson(cache.data, AuthenticateResult.class);
        }
        return null;
    }

    public void addDataChangeListener(@NonNull AuthenticateManager.DataChangeListener listener) {
        listeners.add(listener);
    }

    public void removeDataChangeListener(@NonNull AuthenticateManager.DataChangeListener listener) {
        listeners.remove(listener);
    }


    public boolean hasPermission() {
        AuthenticateResult result = getAuthResult();
        if (result == null) return false;
        // Only an oldUser value of exactly 1 grants permission; no cached result means false.
        return result.getOldUser() == 1;
    }

    public void destroy() {
        listeners.clear();
        listeners = null;
        INSTANCE = null;
    }

    public interface DataChangeListener {
        void onDataChange(@NonNull AuthenticateResult result);
    }
}
