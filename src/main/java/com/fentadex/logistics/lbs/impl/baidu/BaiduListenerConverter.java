/*
 * Adapts an OnLocationResultListener into a Baidu BDLocationListener. The adapter converts each
 * raw fix, caches it if it succeeded, then forwards it.
 */
package com.fentadex.logistics.lbs.impl.baidu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationSaver;
import com.fentadex.logistics.lbs.OnLocationResultListener;

class BaiduListenerConverter {
    public static BDLocationListener fentadex2baidu(final Context context, @NonNull final OnLocationResultListener listener){
        BDLocationListener ret = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LocationInfo info = BaiduLocationDataConverter.baidu2xiwei(bdLocation);
                // Failed results are not saved but are still passed to the listener, so callers
                // see errors while the cache keeps the last success.
                if(info.isSuccess()){
                    LocationSaver.saveLocation(context,info);
                }
                listener.onGetLocationResult(info);
            }
        };
        return ret;
    }
}
