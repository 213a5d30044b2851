/*
 * Implements ILocator on top of a Baidu LocationClient built on the application context. Caller
 * listeners are wrapped by BaiduListenerConverter and recorded in a map, so the same wrapper can
 * be found again to unregister it. The options object is kept alongside its converted Baidu form,
 * which is pushed to the client.
 */
package com.fentadex.logistics.lbs.impl.baidu;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fentadex.logistics.lbs.ILocator;
import com.fentadex.logistics.lbs.OnLocationResultListener;
import com.fentadex.logistics.lbs.FentaDexLocOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 基于百度SDK的定位器实现类
 */
public class BaiduLocationClient implements ILocator {
    private LocationClient mClient;
    private FentaDexLocOptions mXwOptions;
    /**
     * Keys are caller listeners and values are their Baidu wrappers; unregistering needs the exact
     * wrapper instance that was given to the client.
     */
    private Map<OnLocationResultListener, BDLocationListener> listenerMap = new HashMap<>();
    private Context appContext;

    @MainThread
    public BaiduLocationClient(Context context) {
        appContext = context.getApplicationContext();
        mClient = new LocationClient(context.getApplicationContext());
        FentaDexLocOptions options = new FentaDexLocOptions();
        // Applying default options here means getLocationOptions returns non-null, and the client
        // has a mode, interval and timeout even if no options are set later.
        setLocationOptions(options);
    }

    @Override
    public void start() {
        mClient.start();
    }

    @Override
    public void stop() {
        mClient.stop();
    }

    @Override
    public void registerLocationListener(@NonNull OnLocationResultListener listener) {
        BDLocationListener bdListener = BaiduListenerConverter.fentadex2baidu(appContext,listener);
        mClient.registerLocationListener(bdListener);
        listenerMap.put(listener, bdListener);
    }

    @Override
    public void unregisterLocationListener(@NonNull OnLocationResultListener listener) {
        BDLocationListener bdListener = listenerMap.get(listener);
        // Unknown listeners are ignored, so unregistering twice does nothing the second time.
        if (bdListener != null) {
            mClient.unRegisterLocationListener(bdListener);
            listenerMap.remove(listener);
        }
    }

    @Override
    public FentaDexLocOptions getLocationOptions() {
        return mXwOptions;
    }

    @Override
    public void setLocationOptions(FentaDexLocOptions options) {
        // Options are converted on each set, so later changes to the same object do not reach the
        // client until it is set again.
        mXwOptions = options;
        LocationClientOption op = BaiduOptionsConverter.fentadex2baidu(options);
        mClient.setLocOption(op);
    }

    @Override
    public void requestLocation(){
        mClient.requestLocation();
    }
}
