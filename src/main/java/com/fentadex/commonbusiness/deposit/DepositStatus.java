/*
 * Deposit status codes, plus the test for whether a deposit counts as open.
 */
package com.fentadex.commonbusiness.deposit;

public class DepositStatus {
    public static final int STATUS_OFF = 0;    // 未开通状态
    public static final int STATUS_LACK = 1;   // 保证金余量不足 + "已开通"状态
    public static final int STATUS_ON = 2;   // 保证金余量充足 + "已开通"状态

    /**
     * Returns true only for 1 and 2; 0 and any unknown code give false.
     */
    public static boolean isDeposit(int status) {
        if (status == STATUS_ON || status == STATUS_LACK) {
            return true;
        } else {
            return false;
        }
    }
}
