/*
 * Fires a GET at each connectivity-test URL listed in the config centre and drops every outcome
 * through a shared no-op callback.
 */
package com.fentadex.logistics.restful;

import com.fentadex.logistics.restful.bean.JsonResult;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib_config_center.ConfigManager;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class TestConnApi {
    /**
     * Does nothing in either outcome, so pings are fire-and-forget and their results are
     * discarded.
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
     * 通过Get方式联通
     */
    public static void ping() {
        String[] urls = ConfigManager.getInstance().getOtherConfig().getTestConnUrls();
        // No configured URLs means no requests; an empty array also sends nothing because the loop
        // never runs.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            ServiceManager.getService(Service.class).ping(url).enqueue(DEF_CALLBACK);
        }
    }

    public interface Service {
        @GET
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<JsonResult> ping(@Url String url);
    }
}
