package com.lorvonix.lib.lib_oss_service.impl;

import android.text.TextUtils;

/**
 * 修正（在）一些（文件）参数
 */
class OssUtil {
    private static final String SEPARATOR = "/";

    /**
     * 不以 / 开头的 object id 会在前面拼接上 /，
     * 为空时返回 /，已以 / 开头时原样返回
     *
     * @param objectKey 最终 oss 上传到 object id
     * @return 修正后的 object id
     */
    static String dealWith(String objectKey) {
        // An empty key becomes "/"; a key that already starts with "/" is kept as is.
        if (!TextUtils.isEmpty(objectKey) && !objectKey.startsWith(SEPARATOR)) {
            objectKey = SEPARATOR + objectKey;
        } else if (TextUtils.isEmpty(objectKey)) {
            objectKey = SEPARATOR;
        }
        return objectKey;
    }

    /**
     * @param endPoint   阿里oss服务地址
     * @param bucketName Oss服务商给你的唯一值
     * @param objectKey  object id
     * @return endPoint 不为空时返回 object id，否则返回空串
     */
    static String obtainOssUrl(String endPoint, String bucketName, String objectKey) {
        StringBuilder sb = new StringBuilder();
        // A null endPoint yields an empty string. Callers cannot tell that apart from an empty
        // objectKey.
        if (endPoint != null) {
            sb.append(objectKey);
        }
        return sb.toString();
    }
}
