package com.lorvonix.lib.autolog;

import java.util.List;

/**
 * 日志的最终消费方(上报)，并规定一批的大小与时间间隔
 * 攒够 maxSize 条或距上次发送超过 maxTime 毫秒时立即发送；两者都达到 min 时也可发送
 */
public interface LogConsumer {

    int getMinSize();

    int getMaxSize();

    long getMinTime();

    long getMaxTime();

    /**
     * @param filterVersion 过滤这批日志的过滤器版本
     * @return 0 成功；-2 过滤器版本过期，需要更新过滤器；其他值为失败，稍后重试
     */
    int consume(String filterVersion, List<? extends LogInfo> logList);
}
