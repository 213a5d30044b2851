/*
 * Plain mutable holder for one upload: the destination bucket, the OSS token and object key, a
 * business type tag, and the payload given either as a local path or as in-memory bytes. Nothing
 * here checks that exactly one of path or content is set.
 */
package com.lorvonix.lib.lib_oss_service;

/**
 * 一个待上传到OSS的对象：预上传返回的 bucket/token/objectKey，加上本地文件路径或文件内容
 */
public class UploadObj {
    private String bucketName;
    private UploadModel.OSSToken ossToken;
    private String objectKey;
    private String bizType;
    /**
     * Local file to upload; this is the alternative to uploadContent.
     */
    private String uploadPath;
    /**
     * In-memory payload. The setter stores the array reference, so later changes by the caller
     * show through.
     */
    private byte[] uploadContent;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public UploadModel.OSSToken getOssToken() {
        return ossToken;
    }

    public void setOssToken(UploadModel.OSSToken ossToken) {
        this.ossToken = ossToken;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public byte[] getUploadContent() {
        return uploadContent;
    }

    public void setUploadContent(byte[] uploadContent) {
        this.uploadContent = uploadContent;
    }
}
