package com.ixdetor.lib_common.network.request;

/**
 * 无参数请求
 */
public class EmptyRequest {
}
