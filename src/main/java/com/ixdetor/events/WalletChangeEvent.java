package com.ixdetor.events;

/**
 * function: 钱包界面 账单明细界面需要刷新时
 *
 */

public class WalletChangeEvent extends BaseEvent {
}
