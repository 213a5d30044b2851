/*
 * Fetches upload keys and an OSS token from the server before files are uploaded, reusing a token
 * cached in internal storage. preUpload reads the cached response and sends its token timestamp
 * with the request. It then runs the call synchronously, and on a successful reply writes the
 * token back to the cache on a background executor. If the reply carries no token, the cached one
 * is copied into it. The nested types are Gson-mapped request and response bodies, and
 * toUploadParams turns a successful response into UploadObj entries that pair each key with the
 * shared token.
 */
package com.lorvonix.lib.lib_oss_service;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.storage.file.FileStorage;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Describe : Model for uploading files to server to get upload key and oss token.
 */
public class UploadModel {
    /**
     * Directory and file name in internal storage where the last prepare response, including its
     * token, is persisted.
     */
    private static final String OSS_CACHE_DIR_NAME = "oss_upload";
    private static final String OSS_CACHE_FILE_NAME = "oss_cache";
    /**
     * Runs cache writes off the calling thread, so preUpload returns without waiting for disk I/O.
     */
    private static final Executor EXECUTOR_SERVICE = ExecutorUtils.cachedThreadExecutor();
    /**
     * Static storage bound to the context from ContextUtil and shared by every UploadModel
     * instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static final FileStorage STORAGE = new FileStorage(ContextUtil.get());

    /**
     * Blocks until the network call completes and lets its IOException propagate. The returned
     * Response is the raw one, but on success its body may have been given the cached token.
     */
    public Response<Prepare2UploadResponse> preUpload(PreUploadRequest preUploadRequest) throws IOException {
        Prepare2UploadResponse localModelCache = getPrepareInfoFromCache();
        // When a token is cached, its timestamp goes into pubTokenTimestamp; with no cache the
        // field keeps its default 0.
        if (localModelCache != null && localModelCache.getOssTokenDTO() != null) {
            long timestamp = localModelCache.getOssTokenDTO().getTimestamp();
            preUploadRequest.setPubTokenTimestamp(timestamp);
        }

        Response<Prepare2UploadResponse> response = preUploadCall(preUploadRequest).execute();
        Prepare2UploadResponse data = response.body();
        if (response.isSuccessful() && data != null && data.isSuccess()) {
            // Runs before the fallback below so the reply is judged by its own token; if the
            // cached token were copied in first, it would count as a new token and trigger a
            // needless cache write.
            refreshCacheIfNeeded(localModelCache, data);

            // A successful reply without a token still reaches the caller with one. For example,
            // with a cached token and a reply whose token is null, the reply is returned carrying
            // the cached token.
            if (data.getOssTokenDTO() == null && localModelCache != null && localModelCache.getOssTokenDTO() != null) {
                data.setOssTokenDTO(localModelCache.getOssTokenDTO());
            }
        }

        if (response.isSuccessful() && data != null && !data.isSuccess()) {

        }
        return response;
    }

    /**
     * Decides whether the cache file is rewritten. With no cache, the whole network reply is
     * stored. With a cache and a new token, only the token is swapped into the cached model, which
     * is stored with its old upload keys. With a cache and no new token, nothing is written. The
     * write is asynchronous, so a preUpload that follows right away may still read the older file.
     */
    private void refreshCacheIfNeeded(Prepare2UploadResponse cacheModel, Prepare2UploadResponse netModel) {
        boolean needUpdateCache = cacheModel == null;
        if (netModel.getOssTokenDTO() != null && cacheModel != null) {
            cacheModel.setOssTokenDTO(netModel.getOssTokenDTO());
            needUpdateCache = true;
        }
        if (needUpdateCache) {
            EXECUTOR_SERVICE.execute(new Runnable() {
                @Override
                public void run() {
                    // Without a cached model, the network model becomes the cache
                    savePrepareInfoToCache(cacheModel != null ? cacheModel : netModel);
                }
            });
        }
    }

    /**
     * preUpload treats a null result here as having no cache.
     */
    private Prepare2UploadResponse getPrepareInfoFromCache() {
        return STORAGE.readObj(FileStorage.StorageDirectory.INTERNAL_FILE, OSS_CACHE_DIR_NAME, OSS_CACHE_FILE_NAME, Prepare2UploadResponse.class);
    }

