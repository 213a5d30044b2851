/*
 * Asks the server to deliver a voice verification code to the given telephone number; getService
 * returns the Service from ServiceManager, and the JsonResult reply carries no extra fields.
 */
package com.fentadex.logistics.restful.login;

import android.support.annotation.NonNull;

import com.fentadex.logistics.restful.bean.IGsonBean;
import com.fentadex.logistics.restful.bean.JsonResult;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VoiceVerifyApi {

    @NonNull
    public static Service getService() {
        return ServiceManager.getService(Service.class);
    }


    public static class Param implements IGsonBean {
        private String telephone;

        public Param(String telephone) {
            this.telephone = telephone;
        }
    }

    public interface Service {
        /**
         * Sent with the same fixed Set-Cookie and With-Auth header values as the other login code
         * requests.
         */
        @POST("/logistics/user/voiceverify")
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<JsonResult> call(
                @Body Param param);
    }
}
