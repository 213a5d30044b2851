/*
 * Maps a Throwable to its converted Throwable.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor;

/**
 * 异常转换器，不能转换时返回 null
 */
public interface Converter {
    Throwable convert(Throwable throwable);
}
