/*
 * Uploads a single picture by wrapping it in a one-element list for the uploader, then maps the
 * batch result back to a yes/no callback.
 */
package com.fentadex.logistics.verify;

import com.fentadex.logistics.verify.data.PictureInfo_Ref;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;

import java.util.Collections;
import java.util.List;

/**
 * 单张认证图片上传，结果在主线程回调
 */
public class ImageUploader {

    public interface UploadListener {
        /**
         * @param success 是否上传成功，成功时info的picUrl/ossUrl为上传结果
         */
        void onUpload(boolean success, PictureInfo_Ref info);
    }

    public static void upload(final PictureInfo_Ref info, final UploadListener listener) {
        UploaderFactory.getUploader().upload(Collections.singletonList(info), new IUploader.UploadCallback() {
            @Override
            public void onResult(List<IUploader.SuccessFile> successList, List<IUploader.FailedFile> failedList) {
                // Only the first success entry is read, since one file was sent. Its key and
                // address are stored on the same info object before the listener runs. A null or
                // empty success list counts as failure.
                if (successList != null && !successList.isEmpty()) {
                    IUploader.SuccessFile file = successList.get(0);
                    info.setUploaded(file.key, file.ossUrl);
                    listener.onUpload(true, info);
                } else {
                    listener.onUpload(false, info);
                }
            }

            @Override
            public void onFailed(String message) {
                listener.onUpload(false, info);
            }
        });
    }
}
