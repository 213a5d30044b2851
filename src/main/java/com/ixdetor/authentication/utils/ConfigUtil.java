/*
 * Builds full server addresses from the currently selected UrlConfig and exposes them through
 * UrlReader. The static helpers resolve REST and file addresses, and the instance methods delegate
 * to them, so image and wrapped URLs go through the same file-path resolution. Each call reads
 * UrlConfig.getCurrent() again, so a switch of environment takes effect on the next call.
 */
package com.ixdetor.authentication.utils;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.config.UrlReader;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;

import java.io.File;

public class ConfigUtil implements UrlReader {

    /**
     * web服务器地址
     *
     * @return
     */
    public static String getWebServerUrl() {
        return UrlConfig.getCurrent().getRestUrl();
    }

    /**
     * 文件服务器地址，支持填写全路径或相对路径
     *
     * @param fileUrl
     * @return
     */
    public static String getFileServerUrl(String fileUrl) {
        // Empty or null input returns "" rather than the bare server address.
        String url = "";
        if (TextUtils.isEmpty(fileUrl)) {
            return url;
        } else {
            String uploadCachePath = FileUtils.getUploadCacheDirPath();
            // Paths inside the local upload cache directory are returned unchanged, so cached
            // local files are not turned into server URLs.
            if (uploadCachePath != null && fileUrl.startsWith(uploadCachePath)) {
                return fileUrl;
            }
            // Any value starting with "http" counts as already absolute.
            if (isNetworkFile(fileUrl)) {
                return fileUrl;
            }
            String fileServerUrl = UrlConfig.getCurrent().getFileUrl();
            if (fileUrl.startsWith(File.separator)) {
                url = fileServerUrl + fileUrl;
            } else {
                url = fileServerUrl + File.separator + fileUrl;
            }
        }
        return url;
    }

    /**
     * 同getFileServerUrl，只是去掉了文件目录缓存功能
     *
     * @param fileUrl
     * @return
     */
    public static String getFileFullServerUrl(String fileUrl) {
        String url = "";
        if (TextUtils.isEmpty(fileUrl)) {
            return url;
        } else {
            // Unlike getFileServerUrl, there is no upload-cache check, and only the "http:" and
            // "https:" prefixes count as absolute.
            if (fileUrl.startsWith("http:") || fileUrl.startsWith("https:")) {
                return fileUrl;
            }
            String fileServerUrl = UrlConfig.getCurrent().getFileUrl();
            if (fileUrl.startsWith(File.separator)) {
                url = fileServerUrl + fileUrl;
            } else {
                url = fileServerUrl + File.separator + fileUrl;
            }
        }
        return url;
    }


    private static boolean isNetworkFile(String url) {
        // Empty input counts as a network file.
        if (TextUtils.isEmpty(url)) return true;

        if (url.startsWith("http") || url.startsWith("https")) {
            return true;
        }
        return false;
    }

    @Override
    public String getImageUrl(String urlFromServer) {
        return getFileServerUrl(urlFromServer);
    }

    @Override
    public String getRestUrl() {
        return getWebServerUrl();
    }

    @Override
    public String getFileUrl() {
        return UrlConfig.getCurrent().getFileUrl();
    }

    @Override
    public String getWrappedUrl(String relativeUrl) {
        return getFileServerUrl(relativeUrl);
    }
}
