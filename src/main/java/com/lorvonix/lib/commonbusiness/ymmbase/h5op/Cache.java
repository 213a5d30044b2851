/*
 * Data model of one cache entry with a path and an md5 string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

/**
 * 缓存文件：相对路径和 md5
 */
class Cache {
    String path;
    String md5;
}
