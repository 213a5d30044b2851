/*
 * Read-only card data filled from the recognition response. Each field maps to the JSON key in its
 * SerializedName and stays null when that key is absent.
 */
package com.fentadex.logistics.verify.data;

import com.google.gson.annotations.SerializedName;

/**
 * 身份证识别信息
 */
public class IdCardInfo {
    @SerializedName("name")
    private String name;
    /**
     * 性别："男"或"女"
     */
    @SerializedName("gender")
    private String gender;
    /**
     * 民族
     */
    @SerializedName("race")
    private String race;
    @SerializedName("address")
    private String address;
    @SerializedName("idCardNumber")
    private String idCardNumber;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getRace() {
        return race;
    }

    public String getAddress() {
        return address;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }
}
