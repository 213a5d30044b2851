package com.ixdetor.events;

/**
 * function: 行程列表等详情页需要刷新时
 *
 */

public class RefreshEvent extends BaseEvent {
}
