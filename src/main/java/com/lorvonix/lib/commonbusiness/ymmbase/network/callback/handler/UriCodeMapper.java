/*
 * Maps a request path string to an interface code string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

/**
 * 把请求路径映射为接口编码
 */
public interface UriCodeMapper {
    String map(String uri);
}
