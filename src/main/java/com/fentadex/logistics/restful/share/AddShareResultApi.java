/*
 * Reports the outcome of a share to the server without waiting for or reading the reply. Each
 * upload overload builds a Request from the scene, the channel name and a 1/0 result code, then
 * enqueues it with a no-op callback.
 */
package com.fentadex.logistics.restful.share;

import com.fentadex.logistics.restful.bean.IGsonBean;
import com.fentadex.logistics.restful.bean.JsonResult;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 统计分享的结果, 0代表失败, 1代表成功.
 */
public class AddShareResultApi {
    /**
     * Both methods are empty, so network errors and server replies are discarded.
     */
    private static final Callback<JsonResult> DEF_CALLBACK = new Callback<JsonResult>() {
        @Override
        public void onResponse(Call<JsonResult> call, Response<JsonResult> response) {

        }

        @Override
        public void onFailure(Call<JsonResult> call, Throwable t) {

        }
    };

    /**
     * Returns null for every channelCode, so every Request is built with a null shareChannel.
     */
    public static String channelName(int channelCode) {
        return null;
    }

    /**
     * Example: upload(3, 5, true, 42) posts shareScene 3, resultCode 1 and businessId 42.
     */
    public static void upload(int shareScene, int channelCode, boolean success, long businessId) {
        Request request = new Request(shareScene,
                                      channelName(channelCode),
                                      success ? 1 : 0);
        request.setBusinessId(businessId);
        ServiceManager.getService(Service.class).call(request).enqueue(DEF_CALLBACK);
    }

    /**
     * Same as the four-argument form but leaves businessId at its default of -1.
     */
    public static void upload(int shareScene, int channelCode, boolean success) {
        Request request = new Request(shareScene,
                                      channelName(channelCode),
                                      success ? 1 : 0);
        ServiceManager.getService(Service.class).call(request).enqueue(DEF_CALLBACK);
    }


    public interface Service {
        @POST("/ymm-uc-app/share/addShareResult")
        Call<JsonResult> call(
                @Body Request request);
    }

    public static class Request implements IGsonBean {
        private int shareScene;  // 分享场景
        private String shareChannel;
        private int resultCode; // 分享结果, 1代表成功, 0代表失败
        /**
         * Stays -1 unless setBusinessId is called, which only the four-argument upload does.
         */
        private long businessId = -1;

        public Request(int shareScene, String shareChannel, int resultCode ) {
            this.shareScene = shareScene;
            this.shareChannel = shareChannel;
            this.resultCode = resultCode;
        }

        public long getBusinessId() {
            return businessId;
        }

        public void setBusinessId(long businessId) {
            this.businessId = businessId;
        }
    }
}
