package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

/**
 * 空请求体 {}
 */
class EmptyRequest {
}
