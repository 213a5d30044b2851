package com.ixdetor.events;

/**
 * @function 消息数变化(收到推送、读过或删除消息)，订阅者据此刷新未读数
 */
public class MessageEvent extends BaseEvent {
}
