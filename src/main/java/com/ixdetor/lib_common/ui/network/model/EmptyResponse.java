package com.ixdetor.lib_common.ui.network.model;

/**
 * Comment: 响应值 空类型
 */

public class EmptyResponse {
}
