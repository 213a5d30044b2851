/*
 * Forwards Reporter log, info and error calls to UmengUtil.trackEvent with scenario as the event
 * name. Each call goes through track, which merges three things in order: a base map from
 * UmengUtil.getTrackMap, the caller's values, then fixed key pairs. The forceReport overloads do
 * not use the flag and pass straight to the shorter forms.
 */
package com.ixdetor.lib_common.utils;

import com.lorvonix.lib.commonbusiness.ymmbase.report.Reporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 库里 ReporterAdapter 的埋点与日志交给友盟：scenario 作事件名，action、type 与级别并入参数
 */
public class UmengReporter implements Reporter {

    @Override
    public void reportLog(String scenario, String action, String type, Map<String, String> content) {
        // Logs add no level key; only action and type join the content.
        track(scenario, content, "action", action, "type", type);
    }

    @Override
    public void reportLog(String scenario, String action, String type, Map<String, String> content, boolean forceReport) {
        reportLog(scenario, action, type, content);
    }

    @Override
    public void reportInfo(String scenario, String type, Map<String, String> values) {
        track(scenario, values, "type", type, "level", "info");
    }

    @Override
    public void reportError(String scenario, String type, Map<String, String> values) {
        track(scenario, values, "type", type, "level", "error");
    }

    @Override
    public void reportError(String scenario, String type, Map<String, String> values, boolean forceReport) {
        reportError(scenario, type, values);
    }

    /**
     * pairs is read as key, value, key, value, so it must have an even length. Later puts win:
     * given values {type=a} and type b, the event carries type=b.
     */
    private static void track(String scenario, Map<String, String> values, String... pairs) {
        HashMap<String, String> map = UmengUtil.getTrackMap(null, null);
        if (values != null) {
            map.putAll(values);
        }
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        UmengUtil.trackEvent(scenario, map);
    }
}
