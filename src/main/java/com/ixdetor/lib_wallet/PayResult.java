/*
 * Wraps a payment result map and keeps only its resultStatus entry.
 */
package com.ixdetor.lib_wallet;

import java.util.Map;

/**
 * 支付宝支付结果(PayTask.payV2 返回的 Map)：resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
