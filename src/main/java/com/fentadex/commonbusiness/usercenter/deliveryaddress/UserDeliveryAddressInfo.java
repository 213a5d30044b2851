/*
 * Read-only delivery address that Gson fills from JSON. It extends BaseResponse, so one object
 * carries both the response status and the address. It implements Serializable, so the whole
 * record can be written out as one object. Each value is exposed only through a getter.
 */
package com.fentadex.commonbusiness.usercenter.deliveryaddress;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.io.Serializable;

/**
 * 用户收货地址，省市区以地区码表示
 */
public class UserDeliveryAddressInfo extends BaseResponse implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("telephone")
    private String telephone;

    /**
     * Province, city and area are int region codes, not names. When a key is missing, the value
     * stays 0 rather than null.
     */
    @SerializedName("provinceId")
    private int provinceId;

    @SerializedName("cityId")
    private int cityId;

    @SerializedName("areaId")
    private int areaId;

    @SerializedName("address")
    private String address;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAddress() {
        return address;
    }
}