    private void savePrepareInfoToCache(Prepare2UploadResponse preUploadModel) {
        STORAGE.writeObj(FileStorage.StorageDirectory.INTERNAL_FILE, OSS_CACHE_DIR_NAME, OSS_CACHE_FILE_NAME, preUploadModel, Prepare2UploadResponse.class);
    }

    /**
     * Only builds the call; preUpload executes it. Callers using this directly skip the
     * cached-token timestamp and the cache update.
     */
    public Call<Prepare2UploadResponse> preUploadCall(PreUploadRequest preUploadRequest) {
        return ServiceManager.getService(Service.class).preUpload(preUploadRequest);
    }


    /**
     * Endpoint definition resolved through ServiceManager; the body is serialised with the
     * SerializedName keys below.
     */
    interface Service {
        @POST("/bluewhale-line/file/batchPrepareUpload")
        Call<Prepare2UploadResponse> preUpload(@Body PreUploadRequest preUploadRequest);

    }


    /**
     * Described : Request body for server pre upload.
     */
    @SuppressWarnings("unused")
    public static class PreUploadRequest {
        @SerializedName("requests")
        private List<PreUploadCount> prepare2UploadReqDTOs;
        @SerializedName("privateTokenTimestamp")
        private long privateTokenTimestamp;
        @SerializedName("pubTokenTimestamp")
        private long pubTokenTimestamp;

        /**
         * Rejects a null or empty list with IllegalArgumentException. Both timestamps start at 0,
         * and pubTokenTimestamp is filled later by preUpload.
         */
        public static PreUploadRequest get(List<PreUploadCount> preUploadRequests) {
            if (preUploadRequests == null || preUploadRequests.size() <= 0) {
                throw new IllegalArgumentException("preUploadRequests==null");
            }

            PreUploadRequest preUploadRequest = new PreUploadRequest();
            preUploadRequest.setPrepare2UploadReqDTOs(preUploadRequests);
            return preUploadRequest;
        }

        public List<PreUploadCount> getPrepare2UploadReqDTOs() {
            return prepare2UploadReqDTOs;
        }

        public void setPrepare2UploadReqDTOs(List<PreUploadCount> prepare2UploadReqDTOs) {
            this.prepare2UploadReqDTOs = prepare2UploadReqDTOs;
        }

        public long getPrivateTokenTimestamp() {
            return privateTokenTimestamp;
        }

        public void setPrivateTokenTimestamp(long privateTokenTimestamp) {
            this.privateTokenTimestamp = privateTokenTimestamp;
        }

        public long getPubTokenTimestamp() {
            return pubTokenTimestamp;
        }

        public void setPubTokenTimestamp(long pubTokenTimestamp) {
            this.pubTokenTimestamp = pubTokenTimestamp;
        }
    }


    /**
     * Described : Content of pre uploading request to server to get upload path
     * and its corresponding OSS token.
     */
    @SuppressWarnings("unused")
    public static class PreUploadCount {
        /**
         * Pairs a bizType with the number of files of that type to prepare.
         */
        @SerializedName("bizType")
        private String bizType;
        @SerializedName("fileCount")
        private int fileCount;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public int getFileCount() {
            return fileCount;
        }

        public void setFileCount(int fileCount) {
            this.fileCount = fileCount;
        }
    }


    /**
     * Describe : Response data of pre uploading, holding the upload paths
     * and their corresponding OSS token.
     */
    @SuppressWarnings("unused")
    public static class PreUploadModel {
        /**
         * One token in a reply covers every UploadPrepareInfo in the same reply.
         */
        @SerializedName("uploadPrepareInfoDTOs")
        public List<UploadPrepareInfo> uploadPrepareInfoDTOs;
        @SerializedName("ossTokenDTO")
        public OSSToken ossTokenDTO;
    }


    /**
     * One prepared target; its key becomes the object key of the matching UploadObj in
     * toUploadParams.
     */
    public static class UploadPrepareInfo {
        @SerializedName("bizType")
        private String bizType;
        @SerializedName("key")
        private String key;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }


    /**
     * Holds the STS credentials, bucket and endpoint. OssOperator uses it both to build its client
     * and as its map key, hence equals and hashCode over all six fields.
     */
    public static class OSSToken {
        @SerializedName("bucketName")
        private String bucketName;
        @SerializedName("stsAccessId")
        private String stsAccessId;
        @SerializedName("stsAccessKey")
        private String stsAccessKey;
        @SerializedName("stsToken")
        private String stsToken;
        @SerializedName("endpoint")
        private String endpoint;
        @SerializedName("timestamp")
        private long timestamp;

