// Stand-in for the NetEase network diagnosis library (com.netease.LDNetDiagnoService), written from the app's calls: receives the diagnosis log.
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    /** 诊断结束，给出完整日志 */
    void OnNetDiagnoFinished(String log);

    /** 诊断进行中，给出新增的一段日志 */
    void OnNetDiagnoUpdated(String log);
}
