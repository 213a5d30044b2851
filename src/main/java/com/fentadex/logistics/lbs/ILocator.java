/*
 * Contract for a location provider, with a start and stop lifecycle, listener registration for
 * results, replaceable options and an on-demand request while running.
 */
package com.fentadex.logistics.lbs;

/**
 * @description 定位器接口
 */
public interface ILocator {

    /**
     * 开始定位
     */
    void start();

    /**
     * 停止定位
     */
    void stop();

    void registerLocationListener(OnLocationResultListener listener);

    void unregisterLocationListener(OnLocationResultListener listener);

    FentaDexLocOptions getLocationOptions();

    void setLocationOptions(FentaDexLocOptions options);

    /**
     * 定位器已启动时，主动请求一次定位
     */
    void requestLocation();
}
