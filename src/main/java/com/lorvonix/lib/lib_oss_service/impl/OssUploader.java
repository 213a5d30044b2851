/*
 * Uploads a list of business files to OSS and reports per-file success or failure. Files are
 * grouped by biz type and a per-type count is sent to UploadModel.preUpload. The response supplies
 * tokens and object keys. Each file is then paired by position with an upload object of its type
 * and uploaded synchronously through OssOperator. The blocking upload runs on the caller's thread.
 * The callback form runs the same work on a shared cached-thread executor and delivers results on
 * the main thread through ResultPoster.
 */
package com.lorvonix.lib.lib_oss_service.impl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploadModel;
import com.lorvonix.lib.lib_oss_service.UploadObj;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class OssUploader implements IUploader {
    private static final String TAG = "OssUploader";
    private static final String MSG_EMPTY_FILE = "未选择文件";
    private static final String MSG_NO_TOKEN = "缺少token";
    /**
     * Shared by every OssUploader instance; each callback-style upload submits its own UploadTask
     * here.
     */
    private static final Executor EXECUTOR_SERVICE = ExecutorUtils.cachedThreadExecutor();
    private UploadModel uploadModel;

    public OssUploader() {
        uploadModel = new UploadModel();
    }

    /**
     * An empty list is reported through onFailed with MSG_EMPTY_FILE on the main thread, without
     * calling preUpload; otherwise the whole upload runs off the caller's thread.
     */
    @Override
    public void upload(List<? extends IBizFile> bizFileList, UploadCallback uploadCallback) {
        if (CollectionUtil.isEmpty(bizFileList)) {
            ResultPoster.post(uploadCallback, MSG_EMPTY_FILE);
        } else {
            EXECUTOR_SERVICE.execute(new UploadTask(uploadCallback, bizFileList));
        }
    }

    /**
     * Blocking counterpart of the callback form; an empty list yields an UploadResult carrying
     * only MSG_EMPTY_FILE.
     */
    @Override
    public UploadResult upload(List<? extends IBizFile> bizFileList) {
        return CollectionUtil.isEmpty(bizFileList) ? new UploadResult(MSG_EMPTY_FILE) : uploadInner(bizFileList);
    }

    /**
     * Pairs the j-th upload object of a biz type with the j-th file of that type, so both maps
     * must keep per-type order and each type in uploadObjMap needs at least as many files. Files
     * upload one after another, and a failure only adds a FailedFile without stopping the loop.
     */
    private UploadResult doOssUpload(ArrayMap<String, List<IBizFile>> bizFileMap, ArrayMap<String, List<UploadObj>> uploadObjMap) {
        List<SuccessFile> successFileList = new CopyOnWriteArrayList<>();
        List<FailedFile> failedFileList = new CopyOnWriteArrayList<>();
        for (String bizType : uploadObjMap.keySet()) {
            List<UploadObj> objOfBiz = uploadObjMap.get(bizType);
            List<IBizFile> fileOfBiz = bizFileMap.get(bizType);
            for (int j = 0; j < objOfBiz.size(); j++) {
                IBizFile bizFile = fileOfBiz.get(j);
                UploadObj uploadObj = objOfBiz.get(j);
                // Source precedence is the File object, then a non-empty path, then raw content;
                // if none is present, neither upload path nor content is set.
                if (bizFile.getFile() != null) {
                    uploadObj.setUploadPath(bizFile.getFile().getAbsolutePath());
                } else if (!TextUtils.isEmpty(bizFile.getFilePath())) {
                    uploadObj.setUploadPath(bizFile.getFilePath());
                } else if (bizFile.getFileContent() != null) {
                    uploadObj.setUploadContent(bizFile.getFileContent());
                }
                UploadModel.OSSToken ossToken = uploadObj.getOssToken();
                // A fresh OssOperator is built from each object's own token, so objects of one
                // batch may carry different tokens.
                OssOperator.OssUploadResult<PutObjectResult> result = OssOperator.create(ossToken).uploadSync(uploadObj);
                if (result.isSuccess()) {
                    LogUtils.i("OssUploader:上传成功#" + bizFile.getBizType() + "#" + uploadObj.getObjectKey() +
                            "#" + (uploadObj.getUploadPath() != null ? uploadObj.getUploadPath() : "binary data..."));
                    SuccessFile uploadResult = new SuccessFile(bizFile, uploadObj.getObjectKey());
                    // With the shown OssUtil, ossUrl is the object key when the endpoint is
                    // non-null, otherwise an empty string.
                    uploadResult.ossUrl = OssUtil.obtainOssUrl(ossToken.getEndpoint(), ossToken.getBucketName(), uploadObj.getObjectKey());
                    successFileList.add(uploadResult);
                } else {
                    FailedFile failedFile = new FailedFile(result.getErrorMessage(), bizFile);
                    failedFileList.add(failedFile);
                }
            }
        }
        return new UploadResult(successFileList, failedFileList);
    }

    /**
     * Produces one count per biz type; for files typed A, A, B the list is [A:2, B:1].
     */
    private List<UploadModel.PreUploadCount> toBizPreCount(ArrayMap<String, List<IBizFile>> fileMap) {
        List<UploadModel.PreUploadCount> preUploadCountList = new CopyOnWriteArrayList<>();
        for (Iterator<String> i = fileMap.keySet().iterator(); i.hasNext(); ) {
            UploadModel.PreUploadCount preUploadCount = new UploadModel.PreUploadCount();
            String bizType = i.next();
            preUploadCount.setFileCount(fileMap.get(bizType).size());
            preUploadCount.setBizType(bizType);
            preUploadCountList.add(preUploadCount);
        }
        return preUploadCountList;
    }

    @NonNull
    private ArrayMap<String, List<IBizFile>> toBizFileMap(List<? extends IBizFile> bizFileList) {
        ArrayMap<String, List<IBizFile>> fileMap = new ArrayMap<>();
        for (IBizFile bizFile : bizFileList) {
            if (fileMap.get(bizFile.getBizType()) == null) {
                List<IBizFile> bizFileOfBiz = new ArrayList<>();
                bizFileOfBiz.add(bizFile);
                fileMap.put(bizFile.getBizType(), bizFileOfBiz);
            } else {
                fileMap.get(bizFile.getBizType()).add(bizFile);
            }
        }
        return fileMap;
    }

    @NonNull
    private ArrayMap<String, List<UploadObj>> toBizUploadMap(List<UploadObj> uploadObjList) {
        ArrayMap<String, List<UploadObj>> objMap = new ArrayMap<>();
        for (UploadObj uploadObj : uploadObjList) {
            if (objMap.get(uploadObj.getBizType()) == null) {
                List<UploadObj> uploadObjOfBiz = new CopyOnWriteArrayList<>();
                uploadObjOfBiz.add(uploadObj);
                objMap.put(uploadObj.getBizType(), uploadObjOfBiz);
            } else {
                objMap.get(uploadObj.getBizType()).add(uploadObj);
            }
        }
        return objMap;
    }

    /**
     * Runs group, count, preUpload, then the OSS upload. An unsuccessful HTTP response gives an
     * HTTP_ERROR message. A null or unsuccessful body gives a BIZ_ERROR message. A missing token
     * DTO gives MSG_NO_TOKEN, and an IOException gives a NETWORK_ERROR message. Only IOException
     * is caught here.
     */
    private UploadResult uploadInner(List<? extends IBizFile> bizFileList) {
        ArrayMap<String, List<IBizFile>> bizFileMap = toBizFileMap(bizFileList);
        List<UploadModel.PreUploadCount> preUploadCountList = toBizPreCount(bizFileMap);
        UploadModel.PreUploadRequest preUploadRequest = UploadModel.PreUploadRequest.get(preUploadCountList);
        UploadResult result;
        try {
            Response<UploadModel.Prepare2UploadResponse> response = uploadModel.preUpload(preUploadRequest);
            if (response.isSuccessful()) {
                UploadModel.Prepare2UploadResponse data = response.body();
                if (data != null && data.isSuccess()) {
                    if (data.getOssTokenDTO() != null) {
                        List<UploadObj> uploadObjList = data.toUploadParams();
                        ArrayMap<String, List<UploadObj>> uploadObjMap = toBizUploadMap(uploadObjList);
                        result = doOssUpload(bizFileMap, uploadObjMap);
                    } else {
                        result = new UploadResult(MSG_NO_TOKEN);
                    }
                } else {
                    result = new UploadResult(ErrorInfo.create(response.getRawResponse(), ErrorInfo.BIZ_ERROR).getMessage());
                }
            } else {
                result = new UploadResult(ErrorInfo.create(response.getRawResponse(), ErrorInfo.HTTP_ERROR).getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = new UploadResult(ErrorInfo.create(null, e, ErrorInfo.NETWORK_ERROR).getMessage());
        }
        return result;
    }

    private class UploadTask implements Runnable {
        private UploadCallback uploadCallback;
        private List<? extends IBizFile> bizFileList;

        public UploadTask(UploadCallback uploadCallback, List<? extends IBizFile> bizFileList) {
            this.uploadCallback = uploadCallback;
            this.bizFileList = bizFileList;
        }

        @Override
        public void run() {
            UploadResult uploadResult = uploadInner(bizFileList);
            // A non-empty failedMessage means the batch stopped before any file was uploaded.
            // Otherwise both lists are delivered, and failedList may still hold entries.
            if (!TextUtils.isEmpty(uploadResult.failedMessage)) {
                ResultPoster.post(uploadCallback, uploadResult.failedMessage);
            } else {
                ResultPoster.post(uploadCallback, uploadResult.successList, uploadResult.failedList);
            }
        }
    }

    private static class ResultPoster {
        /**
         * Bound to the main looper, so both post methods run the callback on the main thread
         * regardless of the calling thread.
         */
        private static Handler mainHandler = new Handler(Looper.getMainLooper());

        public static void post(UploadCallback uploadCallback, List<SuccessFile> successList, List<FailedFile> failedList) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadCallback.onResult(successList, failedList);
                }
            });
        }

        public static void post(UploadCallback uploadCallback, String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadCallback.onFailed(message);
                }
            });
        }
    }

}
