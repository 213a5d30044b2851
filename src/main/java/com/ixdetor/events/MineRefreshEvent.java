package com.ixdetor.events;

/**
 * function: 完善信息，进行修改，失败消息列表进行发送，回到主界面进行消息列表刷新
 *
 */

public class MineRefreshEvent extends BaseEvent {
}
