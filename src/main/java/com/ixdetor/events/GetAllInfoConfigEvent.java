package com.ixdetor.events;

/**
 * 通知获取所有配置信息
 */

public class GetAllInfoConfigEvent extends BaseEvent {
}
