/*
 * Retrofit-style client for two POST endpoints: loadBatchCar wraps a contact list in
 * LoadBatchParam, and getDriverTel wraps a user id in GetDriverTelRequest. Each method obtains
 * Service from ServiceManager and enqueues the call, so results arrive only through the caller's
 * Callback. The nested beans are the Gson request and response bodies.
 */
package com.fentadex.logistics.api;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.restful.bean.IGsonBean;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class CarYardApi {

    public static void loadBatchCar(List<ContactBean> list, Callback<LoadBatchResult> cb) {
        LoadBatchParam param = new LoadBatchParam(list);
        ServiceManager.getService(Service.class).loadBatchCar(param).enqueue(cb);
    }

    public static void getDriverTel(long userId, Callback<GetDriverTelResponse> cb) {
        ServiceManager.getService(Service.class).getDriverTel(new GetDriverTelRequest(userId)).enqueue(cb);
    }

    public class GetDriverTelResponse extends BaseResponse {
        @SerializedName("flagCode")
        int flagCode;
        @SerializedName("telephone")
        String telephone;

        public boolean isAlive() {
            // Only flagCode 0 counts as alive. A response without flagCode leaves the int at its
            // default 0, which also reads as alive.
            return flagCode == 0;
        }

        public String getTelephone() {
            return telephone;
        }
    }

    /**
     * Paths are absolute and resolved against the base URL that ServiceManager's client is
     * configured with.
     */
    public interface  Service {
        @POST("/searchtruck-app/familiarCar/addBatchCar")
        Call<LoadBatchResult> loadBatchCar(@Body LoadBatchParam param);

        @POST("/searchtruck-app/call/checkCallTimes")
        Call<GetDriverTelResponse> getDriverTel(@Body GetDriverTelRequest request);
    }


    public static class GetDriverTelRequest implements IGsonBean {

        @SerializedName(value = "userId")
        long userId;

        public GetDriverTelRequest(long userId) {
            this.userId = userId;
        }
    }

    public static class LoadBatchParam implements IGsonBean {
        /**
         * Has no SerializedName, so Gson writes it under the field name telephoneList.
         */
        List<ContactBean> telephoneList;

        LoadBatchParam(List<ContactBean> list) {
            this.telephoneList = list;
        }
    }

    public static class LoadBatchResult extends BaseResponse {
        public int smsLocate;
    }

    public static class ContactBean implements IGsonBean {
        public String name;
        /**
         * Declared as a long, so it is serialized as a JSON number rather than a string.
         */
        public long telephone;

    }
}
