/*
 * Every call builds a new OssUploader as the IUploader; no instance is cached or shared.
 */
package com.lorvonix.lib.lib_oss_service;

import com.lorvonix.lib.lib_oss_service.impl.OssUploader;

/**
 * 上传器工厂，目前只有OSS实现
 */
public class UploaderFactory {

    public static IUploader getUploader() {
        return new OssUploader();
    }
}
