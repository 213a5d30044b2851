/*
 * Decides whether a WebView request can be answered from locally cached H5 files, and builds the
 * response when it can. getLocalH5CacheResponse first checks the request host against the baseUrl
 * in the index JSON that Manager stored. It then rewrites directory-style URLs to the project's
 * index.html, resolves a MIME type from the file extension and asks WebViewCache for a stream. Any
 * step that fails or finds nothing yields null, which leaves the WebView to load from the network.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.JsonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5CacheInterceptUtil {

    //文件资源type
    final static String FILE_EXTENTION_CSS = "css";
    final static String FILE_EXTENTION_CSS_TYPE = "text/css";
    final static String FILE_EXTENTION_JS = "js";
    final static String FILE_EXTENTION_JS_TYPE = "application/javascript";
    final static String FILE_EXTENTION_HTML = "html";
    final static String FILE_EXTENTION_HTML_TYPE = "text/html";
    final static String FILE_EXTENTION_PNG = "png";
    final static String FILE_EXTENTION_PNG_TYPE = "image/png";
    final static String FILE_EXTENTION_GIF = "gif";
    final static String FILE_EXTENTION_GIF_TYPE = "image/gif";
    final static String FILE_EXTENTION_JPG = "jpg";
    final static String FILE_EXTENTION_JPG_TYPE = "image/jpg";
    final static String FILE_EXTENTION_JPEG = "jpeg";
    final static String FILE_EXTENTION_JPEG_TYPE = "image/jpeg";

    /**
     * Fallback table, consulted only when Android's MimeTypeMap has no type for an extension; keys
     * are lowercase extensions without the dot.
     */
    static final Map<String, String> mMimeTypeMap = new HashMap<>();

    static {
        mMimeTypeMap.put(FILE_EXTENTION_JS, FILE_EXTENTION_JS_TYPE);
        mMimeTypeMap.put(FILE_EXTENTION_HTML, FILE_EXTENTION_HTML_TYPE);
        mMimeTypeMap.put(FILE_EXTENTION_CSS, FILE_EXTENTION_CSS_TYPE);
        mMimeTypeMap.put(FILE_EXTENTION_PNG, FILE_EXTENTION_PNG_TYPE);
        mMimeTypeMap.put(FILE_EXTENTION_JPG, FILE_EXTENTION_JPG_TYPE);
        mMimeTypeMap.put(FILE_EXTENTION_JPEG, FILE_EXTENTION_JPEG_TYPE);
        mMimeTypeMap.put(FILE_EXTENTION_GIF, FILE_EXTENTION_GIF_TYPE);
    }

    public static WebResourceResponse getLocalH5CacheResponse(String url) {
        LogUtil.d("load url  ============" , url);
        try {
            if(!shouldInterceptUrl(url)){
                return null;
            }
            String formatUrl = getFormatYmmUrl(url);
            String mmTypeStr = getMimeTypeByUrl(formatUrl);
            LogUtil.d("format request url== " , formatUrl);
            // Without a MIME type the response could not be labelled, so the request is left to
            // the network.
            if(TextUtils.isEmpty(mmTypeStr))return null;
            InputStream is = WebViewCache.get(formatUrl);
            if (is != null) {
                LogUtil.d("intercept request url",url);
                // The charset is fixed as UTF-8 for every type, images included.
                return new WebResourceResponse(mmTypeStr, "UTF-8", is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //domain过滤 需要请求本地缓存的资源
    public static boolean shouldInterceptUrl(String url){
        // Parses the stored index JSON on every call, so each intercepted request costs a store
        // read and a JSON parse; an index with open set to false turns interception off.
        IndexModel indexModel = JsonUtils.fromJson(Manager.getIndexJson(), IndexModel.class);
        boolean isCache = false;
        if(indexModel == null || !indexModel.open || TextUtils.isEmpty(url)){
            return isCache;
        }
        Uri uri = Uri.parse(url);
        if(uri == null || TextUtils.isEmpty(uri.getHost()) || indexModel == null || TextUtils.isEmpty(indexModel.baseUrl)){
            return isCache;
        }
        Uri indexUri = Uri.parse(indexModel.baseUrl);
        // Only hosts are compared, so a request to any path on the baseUrl's host matches,
        // whatever its scheme, port or path.
        isCache = uri.getHost().equals(indexUri.getHost());
        return isCache;
    }

    public static String getFormatYmmUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && uri.getPath().endsWith("/")) {
            List<String> pathStr = uri.getPathSegments();
            if (pathStr != null && pathStr.size() > 0) {
                url = uri.getScheme()+"://" + uri.getHost() + "/" + pathStr.get(0) + "/index.html";
            }
        }
        return url;
    }

    public static String getMimeTypeByUrl(String url){
        if(TextUtils.isEmpty(url))return null;
        // Takes the extension from the URL's path; a path with no extension makes
        // getMimeTypeByExtention return null.
        String expendType = MimeTypeMap.getFileExtensionFromUrl(url);
        return getMimeTypeByExtention(expendType);
    }

    public static String getMimeTypeByExtention(String expendType){
        if(TextUtils.isEmpty(expendType))return null;
        String mmTypeStr = null;
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The platform lookup uses the lowercased extension, while the fallback below uses it as
        // given.
        mmTypeStr = mimeTypeMap.getMimeTypeFromExtension(expendType.toLowerCase());
        if(TextUtils.isEmpty(mmTypeStr)){
            mmTypeStr = mMimeTypeMap.get(expendType);
        }
        return mmTypeStr;
    }
}
