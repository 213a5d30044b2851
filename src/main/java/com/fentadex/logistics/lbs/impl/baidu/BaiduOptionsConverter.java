/*
 * Builds a fresh Baidu LocationClientOption from FentaDexLocOptions on each call. The mode is
 * mapped; interval, timeout and the process flag are copied; and address lookup, GPS and GCJ-02
 * coordinates are always requested.
 */
package com.fentadex.logistics.lbs.impl.baidu;

import com.baidu.location.LocationClientOption;
import com.fentadex.logistics.lbs.FentaDexLocOptions;

/**
 * @description 将XiWeiLocOptions转换为特定对应的百度地图LocationOptions的工具
 */

class BaiduOptionsConverter {
    public static LocationClientOption fentadex2baidu(FentaDexLocOptions options) {
        LocationClientOption ret = new LocationClientOption();
        switch (options.getLocMode()) {
            case 0:
                ret.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                break;
            case 1:
                ret.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                break;
            case 2:
                ret.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                break;
            // Any unrecognised mode, such as 5, falls back to high accuracy, the same as the
            // default mode 2.
            default:
                ret.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                break;
        }

        ret.setCoorType("gcj02");//采用GCJ-02坐标系
        int span = options.getLocInterval();
        // The interval is passed through unchanged; the single-shot factory methods rely on 0
        // here.
        ret.setScanSpan(span);
        ret.setIsNeedAddress(true);//需要具体的地址信息
        ret.setOpenGps(true);//使用gps
        ret.setLocationNotify(false);
        ret.setIgnoreKillProcess(options.isIgnoreKillProcess());
        ret.SetIgnoreCacheException(false);
        ret.setTimeOut(options.getTimeOut());

        return ret;
    }
}
