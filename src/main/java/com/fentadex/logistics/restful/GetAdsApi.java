/*
 * Declares the ad and driver-notice endpoints, which both post a city id and read the reply into a
 * Result carrying one ads string; getService fetches the interface implementation from
 * ServiceManager.
 */
package com.fentadex.logistics.restful;

import com.fentadex.logistics.restful.bean.IGsonBean;
import com.fentadex.logistics.restful.bean.JsonResult;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class GetAdsApi {
    public static Service getService() {
        return ServiceManager.getService(Service.class);
    }

    public static class Result extends JsonResult {
        /**
         * Starts as an empty string rather than null.
         */
        private String ads = "";

        public String getAds() {
            return ads;
        }
    }

    public static class Param implements IGsonBean{
        private long cityId;

        public Param(long cityId) {
            this.cityId = cityId;
        }
    }

    public interface Service {
        @POST("/logistics/user/getads")
        Call<Result> call(@Body Param param);


        /**
         * Unlike call, this endpoint sends the two fixed header values below.
         */
        @POST("/logistics/user/driver-notice")
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<Result> getDriverNotice(@Body Param param);
    }


}
