package com.lorvonix.lib.network.core;

/**
 * @description: 超时配置，每次构建OkHttpClient时读取
 * @menu: 请求配置
 */

public interface TimeoutConfig {

    HttpTimeout timeout();
}
