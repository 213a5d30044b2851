package com.lorvonix.lib.init;

/**
 * 初始化任务，由 InitTaskRunner 通过无参构造创建并调用 init()，每个进程只执行一次
 */
public interface InitTask {

    void init();
}
