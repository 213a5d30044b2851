/*
 * Builds a crash record and returns an unexecuted network call that posts it through
 * MyCrashReportService to a fixed crash-report endpoint. The caller supplies the stack trace,
 * phone number and user id. The time, device and app version are read when this method runs, and
 * the caller decides whether and on which thread to execute the call.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.debugenvcrash;

import android.os.Build;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DeviceUtils;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.PackageUtils;

public class MyCrashApi {

    public static Call<BaseResponse> reportCrash(String stackTrace, String tel, String userId) {
        CrashModel crashModel = new CrashModel();
        crashModel.stackTrace = stackTrace;
        crashModel.telephone = tel;
        crashModel.userId = userId;
        crashModel.crashTime = System.currentTimeMillis();
        // Joins manufacturer, the DeviceUtils model and the SDK level with hyphens, giving a
        // string like "<maker>-<model>-API30" on API level 30.
        crashModel.deviceModel = Build.MANUFACTURER + "-" + DeviceUtils.getDeviceModel() + "-API" + Build.VERSION.SDK_INT;
        crashModel.versionCode = PackageUtils.getVersionCode(ContextUtil.get());
        crashModel.versionName = PackageUtils.getVersionName(ContextUtil.get());
        return ServiceManager.getService(MyCrashReportService.class)
                .report("https://203.0.113.10:8080/mytools/crash/report", crashModel);
    }
}
