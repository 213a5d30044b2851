/*
 * Converts a parsed response body of any type into an IResponse of success, code and message.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;

/**
 * 把解析后的响应体转换为 IResponse
 */
public interface IResponseAdapter {
    IResponse adapt(Object body);
}
