package com.lorvonix.lib.commonbusiness.ymmbase.security;

/**
 * 加密算法失效（需要刷新策略）监听
 */
public interface AlgorithmListener {
    void onAlgorithmInvalidate(RefreshParam refreshParam);
}
