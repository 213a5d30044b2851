// Stand-in for the Baidu location SDK (com.baidu.location), written from the app's calls: a location client whose position comes from system properties (stub.location.*), delivered on the main thread to the registered listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 位置取自系统属性：stub.location.latitude / longitude（缺任一项即定位失败，类型 62），
 * radius，以及需要地址时的 province / city / district / street / streetNumber / address
 * （address 缺省时由前几项拼成）。Device_Sensors 模式（且开 GPS）给出 GPS 结果 61，其余为网络结果 161。
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            notifyListeners();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * This stub ignores the context, whereas the real SDK client uses it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scanTask);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scanTask);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** 立即定位一次；未 start 时返回 1 */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    notifyListeners();
                }
            }
        });
        return 0;
    }

    private void notifyListeners() {
        BDLocation location = locate();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try {
            location.latitude = Double.parseDouble(System.getProperty("stub.location.latitude", ""));
            location.longitude = Double.parseDouble(System.getProperty("stub.location.longitude", ""));
            location.radius = Float.parseFloat(System.getProperty("stub.location.radius", "0"));
        } catch (NumberFormatException e) {
            location.latitude = 0;
            location.longitude = 0;
            return location;
        }
        // In this stub the type depends only on the options, 61 or 161, while the real SDK reports
        // where each fix came from.
        location.locType = option.locationMode == LocationClientOption.LocationMode.Device_Sensors && option.openGps
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (option.isNeedAddress) {
            location.province = System.getProperty("stub.location.province");
            location.city = System.getProperty("stub.location.city");
            location.district = System.getProperty("stub.location.district");
            location.street = System.getProperty("stub.location.street");
            location.streetNumber = System.getProperty("stub.location.streetNumber");
            location.addrStr = System.getProperty("stub.location.address");
            if (location.addrStr == null) {
                StringBuilder addr = new StringBuilder();
                for (String part : new String[]{location.province, location.city, location.district,
                        location.street, location.streetNumber}) {
                    if (!TextUtils.isEmpty(part)) {
                        addr.append(part);
                    }
                }
                location.addrStr = addr.length() == 0 ? null : addr.toString();
            }
        }
        return location;
    }
}
