package com.fentadex.commonbusiness.provider;

/**
 * 由宿主应用提供的 Uri 常量
 */
public interface UriConstant {
}
