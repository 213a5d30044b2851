/*
 * Callback that is handed one HttpStatistics record per report.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.statistics;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;

/**
 * 接收 OkHttp 层的请求统计
 */
public interface NetworkStatisticsProcessor {
    void onReceiveNetworkStatistics(HttpStatistics httpStatistics);
}
