package com.ixdetor.events;

/**
 * function: 通知扫一扫获取默认config配置
 *
 */

public class GetDefaultConfigEvent extends BaseEvent {
}