        public String getBucketName() {
            return bucketName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public String getStsAccessId() {
            return stsAccessId;
        }

        public void setStsAccessId(String stsAccessId) {
            this.stsAccessId = stsAccessId;
        }

        public String getStsAccessKey() {
            return stsAccessKey;
        }

        public void setStsAccessKey(String stsAccessKey) {
            this.stsAccessKey = stsAccessKey;
        }

        public String getStsToken() {
            return stsToken;
        }

        public void setStsToken(String stsToken) {
            this.stsToken = stsToken;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Null-safe comparison of each field, so two tokens deserialised separately with equal
         * values match and share one OssOperator.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OSSToken ossToken = (OSSToken) o;

            if (timestamp != ossToken.timestamp) return false;
            if (bucketName != null ? !bucketName.equals(ossToken.bucketName) : ossToken.bucketName != null)
                return false;
            if (stsAccessId != null ? !stsAccessId.equals(ossToken.stsAccessId) : ossToken.stsAccessId != null)
                return false;
            if (stsAccessKey != null ? !stsAccessKey.equals(ossToken.stsAccessKey) : ossToken.stsAccessKey != null)
                return false;
            if (stsToken != null ? !stsToken.equals(ossToken.stsToken) : ossToken.stsToken != null)
                return false;
            return endpoint != null ? endpoint.equals(ossToken.endpoint) : ossToken.endpoint == null;
        }

        @Override
        public int hashCode() {
            int result = bucketName != null ? bucketName.hashCode() : 0;
            result = 31 * result + (stsAccessId != null ? stsAccessId.hashCode() : 0);
            result = 31 * result + (stsAccessKey != null ? stsAccessKey.hashCode() : 0);
            result = 31 * result + (stsToken != null ? stsToken.hashCode() : 0);
            result = 31 * result + (endpoint != null ? endpoint.hashCode() : 0);
            // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, the same
            // result as Long.hashCode.
            result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
            return result;
        }
    }


    /**
     * The accessors go straight to the data object without a null check, so they need a body that
     * contained data.
     */
    public static class Prepare2UploadResponse extends BaseResponse implements IResponse {
        @SerializedName("data")
        private PreUploadModel model;

        public OSSToken getOssTokenDTO() {
            return model.ossTokenDTO;
        }

        public void setOssTokenDTO(OSSToken ossTokenDTO) {
            model.ossTokenDTO = ossTokenDTO;
        }

        public List<UploadPrepareInfo> getUploadPrepareInfoDTOs() {
            return model.uploadPrepareInfoDTOs;
        }

        public void setUploadPrepareInfoDTOs(List<UploadPrepareInfo> uploadPrepareInfoDTOs) {
            model.uploadPrepareInfoDTOs = uploadPrepareInfoDTOs;
        }

        @Override
        public boolean isSuccess() {
            // Success depends only on the result code from BaseResponse equalling 10000; any other
            // value counts as failure.
            return getResult() == 10000;
        }


        /**
         * Receive the data from server to get upload path and OSS token.
         *
         * @return The data model  which is only needed for uploading.
         */
        public List<UploadObj> toUploadParams() {
            // A copy-on-write list lets callers iterate while other threads modify it. A null or
            // empty key list gives an empty list. With a token and 3 keys, it holds 3 entries
            // sharing that token and its bucket.
            List<UploadObj> params = new CopyOnWriteArrayList<>();
            if (model.uploadPrepareInfoDTOs != null && model.uploadPrepareInfoDTOs.size() > 0) {
                for (UploadPrepareInfo uploadPrepareInfoDTO : model.uploadPrepareInfoDTOs) {
                    // Without a token every key is skipped, so the result is empty rather than
                    // holding entries that lack credentials.
                    if (model.ossTokenDTO != null) {
                        UploadObj uploadObj = new UploadObj();
                        uploadObj.setBucketName(model.ossTokenDTO.getBucketName());
                        uploadObj.setOssToken(model.ossTokenDTO);
                        uploadObj.setObjectKey(uploadPrepareInfoDTO.getKey());
                        uploadObj.setBizType(uploadPrepareInfoDTO.getBizType());
                        params.add(uploadObj);
                    }
                }
            }
            return params;
        }
    }
}
