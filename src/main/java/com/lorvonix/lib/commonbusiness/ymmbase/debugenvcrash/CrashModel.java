/*
 * Plain crash report record with public fields, sent as the request body by MyCrashReportService.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.debugenvcrash;

/**
 * 上报的崩溃信息
 */
public class CrashModel {
    public String stackTrace;
    public String telephone;
    public String userId;
    public long crashTime;
    public String deviceModel;
    public int versionCode;
    public String versionName;
}
