/*
 * Reports a received push back to the server. post packs the push id, the receive time in
 * milliseconds and the raw payload into a JSON body, then enqueues it through ReceiptService with
 * a silent callback. Any exception while building or sending is swallowed, so the caller never
 * sees a failure.
 */
package com.fentadex.commonbusiness.push;

import com.google.gson.JsonObject;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 推送成功回执接口
 *
 */
public class PushReceiptApi {

    public static void post(String originalMessage, String pushId, long receiveTimeMillis) {
        try {
            JsonObject json = new JsonObject();
            json.addProperty("pushId", pushId);
            json.addProperty("receiveTime", receiveTimeMillis);
            json.addProperty("payload", originalMessage);

            // ServiceManager supplies a service instance on each call to post.
            ReceiptService service = ServiceManager.getService(ReceiptService.class);
            Call<BaseResponse> r = service.receipt(json);
            r.enqueue(new YmmSilentCallback<>());
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * The interface declares the single POST call, whose body is the JSON object built in post.
     */
    private interface ReceiptService {
        @POST("/ymm-pushcallback-web/appCallback/callback")
        Call<BaseResponse> receipt(@Body JsonObject json);
    }
}
