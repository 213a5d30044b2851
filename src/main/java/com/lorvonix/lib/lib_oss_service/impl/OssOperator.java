/*
 * Wraps an OSS SDK client built from an STS token and performs blocking single-object uploads with
 * it. create keeps operators in a static map that holds only the newest token, so a repeated token
 * reuses its client and a new token replaces the entry. uploadSync takes a file path or in-memory
 * bytes from an UploadObj and adds a Content-MD5 header when one can be computed. It maps SDK
 * exceptions into an OssUploadResult instead of throwing. initClient must run before uploadSync;
 * create does this for the operators it builds.
 */
package com.lorvonix.lib.lib_oss_service.impl;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.lib_oss_service.UploadModel;
import com.lorvonix.lib.lib_oss_service.UploadObj;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssOperator {
    /**
     * Only the operator for the most recently created token is kept; older entries are dropped so
     * their clients can be reclaimed once no caller still holds them.
     */
    private static Map<UploadModel.OSSToken, OssOperator> sOperatorConcurrentHashMap = new ConcurrentHashMap<>();

    /**
     * Set by initClient; while it is null, uploadSync throws IllegalStateException.
     */
    private OSSClient ossClient;

    /**
     * Lookup relies on OSSToken.equals. A token with identical fields reuses the cached client;
     * any changed field, including the timestamp, builds a new one.
     */
    public static OssOperator create(UploadModel.OSSToken token) {
        OssOperator operator = sOperatorConcurrentHashMap.get(token);
        if (operator == null) {
            operator = new OssOperator();
            operator.initClient(token);
            sOperatorConcurrentHashMap.clear();
            sOperatorConcurrentHashMap.put(token, operator);
        }
        return operator;
    }

    /**
     * Switches the SDK's global logging, so it affects every operator.
     */
    public static void enableLog(boolean enableLog) {
        if (enableLog) {
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
    }

    /**
     * Blocks for the whole upload, including SDK retries. Apart from a missing client, failures
     * come back as error results rather than exceptions.
     */
    public OssUploadResult<PutObjectResult> uploadSync(UploadObj uploadObj) {
        if (ossClient == null) {
            throw new IllegalStateException("Please call initClient(OSSToken ossToken) to init OssClient first.");
        }

        PutObjectRequest putObjectRequest = null;
        ObjectMetadata metadata = new ObjectMetadata();
        String contentMD5 = null;

        // 优先上传本地文件路径，否则上传内存中的内容
        if (!TextUtils.isEmpty(uploadObj.getUploadPath())) {
            putObjectRequest = new PutObjectRequest(uploadObj.getBucketName(), uploadObj.getObjectKey(), uploadObj.getUploadPath());
            // If the file cannot be read for hashing, the upload still proceeds without a
            // Content-MD5 header.
            try {
                contentMD5 = BinaryUtil.calculateBase64Md5(uploadObj.getUploadPath());
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } else if (uploadObj.getUploadContent() != null) {
            putObjectRequest = new PutObjectRequest(uploadObj.getBucketName(), uploadObj.getObjectKey(), uploadObj.getUploadContent());
            contentMD5 = BinaryUtil.calculateBase64Md5(uploadObj.getUploadContent());
        }
        if (!TextUtils.isEmpty(contentMD5)) {
            // 设置Content-MD5校验
            metadata.setContentMD5(contentMD5);
        }
        // Reached when there is neither a path nor content, for example an empty path and null
        // bytes; nothing is sent and the client error code is returned.
        if (putObjectRequest == null) {
            return OssUploadResult.error(OssUploadResult.ERROR_CODE_OF_CLIENT, "参数错误");
        }
        putObjectRequest.setMetadata(metadata);

        try {
            PutObjectResult result = ossClient.putObject(putObjectRequest);
            if (result != null) {
                return OssUploadResult.success(result);
            }
        } catch (ClientException clientException) {
            clientException.printStackTrace();
            return OssUploadResult.error(OssUploadResult.ERROR_CODE_OF_CLIENT, clientException.getMessage());
        } catch (ServiceException serviceException) {
            serviceException.printStackTrace();
            // Service errors pass on the server's own error code and raw message instead of the
            // local codes.
            return OssUploadResult.error(serviceException.getErrorCode(), serviceException.getRawMessage());
        }
        // Reached only when putObject returns null without throwing.
        return OssUploadResult.error(OssUploadResult.ERROR_CODE_OF_UNKNOWN, "putObjectResult is null");
    }


    /**
     * Builds a new client on every call. The credentials are taken from the token at this moment,
     * so later setter calls on the token do not reach this client.
     */
    public void initClient(UploadModel.OSSToken ossToken) {
        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossToken.getStsAccessId(),
                        ossToken.getStsAccessKey(), ossToken.getStsToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);   // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000);       // Socket超时，15秒
        conf.setMaxConcurrentRequest(5);        // 最大并发请求数，5个
        conf.setMaxErrorRetry(2);               // 失败后最大重试次数，2次

        ossClient = new OSSClient(ContextUtil.get(), ossToken.getEndpoint(), credentialProvider, conf);
    }


    /**
     * Holds either a success with its result, or a failure with errorCode and errorMessage; the
     * factories below never fill both.
     */
    public static class OssUploadResult<T> {
        /**
         * Local codes: 8000 for client exceptions and missing upload input, 8001 when the SDK
         * returns no result. Service errors carry the server's code instead.
         */
        public static final String ERROR_CODE_OF_CLIENT = "8000";
        public static final String ERROR_CODE_OF_UNKNOWN = "8001";

        private T result;
        private boolean success;

        private String errorMessage;
        private String errorCode;

        public static <T> OssUploadResult<T> success(T result) {
            OssUploadResult<T> ret = new OssUploadResult<>();
            ret.setSuccess(true);
            ret.setResult(result);
            return ret;
        }

        public static <T> OssUploadResult<T> error(String errorCode, String errorMessage) {
            OssUploadResult<T> ret = new OssUploadResult<>();
            ret.setSuccess(false);
            ret.setErrorCode(errorCode);
            ret.setErrorMessage(errorMessage);
            return ret;
        }

        public T getResult() {
            return result;
        }

        public void setResult(T result) {
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }
    }
}
