/*
 * Reads a one-off position into a LocationInfo. It prefers the GPS provider's last cached fix and
 * falls back to the network provider. A single instance keeps the application context and one
 * shared listener. Each network read also registers that listener for updates every second, and
 * the listener unregisters itself on the first fix it receives. Nothing waits for a new fix, so
 * the result only ever holds a cached position. When no fix exists, latitude and longitude stay as
 * a new LocationInfo sets them.
 */
package com.ixdetor.lib_common.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.model.LocationInfo;

public class GPSUtils {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static GPSUtils sInstance;
    private Context mContext;


    private GPSUtils(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is used, and later arguments are ignored. Keeping the
     * application context instead of the caller's own stops the singleton from holding on to an
     * Activity.
     */
    public static GPSUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GPSUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    public LocationInfo getLocationInfo() {
        LocationInfo locationInfo = new LocationInfo();
        try {
            // Each failed check below returns the empty LocationInfo created above instead of
            // throwing.
            if (mContext != null) {
                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // The permission is checked against ContextUtil.get(), not mContext. When
                        // it is missing, a toast is shown and no position is read.
                        if(ActivityCompat.checkSelfPermission(ContextUtil.get(), Manifest.permission.ACCESS_FINE_LOCATION)== android.content.pm.PackageManager.PERMISSION_GRANTED){
                            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            // GPS is enabled but has no cached fix, so the network provider's
                            // cached fix is tried with the same object.
                            if (location != null) {
                                locationInfo.setLat(location.getLatitude());
                                locationInfo.setLon(location.getLongitude());
                            }else{
                                //gps没有位置的时候，使用network
                                locationInfo=getLocationInfoByNetwork(locationInfo);
                            }
                        }else{
                            ToastUtil.showToast(ContextUtil.get(),"请打开定位权限");
                        }
                    } else {
                        // Unlike the GPS branch, this path checks no permission first. A
                        // SecurityException from the calls below is caught here and the result
                        // stays empty.
                        try {
                            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                // Registering for updates every 1000 ms with no minimum distance
                                // keeps the provider producing fixes until the shared listener
                                // receives one and unregisters. The call needs a Looper on the current thread; without
                                // one it throws and the cached fix below is not read.
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                                        locationListener);
                                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (location != null) {
                                    locationInfo.setLat(location.getLatitude());
                                    locationInfo.setLon(location.getLongitude());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged, and the partly filled or empty info is still
            // returned.
            Log.i("gpsdev", e.getMessage());
        }

        return locationInfo;
    }

    /**
     * Fills and returns the same LocationInfo it is given, so the caller's object is updated in
     * place. A null manager or disabled provider leaves it unchanged.
     */
    private LocationInfo getLocationInfoByNetwork(LocationInfo locationInfo) {
        if (mContext != null) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    if(ActivityCompat.checkSelfPermission(ContextUtil.get(), Manifest.permission.ACCESS_FINE_LOCATION)== android.content.pm.PackageManager.PERMISSION_GRANTED){
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                                locationListener);
                        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            locationInfo.setLat(location.getLatitude());
                            locationInfo.setLon(location.getLongitude());
                        }
                    }else{
                        ToastUtil.showToast(ContextUtil.get(),"请打开定位权限");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return locationInfo;
    }


    /**
     * One listener instance is shared by every registration in this class. Because
     * onLocationChanged removes this same instance, a single fix ends all updates requested
     * through it.
     */
    LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            // The fix itself is not stored. The listener only exists to keep the provider active
            // until one fix arrives.
            LocationManager lm = mContext == null ? null : (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(this);
            }
        }
    };

}
