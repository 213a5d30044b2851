/*
 * Static checks comparing the global AppType.APP_TYPE constant against the driver and consignor
 * type values.
 */
package com.fentadex.logistics.util;

import com.fentadex.commonbusiness.config.AppType;

/**
 * 当前应用类型（司机端/货主端）判断，依据{@link AppType#APP_TYPE}
 */
public class AppTypeUtil {

    public static boolean isDriver() {
        return AppType.APP_TYPE == AppType.TYPE_DRIVER;
    }

    public static boolean isConsignor() {
        return AppType.APP_TYPE == AppType.TYPE_SONSIGNOR;
    }
}
