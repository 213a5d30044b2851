/*
 * Wraps two user-center POST endpoints, one that reads a user's delivery address and one that
 * saves it, and builds the text shown for an address. Each static call gets the Service
 * implementation from ServiceManager and enqueues the request with the caller's callback, so
 * results arrive only through that callback. The nested param classes are the request bodies.
 * getAddress turns stored region ids into names through PlaceManager for display.
 */
package com.fentadex.commonbusiness.usercenter.deliveryaddress;

import android.content.Context;

import com.fentadex.logistics.restful.bean.IGsonBean;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class GetDeliveryAddressApi {

    /**
     * Each call sends its param object as the request body to the given path.
     */
    interface Service {
        @POST("/ymm-userCenter-app/userCenter/getUserAddress")
        Call<UserDeliveryAddressInfo> inviteUserAddress(@Body GetAddressParam param);

        @POST("/ymm-userCenter-app/userCenter/saveUserAddress")
        Call<BaseResponse> saveUserAddress(@Body SaveAddressParam param);
    }

    /**
     * Sends only the user id as the body, wrapped in a GetAddressParam.
     */
    public static void inviteUserAddress(long userid, Callback<UserDeliveryAddressInfo> callback){
        ServiceManager.getService(Service.class).inviteUserAddress(new GetAddressParam(userid)).enqueue(callback);
    }

    public static void saveUserAddress(SaveAddressParam address, Callback<BaseResponse> callback){
        ServiceManager.getService(Service.class).saveUserAddress(address).enqueue(callback);
    }

    static class GetAddressParam implements IGsonBean {
        long userId;
        public GetAddressParam(long userId) {
            super();
            this.userId = userId;
        }

    }

    /**
     * Body for the save call. id is set only through the constructor and has no setter;
     * DeliveryAddressActivity passes its addressId, which is 0 unless an existing address was
     * loaded.
     */
    static class SaveAddressParam implements IGsonBean {

        private long id;
        private long userId;
        private String name;
        private String telephone;
        private int provinceId;
        private int cityId;
        private int areaId;
        private String address;

        public SaveAddressParam(long id) {
            super();
            this.id = id;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Returns "" for a null address. Each of the province, city and area ids is used only when it
     * is greater than 0: its name is appended with no separator, and the id is added to places
     * when places is non-null. Example: province 10, city 0 and area 1005 give places [10, 1005]
     * and the names of 10 and 1005 joined. A city id of 0 is what DeliveryAddressActivity saves
     * when the chosen city lies outside the chosen province.
     */
    public static String getAddress(Context context, UserDeliveryAddressInfo addressInfo, List<Integer> places){
        if(addressInfo == null){
            return "";
        }
        String ret = "";
        if(addressInfo.getProvinceId() > 0){
            if(places != null){
                places.add(addressInfo.getProvinceId());
            }
            ret += PlaceManager.getInstance(context).getPlaceName(addressInfo.getProvinceId());
        }
        if(addressInfo.getCityId() > 0){
            if(places != null){
                places.add(addressInfo.getCityId());
            }
            ret += PlaceManager.getInstance(context).getPlaceName(addressInfo.getCityId());
        }
        if(addressInfo.getAreaId() > 0){
            if(places != null){
                places.add(addressInfo.getAreaId());
            }
            ret += PlaceManager.getInstance(context).getPlaceName(addressInfo.getAreaId());
        }
        return ret;
    }
}
