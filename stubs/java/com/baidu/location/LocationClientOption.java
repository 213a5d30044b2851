// Stand-in for the Baidu location SDK (com.baidu.location), written from the app's calls: the location options LocationClient reads.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan;
    boolean isNeedAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** 坐标系；本替身按设定的经纬度原样给出，视其为所请求坐标系下的值 */
    public void setCoorType(String coorType) {
    }

    /** 小于 1000 ms 时只定位一次，否则按此间隔连续定位 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** 以下三项针对真实 SDK 的 GPS 推送、定位进程与缓存，本替身没有这些部分 */
    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    /** 本替身即时给出结果，不会超时 */
    public void setTimeOut(int timeOut) {
    }
}
