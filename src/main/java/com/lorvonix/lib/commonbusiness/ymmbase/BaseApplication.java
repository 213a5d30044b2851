package com.lorvonix.lib.commonbusiness.ymmbase;

/**
 * 业务 Application 的标记接口
 */
public interface BaseApplication {
}
