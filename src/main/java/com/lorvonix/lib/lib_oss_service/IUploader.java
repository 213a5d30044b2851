/*
 * Defines a file upload service. Callers wrap each file as an IBizFile carrying a business type,
 * an optional id, and the content as a path, a File or bytes. Per-file successes and failures come
 * back either as a returned UploadResult or through UploadCallback. UploadResult separates a
 * batch-level failure, given by a non-empty failedMessage, from per-file failures in failedList.
 * BizFile is a plain holder with factory methods for File or path input, with or without an id.
 */
package com.lorvonix.lib.lib_oss_service;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传服务接口
 */
public interface IUploader {

    /**
     * Blocking variant that hands back the outcome as a value.
     */
    UploadResult upload(List<? extends IBizFile> fileList);

    /**
     * Variant that reports through the callback instead of a return value: either onResult with
     * both lists or onFailed with a message.
     */
    void upload(List<? extends IBizFile> fileList, UploadCallback callback);

    interface UploadCallback {
        /**
         * 上传回调
         */
        void onResult(List<SuccessFile> successList, List<FailedFile> failedList);


        /**
         * 图片预上传失败
         */
        void onFailed(String message);
    }

    interface IBizFile {
        /**
         * @return 业务类型
         */
        String getBizType();

        /**
         * @return 图片id
         */
        String getFileId();

        /**
         * 图片存储路径
         */
        @Nullable
        String getFilePath();

        /**
         * 文件
         */
        @Nullable
        File getFile();

        /**
         * 文件内容
         */
        @Nullable
        byte[] getFileContent();


    }

    /**
     * The constructor does not set ossUrl, so it stays null unless assigned afterwards.
     */
    class SuccessFile {
        public IBizFile bizFile;
        public String key;
        public String ossUrl;

        public SuccessFile(IBizFile bizFile, String key) {
            this.bizFile = bizFile;
            this.key = key;
        }
    }

    class FailedFile {
        public IBizFile bizFile;
        public String message;

        /**
         * Takes the message first and the file second, the reverse of SuccessFile's order.
         */
        public FailedFile(String message, IBizFile bizFile) {
            this.message = message;
            this.bizFile = bizFile;
        }
    }

    /**
     * Every factory leaves the fields it does not take as null, and none of them sets fileContent,
     * which can only be assigned directly.
     */
    class BizFile implements IBizFile {
        public String fileId;
        public String bizType;
        public String filePath;
        public byte[] fileContent;
        public File file;

        public static BizFile make(String fileId, String bizType, File file) {
            BizFile bizFile = new BizFile();
            bizFile.fileId = fileId;
            bizFile.bizType = bizType;
            bizFile.file = file;
            return bizFile;
        }

        public static BizFile make(String bizType, File file) {
            BizFile bizFile = new BizFile();
            bizFile.bizType = bizType;
            bizFile.file = file;
            return bizFile;
        }

        public static BizFile make(String fileId, String bizType, String filePath) {
            BizFile bizFile = new BizFile();
            bizFile.fileId = fileId;
            bizFile.bizType = bizType;
            bizFile.filePath = filePath;
            return bizFile;
        }

        public static BizFile make(String bizType, String filePath) {
            BizFile bizFile = new BizFile();
            bizFile.bizType = bizType;
            bizFile.filePath = filePath;
            return bizFile;
        }

        @Override
        public String getFileId() {
            return fileId;
        }

        @Override
        public String getBizType() {
            return bizType;
        }

        @Override
        public File getFile() {
            return file;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public byte[] getFileContent() {
            return fileContent;
        }
    }

    class UploadResult {
        public String failedMessage;
        public List<SuccessFile> successList;
        public List<FailedFile> failedList;

        public UploadResult(List<SuccessFile> successList, List<FailedFile> failedList) {
            this.successList = successList;
            this.failedList = failedList;
        }

        /**
         * Both lists start empty rather than null, so callers can read their sizes without a null
         * check.
         */
        public UploadResult(String failedMessage) {
            this.failedMessage = failedMessage;
            this.successList = new ArrayList<>();
            this.failedList = new ArrayList<>();
        }

        /**
         * Requires both no batch message and no per-file failure. For example, a null
         * failedMessage with one FailedFile gives false.
         */
        public boolean isUploadSuccess() {
            return isPreUploadSuccess() && CollectionUtil.isEmpty(failedList);
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so either value counts as a successful
         * pre-upload.
         */
        public boolean isPreUploadSuccess() {
            return TextUtils.isEmpty(failedMessage);
        }
    }
}
