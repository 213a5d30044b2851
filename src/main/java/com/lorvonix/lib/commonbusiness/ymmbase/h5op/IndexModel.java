/*
 * Data model of the cache index: an open flag, a base URL and Cache entries.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import java.util.List;

/**
 * H5 离线缓存总索引：开关、资源域名、各项目的配置文件
 */
class IndexModel {
    boolean open;
    String baseUrl;
    List<Cache> cache;
}
