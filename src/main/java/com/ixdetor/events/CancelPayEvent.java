package com.ixdetor.events;

/**
 * @function 支付失败事件通知
 */

public class CancelPayEvent extends BaseEvent {
}
