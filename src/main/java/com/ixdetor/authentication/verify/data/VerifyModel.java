/*
 * Prepares verification pictures for upload and sends verification forms. For a non-empty list,
 * uploadPicture and uploadCompanyPicture each start a new task on a cached thread pool. The task
 * first writes every picture to a temp JPEG and repoints each item's picUrl at that file. It then
 * uploads through IUploader, retries the failed part of a partial upload once, and reports through
 * UploadCallback on that worker thread. A successful upload changes picUrl again to the returned
 * key and sets ossUrl, so the same PictureItem objects move from source, to temp file, to uploaded
 * key. submitVerify and submitCompanyVerify only enqueue a network call and return at once.
 */
package com.ixdetor.authentication.verify.data;

import android.text.TextUtils;
import android.util.Base64;

import com.fentadex.logistics.verify.PictureTypes;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ExifInterfaceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.thread.ExecutorUtils;
import com.ixdetor.authentication.verify.network.VerifyCargoService;
import com.ixdetor.authentication.verify.network.VerifyCompanyRequest;
import com.ixdetor.authentication.verify.network.VerifyRequest;
import com.ixdetor.authentication.verify.network.VerifyService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VerifyModel {
    /**
     * desc :
     * 图片压缩尺寸
     */
    private static final int IMAGE_WIDTH = 480;
    private static final int IMAGE_HEIGHT = 320;
    private static final int IMAGE_QUALITY = 50;
    /**
     * Avatar pictures (picType TYPE_AVATAR) replace the 480 by 320, quality 50 defaults with a 300
     * by 300 box at quality 100; see UploadTask.compress.
     */
    private static final int AVATAR_SIZE = 300;
    private static final int AVATAR_QUALITY = 100;

    /**
     * Gets the outcome of one task: onResult with the uploaded and still-failed pictures once the
     * uploader got past preparation, or onFailed with a message; either is called on the executor
     * thread, not the caller's.
     */
    public interface UploadCallback {
        void onResult(List<PictureItem> successList, List<PictureItem> failedList);

        void onFailed(String msg);
    }

    /**
     * desc:
     * 上传图片（多张）到服务器
     */
    public void uploadPicture(List<PictureItem> pictureItemList, UploadCallback uploadCallback) {
        // A null or empty list starts no task, and then neither callback method is ever called.
        if (!CollectionUtil.isEmpty(pictureItemList)) {
            ExecutorUtils.cachedThreadExecutor().execute(new UploadTask(pictureItemList, uploadCallback));
        }
    }

    /**
     * 上传道路运输证、营业执照
     */
    public void uploadCompanyPicture(List<PictureItem> pictureItemList, UploadCallback uploadCallback) {
        // Same empty-list rule as uploadPicture, but here each item's picUrl must hold Base64
        // image data rather than a source path.
        if (!CollectionUtil.isEmpty(pictureItemList)) {
            ExecutorUtils.cachedThreadExecutor().execute(new UploadCompanyTask(pictureItemList, uploadCallback));
        }
    }

    /**
     * Meant for one batch: retryTime and uploadedList build up across the recursive upload calls,
     * so each batch needs a new instance.
     */
    private static class UploadTask implements Runnable {

        private static final String COMPRESS_FAILED_MSG = "图片压缩失败";
        private static final int MAX_RETRY_TIME = 1;
        /**
         * Starts at MAX_RETRY_TIME rather than zero; this start value fixes how many retries each
         * branch of upload allows, as traced there.
         */
        private int retryTime = MAX_RETRY_TIME;
        private IUploader fileUploader = UploaderFactory.getUploader();
        // 已上传成功的图片（含重试之前成功的）
        private List<PictureItem> uploadedList = new ArrayList<>();
        List<PictureItem> pictureItemList;
        private UploadCallback uploadCallback;

        public UploadTask(List<PictureItem> pictureItemList, UploadCallback uploadCallback) {
            this.pictureItemList = pictureItemList;
            this.uploadCallback = uploadCallback;
        }

        @Override
        public void run() {
            // The catch covers compress and upload alike, so any exception, including one thrown
            // from uploadCallback.onResult, is reported with the compression-failure message.
            try {
                List<PictureItem> compressedPictureList = compress(pictureItemList);
                // compress drops items it could not load or write, so a shorter list means a
                // missing picture and the whole batch fails with no upload; for example 3 inputs
                // with one unreadable source give 2 items and onFailed.
                if (compressedPictureList.size() < pictureItemList.size()) {
                    uploadCallback.onFailed(COMPRESS_FAILED_MSG);
                } else {
                    upload(compressedPictureList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                uploadCallback.onFailed(COMPRESS_FAILED_MSG);
            }
        }

        /**
         * Recursive: the first call gets all compressed items, and a retry gets only the items
         * that failed before; uploadedList gathers successes from both calls for the final
         * onResult.
         */
        private void upload(List<PictureItem> pictureItemList) {
            IUploader.UploadResult uploadResult = fileUploader.upload(pictureItemList);
            // On full success each item's picUrl is replaced by the uploaded key and ossUrl is
            // filled in. The same item objects, with those uploaded before a retry, are then
            // returned as the success list with an empty failed list.
            if (uploadResult.isUploadSuccess()) {//全部成功
                List<IUploader.SuccessFile> successFileList = uploadResult.successList;
                for (IUploader.SuccessFile successFile : successFileList) {
                    PictureItem pictureItem = (PictureItem) successFile.bizFile;
                    pictureItem.picUrl = successFile.key;
                    pictureItem.ossUrl = successFile.ossUrl;
                }
                // Adds only the list passed to this call, which on a retry holds just the earlier
                // failures, so no item is added twice.
                uploadedList.addAll(pictureItemList);
                uploadCallback.onResult(uploadedList, new ArrayList<PictureItem>());
            } else if (uploadResult.isPreUploadSuccess()) {// 部分成功，直接重试一次
                // Failed items keep their temp-file picUrl, so a retry uploads the same files
                // again.
                List<IUploader.FailedFile> failedFileList = uploadResult.failedList;
                List<PictureItem> failedPictureList = new ArrayList<>();
                for (IUploader.FailedFile failedFile : failedFileList) {
                    PictureItem pictureItem = (PictureItem) failedFile.bizFile;
                    failedPictureList.add(pictureItem);
                }

                List<IUploader.SuccessFile> successFileList = uploadResult.successList;
                List<PictureItem> successPictureList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(successFileList)) {
                    for (IUploader.SuccessFile successFile : successFileList) {
                        PictureItem pictureItem = (PictureItem) successFile.bizFile;
                        pictureItem.picUrl = successFile.key;
                        pictureItem.ossUrl = successFile.ossUrl;
                        successPictureList.add(pictureItem);
                    }
                }

                uploadedList.addAll(successPictureList);
                // retryTime starts at 1: the first partial result passes 1 <= 1, becomes 2 and
                // retries the failed items; a second partial result fails 2 <= 1 and reports both
                // lists, so a partial upload is retried exactly once.
                if (retryTime <= MAX_RETRY_TIME) {
                    retryTime++;
                    upload(failedPictureList);
                } else {
                    uploadCallback.onResult(uploadedList, failedPictureList);
                }
            } else {// 上传token等准备工作失败了
                // This test is strict: with retryTime at 1, 1 < 1 is false, so a preparation
                // failure reports onFailed at once without a retry.
                if (retryTime < MAX_RETRY_TIME) {
                    retryTime++;
                    upload(pictureItemList);
                } else {
                    uploadCallback.onFailed(uploadResult.failedMessage);
                }
            }
        }

        /**
         * desc:
         * 按尺寸和质量压缩图片，写入临时文件并复制exif信息
         */
        private List<PictureItem> compress(List<PictureItem> pictureItemList) {
            // Returns only items whose temp file was written non-empty, each with picUrl replaced
            // by that file's path.
            List<PictureItem> ret = new ArrayList<>();
            for (PictureItem pictureItem : pictureItemList) {
                LogUtil.d("Verify", "compress :" + pictureItem.picUrl);
                int width = IMAGE_WIDTH;
                int height = IMAGE_HEIGHT;
                int quality = IMAGE_QUALITY;
                if (pictureItem.picType == PictureTypes.TYPE_AVATAR) {
                    width = AVATAR_SIZE;
                    height = AVATAR_SIZE;
                    quality = AVATAR_QUALITY;
                }
                // Blocks the worker thread until the source is loaded, scaled to the chosen box
                // and encoded at the chosen quality.
                byte[] bitmap = ImageLoader.with(ContextUtil.get()).load(pictureItem.picUrl).size(width, height)
                        .quality(quality).loadAsBytesSync();
                // An unloadable picture is skipped here rather than failed; run notices the
                // shorter list.
                if (bitmap == null || bitmap.length == 0) {
                    continue;
                }
                // The path depends only on the temp directory and picType, so each picture type
                // maps to one file that every upload of that type reuses.
                String savePath = FileUtils.getTempFilePath() + pictureItem.picType + "_Verify_Exif.jpg";
                if (pictureItem.picUrl != null) {
                    // The old file of this type is removed first, so the size check below cannot
                    // pass on a stale file if writing fails.
                    File file = new File(savePath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }

                    FileUtils.byte2File(bitmap, savePath);
                    // Runs before picUrl is overwritten below, because the original source path is
                    // needed as the EXIF source.
                    ExifInterfaceUtil.copyExifInfoByFilePath(pictureItem.picUrl, savePath);
                    ExifInterfaceUtil.logExifInfoByFilePath(savePath);
                }

                // Success is judged by the file on disk, existing and non-empty, rather than by
                // any result from byte2File.
                File file = new File(savePath);
                if (file.exists() && file.length() > 0) {
                    pictureItem.picUrl = savePath;
                    ret.add(pictureItem);
                }
            }
            return ret;
        }
    }

    /**
     * Same upload and retry flow as UploadTask, but compress decodes Base64 data held in picUrl
     * instead of loading and scaling an image.
     */
    private static class UploadCompanyTask implements Runnable {

        private static final int MAX_RETRY_TIME = 1;
        private int retryTime = MAX_RETRY_TIME;
        private IUploader fileUploader = UploaderFactory.getUploader();
        // 已上传成功的图片（含重试之前成功的）
        private List<PictureItem> uploadedList = new ArrayList<>();
        List<PictureItem> pictureItemList;
        private UploadCallback uploadCallback;

        public UploadCompanyTask(List<PictureItem> pictureItemList, UploadCallback uploadCallback) {
            this.pictureItemList = pictureItemList;
            this.uploadCallback = uploadCallback;
        }

        @Override
        public void run() {
            // There is no try/catch here: an exception from writing ends the task without
            // calling uploadCallback.
            List<PictureItem> compressedPictureList = compress(pictureItemList);
            // Unlike UploadTask.run there is no count check: items that fail decoding are left out
            // and the rest are uploaded.
            upload(compressedPictureList);
        }

        private void upload(List<PictureItem> pictureItemList) {
            IUploader.UploadResult uploadResult = fileUploader.upload(pictureItemList);
            if (uploadResult.isUploadSuccess()) {//全部成功
                List<IUploader.SuccessFile> successFileList = uploadResult.successList;
                for (IUploader.SuccessFile successFile : successFileList) {
                    PictureItem pictureItem = (PictureItem) successFile.bizFile;
                    pictureItem.picUrl = successFile.key;
                    pictureItem.ossUrl = successFile.ossUrl;
                }
                uploadedList.addAll(pictureItemList);
                uploadCallback.onResult(uploadedList, new ArrayList<PictureItem>());
            } else if (uploadResult.isPreUploadSuccess()) {// 部分成功，直接重试一次
                List<IUploader.FailedFile> failedFileList = uploadResult.failedList;
                List<PictureItem> failedPictureList = new ArrayList<>();
                for (IUploader.FailedFile failedFile : failedFileList) {
                    PictureItem pictureItem = (PictureItem) failedFile.bizFile;
                    failedPictureList.add(pictureItem);
                }

                List<IUploader.SuccessFile> successFileList = uploadResult.successList;
                List<PictureItem> successPictureList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(successFileList)) {
                    for (IUploader.SuccessFile successFile : successFileList) {
                        PictureItem pictureItem = (PictureItem) successFile.bizFile;
                        pictureItem.picUrl = successFile.key;
                        pictureItem.ossUrl = successFile.ossUrl;
                        successPictureList.add(pictureItem);
                    }
                }

                uploadedList.addAll(successPictureList);
                // Same retry rules as UploadTask.upload: a partial result is retried once, and a
                // preparation failure is not retried because 1 < 1 is false.
                if (retryTime <= MAX_RETRY_TIME) {
                    retryTime++;
                    upload(failedPictureList);
                } else {
                    uploadCallback.onResult(uploadedList, failedPictureList);
                }
            } else {// 上传token等准备工作失败了
                if (retryTime < MAX_RETRY_TIME) {
                    retryTime++;
                    upload(pictureItemList);
                } else {
                    uploadCallback.onFailed(uploadResult.failedMessage);
                }
            }
        }

        /**
         * desc:
         * 将Base64图片数据写入临时文件并复制exif信息
         */
        private List<PictureItem> compress(List<PictureItem> pictureItemList) {
            // picUrl goes in as Base64 text and, for each kept item, comes out as the temp file
            // path; no resizing or quality change happens here.
            List<PictureItem> ret = new ArrayList<>();
            for (PictureItem pictureItem : pictureItemList) {
                byte[] bitmap;
                try {
                    // Malformed or null Base64 skips the item: decode throws
                    // IllegalArgumentException on bad input, and a null string surfaces as
                    // NullPointerException.
                    bitmap = Base64.decode(pictureItem.picUrl, Base64.DEFAULT);
                } catch (IllegalArgumentException | NullPointerException e) {
                    continue;
                }
                if (bitmap == null || bitmap.length == 0) {
                    continue;
                }
                // As in UploadTask, the path depends only on picType, so items of one type share
                // the same temp file.
                String savePath = FileUtils.getTempFilePath() + pictureItem.picType + "_Verify_Exif.jpg";
                if (!TextUtils.isEmpty(pictureItem.picUrl)) {
                    File file = new File(savePath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }

                    FileUtils.byte2File(bitmap, savePath);
                    ExifInterfaceUtil.copyExifInfoByFilePath(pictureItem.picUrl, savePath);
                    ExifInterfaceUtil.logExifInfoByFilePath(savePath);
                }

                File file = new File(savePath);
                // Only a written, non-empty file keeps the item; otherwise it drops out silently.
                if (file.exists() && file.length() > 0) {
                    pictureItem.picUrl = savePath;
                    ret.add(pictureItem);
                }
            }
            return ret;
        }
    }

    /**
     * desc:
     * 上传实名信息
     */
    public void submitVerify(VerifyRequest verifyRequest, Callback<BaseResponse> callback) {
        // Builds and enqueues the call only; the result arrives later through callback, and this
        // method returns immediately.
        Call<BaseResponse> call = ServiceManager.getService(VerifyService.class).submitVerify(verifyRequest);
        call.enqueue(callback);
    }

    /**
     * desc:
     * 上传认证信息，开放营业执照、道路运输证上传
     */
    public void submitCompanyVerify(boolean isExpress, VerifyCompanyRequest verifyRequest, Callback<BaseResponse> callback) {
        // isExpress picks the service: true sends the request through VerifyService, false through
        // VerifyCargoService, with the same request object.
        Call<BaseResponse> call =
                isExpress ? ServiceManager.getService(VerifyService.class).submitCompanyVerify(verifyRequest)
                        : ServiceManager.getService(VerifyCargoService.class).submitCompanyVerify(verifyRequest);
        call.enqueue(callback);
    }
}
