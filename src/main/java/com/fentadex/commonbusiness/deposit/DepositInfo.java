/*
 * Gson model holding only a deposit status code.
 */
package com.fentadex.commonbusiness.deposit;

import com.google.gson.annotations.SerializedName;

/**
 * 保证金信息，depositStatus 取值见 DepositStatus（0 为未开通）
 */
public class DepositInfo {

    @SerializedName("depositStatus")
    public int depositStatus;
}
