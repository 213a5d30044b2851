/*
 * Static entry point for location features. init starts the Baidu map SDK and installs the
 * observer that LocationSaver notifies. Callers can then read the cached last fix, or run a
 * one-shot high-accuracy fix whose result is saved when it succeeds.
 */
package com.fentadex.logistics.lbs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.mapapi.SDKInitializer;

/**
 * @description 定位能力入口
 */

public class Lbs {

    public static void init(Context context) {
       init(context,null);
    }

    public static void init(Context context,LocationUpdateObserver observer){
        try {
            // Any Error thrown by SDK initialisation is swallowed, so init always goes on to set
            // the observer.
            SDKInitializer.initialize(context.getApplicationContext());
        }catch (Error e){
            //忽略初始化错误
        }
        // Passing null clears an observer set earlier.
        LocationSaver.setObserver(observer);
    }

    /**
     * 获取上一次定位到的位置，若此前没有定位记录，则返回null
     */
    public static LocationInfo getLastKnownLocation(Context context){
        return LocationSaver.getLocation(context.getApplicationContext());
    }

    /**
     * 单次高精度定位
     */
    public static void locateOnce(@NonNull final Context context){
        locateOnce(context,null);
    }

    /**
     * 单次高精度定位
     * @param listener 回调监听
     */
    public static void locateOnce(@NonNull final Context context, final OnLocationResultListener listener){
        final ILocator locator = LocatorFactory.newOnceHighAccurateLocator(context.getApplicationContext());
        locator.registerLocationListener(new OnLocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo result) {
                // The wrapper removes itself and stops the locator on the first result, so each
                // call delivers at most one callback, whether the fix succeeded or failed.
                locator.unregisterLocationListener(this);
                locator.stop();
                if(listener!=null){
                    listener.onGetLocationResult(result);
                }
            }
        });
        locator.start();
    }
}
