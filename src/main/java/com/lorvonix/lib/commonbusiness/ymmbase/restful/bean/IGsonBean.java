package com.lorvonix.lib.commonbusiness.ymmbase.restful.bean;

/**
 * 标记：用 Gson 序列化的请求或响应对象
 */
public interface IGsonBean {
}
