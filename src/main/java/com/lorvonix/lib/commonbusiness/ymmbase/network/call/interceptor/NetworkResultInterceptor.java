/*
 * Logs a finished call, turns its outcome into an HttpStatistics record and normalizes its
 * failure. It reads the call, response, throwable and execute time from the CallProcedure, writes
 * the possibly transformed throwable back into it, and passes the record to the statistics
 * processor when one was given.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor;

import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkExceptionInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallProcedure;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.statistics.NetworkStatisticsProcessorV2;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ExceptionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.util.UUID;

/**
 * NetWorkResult Interceptor
 * 1.统计Netwrork请求耗时
 * 2.对网络异常统一处理
 * 3.打印日志
 */
public class NetworkResultInterceptor implements CallInterceptor {

    private NetworkStatisticsProcessorV2 statisticsProcessorV2;

    public NetworkResultInterceptor(NetworkStatisticsProcessorV2 processorV2){
        statisticsProcessorV2 = processorV2;
    }

    @Override
    public <T> CallProcedure<T> intercept(CallProcedure<T> callProcedure) {
        if (callProcedure == null) {
            return null;
        }

        // The record is built before the null checks so the processor still gets one, with an
        // empty URL, when the call is missing.
        HttpStatistics hts = new HttpStatistics(callProcedure.getCall() != null ? callProcedure.getCall().request().url().toString() : "");
        if (callProcedure.getCall() != null && callProcedure.getResponse() != null) {
            LogUtil.i("HTTP", "url:" + callProcedure.getCall().request().url() + ",repsonse:" + callProcedure.getResponse().code()
                    + ",body:" + callProcedure.getResponse().body() + ",TimeCost" + callProcedure.getExecuteTime());
        }
        if (callProcedure.getCall() != null && callProcedure.getThrowable() != null) {
            LogUtil.e("HTTP", "url:" + callProcedure.getCall().request().url() + ",TimeCost" + callProcedure.getExecuteTime() + "\n"
                    + ExceptionUtil.getStackTrace(callProcedure.getThrowable()));
        }


        if (callProcedure.getCall() != null) {
            hts.id(UUID.randomUUID().toString());
            hts.executeTime(callProcedure.getExecuteTime());
            if(callProcedure.getResponse() != null){
                // The business result code is read only from successful responses, while the HTTP
                // status is recorded for any response.
                if (callProcedure.getResponse().isSuccessful()) {
                    IResponse response = ResponseAdapter.INSTANCE.adapt(callProcedure.getResponse().body());
                    hts.setBizResultCode(response.getResult());
                }
                hts.ymmErrorCode(callProcedure.getResponse().code());
            }

            if (callProcedure.getThrowable() != null) {
                Throwable t = callProcedure.getThrowable();
                // Records the raw throwable before the global interceptor may replace it; the
                // branches below may overwrite it.
                hts.throwable(t);
                if (NetworkExceptionInterceptor.getGlobalInterceptor() != null) {
                    t = NetworkExceptionInterceptor.getGlobalInterceptor().intercept(t);
                }

                // Written back so later stages of the procedure see the normalized error.
                callProcedure.setThrowable(t);

                // A YmmSystemError replaces the HTTP status with its own code and records its
                // cause. Otherwise a throwable with a message is flattened into a plain Exception
                // that reads class name and message, such as
                // "java.net.SocketTimeoutException:timeout". A throwable with no message keeps the
                // raw one recorded earlier.
                if (t instanceof YmmSystemError) {
                    YmmSystemError sec = (YmmSystemError) t;
                    hts.ymmErrorCode(sec.getCode());
                    hts.throwable(sec.getCause());
                }else if (t != null && t.getMessage() != null) {
                    Exception e = new Exception(String.format("%s:%s", t.getClass().getCanonicalName(), t.getMessage()));
                    hts.throwable(e);
                }
            }
        } else {
            // Without a call there is nothing to log or measure, so the procedure is failed with
            // the unknown error code.
            YmmSystemError error = YmmSystemError.create(YmmSystemError.ErrorCode.ERR_UNKNOWN.getCode(), null);
            callProcedure.setThrowable(error);
        }

        if (statisticsProcessorV2 != null) {
            statisticsProcessorV2.onReceiveNetworkStatisticsV2(hts);
        }
        return callProcedure;
    }
}
