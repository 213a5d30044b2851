/*
 * Package-private base request whose only field, the business type, is serialized by Gson for
 * every subclass.
 */
package com.fentadex.commonbusiness.defense;

import com.google.gson.annotations.SerializedName;

/**
 * 防刷请求的基类，带业务类型
 */
class BaseDefenseRequest {
    @SerializedName("business")
    private int business;

    BaseDefenseRequest(int business) {
        this.business = business;
    }
}
