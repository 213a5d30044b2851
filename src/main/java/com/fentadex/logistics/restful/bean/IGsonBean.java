package com.fentadex.logistics.restful.bean;

/**
 * pojo 类的空接口, 用于定义参数或者result的json类.
 */
@Deprecated
public interface IGsonBean extends com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean {
}
