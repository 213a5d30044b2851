/*
 * Forwards trace, info and error log reports to a single Reporter that is set through init and
 * held in a static field shared by all callers. Every method checks for a reporter first, so
 * reports made before init, or after init(null), are dropped without any error.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.report;

import java.util.Map;

public class ReporterAdapter {
    /**
     * Stays null until init runs, and each later init call replaces it.
     */
    private static Reporter sReporter;

    /**
     * 设置上报类实例
     */
    public static void init(Reporter reporter) {
        sReporter = reporter;
    }

    /**
     * trace埋点上报
     */
    public static void report(String scenario, String action, String type) {
        if (sReporter != null) {
            // This overload has no content map, so it passes null in its place.
            sReporter.reportLog(scenario, action, type, null);
        }
    }

    /**
     * trace埋点上报
     */
    public static void report(String scenario, String action, String type,
                              Map<String, String> content) {
        if (sReporter != null) {
            sReporter.reportLog(scenario, action, type, content);
        }
    }

    /**
     * trace埋点上报
     */
    public static void report(String scenario, String action, String type,
                              Map<String, String> content, boolean forceReport) {
        if (sReporter != null) {
            // forceReport is passed through unchanged, and the Reporter decides what it does.
            sReporter.reportLog(scenario, action, type, content, forceReport);
        }
    }

    /**
     * info级别日志上报
     */
    public static void reportInfo(String scenario, String type,
                                  Map<String, String> values) {
        if (sReporter != null) {
            sReporter.reportInfo(scenario, type, values);
        }
    }

    /**
     * error级别日志上报
     */
    public static void reportError(String scenario, String type,
                                   Map<String, String> values) {
        if (sReporter != null) {
            sReporter.reportError(scenario, type, values);
        }
    }

    /**
     * error级别日志上报
     */
    public static void reportError(String scenario, String type,
                                   Map<String, String> values, boolean forceReport) {
        if (sReporter != null) {
            // The forceReport flag reaches the Reporter's four-argument reportError, not the
            // three-argument one.
            sReporter.reportError(scenario, type, values, forceReport);
        }
    }
}
