package com.lorvonix.lib.commonbusiness.ymmbase.report;

import java.util.Map;

/**
 * 埋点与日志上报的实现，由 ReporterAdapter.init 设置
 */
public interface Reporter {

    void reportLog(String scenario, String action, String type, Map<String, String> content);

    void reportLog(String scenario, String action, String type, Map<String, String> content, boolean forceReport);

    void reportInfo(String scenario, String type, Map<String, String> values);

    void reportError(String scenario, String type, Map<String, String> values);

    void reportError(String scenario, String type, Map<String, String> values, boolean forceReport);
}
