/*
 * Keeps the local place database up to date with the server. init creates a PlaceModel, starts an
 * update straight away, and registers this receiver so that each later
 * ACTION_UPDATE_PLACE_DATABASE broadcast starts another update. There is one process-wide
 * instance. init must run before any broadcast arrives, because startUpdateCity dereferences
 * placeModel. release unregisters the receiver from the given context.
 */
package com.ixdetor.place;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib.util.thread.ExecutorUtils;

public class PlaceDBManagerService extends BroadcastReceiver {

    public static final String ACTION_UPDATE_PLACE_DATABASE = "com.fentadex.logistics.consignor.action.update_place_database";

    private static PlaceDBManagerService instance = null;

    private PlaceModel placeModel;

    private PlaceDBManagerService() {
    }

    public synchronized static PlaceDBManagerService getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        return instance == null ? instance = new PlaceDBManagerService() : instance;
    }

    public void init(Context ctx, boolean isDebug) {
        LogUtils.i("PlaceDBManagerService====init");
        placeModel = new PlaceModel(ctx, isDebug);
        startUpdateCity();

        IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_PLACE_DATABASE);
        // The receiver is registered on ctx, so release needs a context through which it can be
        // unregistered.
        ctx.registerReceiver(this, intentFilter);
    }

    public void release(Context ctx) {
        ctx.unregisterReceiver(this);
    }

    private void startUpdateCity() {
        // The update runs off the caller's thread. Any exception is printed and dropped, so a
        // failed update ends quietly instead of propagating from the pool thread.
        ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    placeModel.startUpdateCitySync();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("PlaceDBManagerService====" + intent.getAction());
        // Only the update action starts an update; any other delivered action is just logged.
        if (ACTION_UPDATE_PLACE_DATABASE.equals(intent.getAction())) {
            startUpdateCity();
        }
    }
}
