/*
 * Callback interface that receives each LocationInfo handed to it for saving.
 */
package com.fentadex.logistics.lbs;

/**
 * @description 定位结果保存时的观察者，每次成功定位的结果在缓存前通知
 */
public interface LocationUpdateObserver {

    void onSaveLocation(LocationInfo info);
}
