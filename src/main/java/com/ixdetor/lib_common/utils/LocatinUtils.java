/*
 * Returns the device's last known position as a "latitude:longitude" string, using GPS when it is
 * enabled and otherwise the network provider. It keeps one listener registered for further
 * updates. All state is static and shared across calls: each getLocation call removes the previous
 * listener before registering a new one, and onDestroy removes the current one. Callers must check
 * location permission first, because a SecurityException is only printed.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.List;

public class LocatinUtils {

    private static Location location;
    private static LocationListener locationListener;
    /**
     * Resolved once, when the class is loaded.
     */
    public static Context context = ContextUtil.get();
    private static LocationManager locationManager;

    /**
     * 在调用的地方加权限判断  Manifest.permission.ACCESS_COARSE_LOCATION   Manifest.permission.ACCESS_FINE_LOCATION
     *
     * @return "纬度:经度"，无法获取时为null
     */
    public static String getLocation() {
        //获取地理位置管理器
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //获取Location
        String result = null;
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        String locationProvider;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            // Neither GPS nor network is enabled, so there is nothing to read.
            return null;
        }
        try {
            //获取Location
            location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                // For example, a fix at 31.2, 121.5 gives "31.2:121.5". With no cached fix the
                // result stays null.
                result = location.getLatitude() + ":" + location.getLongitude();
            }

            //监视地理位置变化
            if (locationListener != null) {
                // Removing the old listener first keeps repeated calls from piling up
                // registrations.
                locationManager.removeUpdates(locationListener);
            }
            locationListener = new LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onLocationChanged(Location location_change) {
                    // Later fixes only replace the static location field. They do not change the
                    // string already returned.
                    location = location_change;
                }
            };
            //这里需要加一个监听,第二个参数是监听的时间间隔,如果为1000L则间隔1秒,这里为0L是地位置状态一变化就会执行onLocationChanged方法的
            locationManager.requestLocationUpdates(locationProvider, 0L, 0, locationListener);

        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void onDestroy() {
        // Guards against calls made before getLocation has ever created the manager.
        if(locationManager != null){
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
