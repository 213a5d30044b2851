/*
 * BaseResponse subclass that adds a jsonUrl field next to the result fields.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 索引接口的响应，jsonUrl 为索引 JSON
 */
class JsonResponse extends BaseResponse {
    String jsonUrl;
}
