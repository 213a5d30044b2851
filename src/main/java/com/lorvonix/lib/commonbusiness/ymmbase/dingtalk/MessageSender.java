/*
 * Sends DingtalkMessage objects to a robot webhook through a Retrofit-style Service obtained from
 * ServiceManager. sendMessageAsync queues sendMessageSync on the network executor. sendMessageSync
 * runs the call on the current thread and swallows IOException, so callers get neither a result
 * nor an error.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.dingtalk;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.IOException;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

class MessageSender {
    public static final String WEB_HOOK_ANDROID = "https://oapi.dingtalk.com/robot/send?access_token=ANDROID_TEAM_ACCESS_TOKEN";
    public static final String WEB_HOOK_CRM = "https://oapi.dingtalk.com/robot/send?access_token=CRM_TEAM_ACCESS_TOKEN";

    public interface Service {
        @Headers({
                "Is-Encrypt:0",
                "With-Auth:0",
                "Set-Cookie:0"
        })
        @POST
        Call<BaseResponse> sendTextMessage(@Url String webhook, @Body DingtalkMessage message);
    }

    public static void sendMessageAsync(String webhook, DingtalkMessage message) {
        ExecutorUtils.networkThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendMessageSync(webhook, message);
            }
        });
    }

    public static void sendMessageSync(String webhook, DingtalkMessage message) {
        Call<BaseResponse> call = ServiceManager.getService(Service.class)
                .sendTextMessage(webhook, message);
        try {
            // The response is not inspected, so a reply that reports failure is treated the same
            // as success.
            call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
