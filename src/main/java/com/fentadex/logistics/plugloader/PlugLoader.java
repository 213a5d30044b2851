/*
 * An abstract base that loads visible plugin rows of one category from a content provider through
 * a support LoaderManager. The CursorLoader filters on visibility and category, sorts by update
 * time with the newest first, and hands each cursor to onPlugLoaded. init must come before
 * restart, because restart uses the loaderManager and id stored by init. updatePlugin runs the
 * subclass's onUpdatePlugin on a cached thread pool.
 */
package com.fentadex.logistics.plugloader;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.lorvonix.lib.util.thread.ExecutorUtils;

public abstract class PlugLoader {

    /**
     * The query in onCreateLoader writes these column names out literally rather than referring to
     * these constants.
     */
    public static final String AUTHORITY = "com.fentadex.logistics";
    public static final String TABLE_NAME = "InnerApp";
    public static final String COLUMN_APP_CATEGORY_TYPE = "_app_category_type";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_IS_VISUAL = "_app_is_visual";

    private Context appContext;
    private String plugType;
    private int mId;
    private LoaderManager loaderManager;
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            onUpdatePlugin(plugType);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    private boolean hasInit = false;
    private boolean hasLoaded = false;
    private Handler mainHandler;

    public PlugLoader(@NonNull Context context, String plugType) {
        mainHandler = new Handler(Looper.getMainLooper());
        // The application context is kept so the CursorLoader does not hold an activity.
        this.appContext = context.getApplicationContext();
        this.plugType = plugType;
        // onCreateLoaderCallback is overridable and runs during this constructor.
        this.loaderCallbacks = onCreateLoaderCallback(plugType);
    }

    protected LoaderManager.LoaderCallbacks<Cursor> onCreateLoaderCallback(final String plugType) {
        return new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {

                // The arguments "1" and plugType fill the visibility and category placeholders in
                // that order.
                return new CursorLoader(appContext, getContentUri(),
                        null,
                        "_app_is_visual=? AND _app_category_type=?",
                        new String[]{"1", plugType},
                        "_update_time DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // The flag is set before the callback, so onPlugLoaded already sees hasLoaded()
                // return true.
                hasLoaded = true;
                onPlugLoaded(data, plugType);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        };
    }

    public boolean hasLoaded() {
        return hasLoaded;
    }

    /**
     * 可安全多次调用
     */
    @MainThread
    public void init(LoaderManager loaderManager, int id) {
        // With an existing id, initLoader reuses the loader and redelivers its last data instead
        // of querying again.
        mId = id;
        this.loaderManager = loaderManager;
        loaderManager.initLoader(id, null, loaderCallbacks);
        hasInit = true;
    }

    public void restart() {
        // The restart is posted to the main thread, so callers on any thread can use it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same id that was passed to init.
                loaderManager.restartLoader(mId, null, loaderCallbacks);
            }
        });
    }

    public boolean hasInit() {
        return hasInit;
    }

    public void updatePlugin() {
        // Because of this, onUpdatePlugin runs on a pool thread, not the main thread.
        ExecutorUtils.cachedThreadExecutor().execute(updateTask);
    }


    public abstract void onPlugLoaded(Cursor cursor, String plugType);

    public abstract void onUpdatePlugin(String plugType);

    public abstract void openPlugin(Activity activity);

    @NonNull
    public Context getContext() {
        return appContext;
    }

    protected abstract Uri getContentUri();
}
