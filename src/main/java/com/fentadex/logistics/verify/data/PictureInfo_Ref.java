/*
 * Upload descriptor for one verification picture. The caller sets a local url, the uploader reads
 * it through getFilePath, and after upload setUploaded stores the returned key and address. The
 * picture type doubles as the file id.
 */
package com.fentadex.logistics.verify.data;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.lib_oss_service.IUploader;

import java.io.File;

/**
 * 待上传/校验的图片：url为本地图片地址（文件路径或file://地址），
 * 上传成功后picUrl为上传得到的key，ossUrl为图片地址
 */
public class PictureInfo_Ref implements IUploader.IBizFile {

    private static final String BIZ_TYPE = "user-pri";

    private int picType;
    private String url;
    private String picUrl;
    private String ossUrl;

    public PictureInfo_Ref(int type) {
        this.picType = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPicType() {
        return picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    /**
     * 上传成功后记录结果
     */
    public void setUploaded(String picUrl, String ossUrl) {
        this.picUrl = picUrl;
        this.ossUrl = ossUrl;
    }

    @Override
    public String getBizType() {
        return BIZ_TYPE;
    }

    @Override
    public String getFileId() {
        return String.valueOf(picType);
    }

    /**
     * file://和content://之外的地址按文件路径处理
     */
    @Nullable
    @Override
    public String getFilePath() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return url;
    }

    @Nullable
    @Override
    public File getFile() {
        return null;
    }

    @Nullable
    @Override
    public byte[] getFileContent() {
        return null;
    }
}
