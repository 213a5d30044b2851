/*
 * App-supplied address lookup: REST and file base URLs, plus conversion of server image URLs and
 * relative URLs.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.config;

/**
 * 由应用提供的地址配置
 */
public interface UrlReader {

    String getImageUrl(String urlFromServer);

    String getRestUrl();

    String getFileUrl();

    String getWrappedUrl(String relativeUrl);
}
