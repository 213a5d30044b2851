package com.fentadex.logistics.lbs;

/**
 * @description 定位结果回调
 */
public interface OnLocationResultListener {

    /**
     * 定位成功或失败都会回调，通过{@link LocationInfo#isSuccess()}区分
     */
    void onGetLocationResult(LocationInfo result);
}
