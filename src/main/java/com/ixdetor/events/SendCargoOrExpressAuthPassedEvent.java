package com.ixdetor.events;

/**
 * function: 关闭完善信息页面，重新加载业主身份信息
 *
 */

public class SendCargoOrExpressAuthPassedEvent extends BaseEvent {
}
