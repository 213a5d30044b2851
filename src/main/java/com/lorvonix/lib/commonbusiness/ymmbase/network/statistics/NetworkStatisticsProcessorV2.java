/*
 * Callback that is handed HttpStatistics, the Call-level counterpart of
 * NetworkStatisticsProcessor.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.statistics;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;

/**
 * 接收 Call 层（含业务结果码）的请求统计
 */
public interface NetworkStatisticsProcessorV2 {
    void onReceiveNetworkStatisticsV2(HttpStatistics httpStatistics);
}
