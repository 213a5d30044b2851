/*
 * Payment callback event. payChannel stays 0 unless the two-argument constructor is used, because
 * only that form sets it.
 */
package com.ixdetor.events;

/**
 * @function 支付回调
 */
public class PayEvent extends BaseEvent {
    public boolean isSuccess;
    public int payChannel;

    public PayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public PayEvent(int payChannel, boolean isSuccess) {
        this.payChannel = payChannel;
        this.isSuccess = isSuccess;
    }
}
