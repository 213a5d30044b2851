/*
 * Request body for a deposit, carrying a type code and an integer amount, both fixed at
 * construction and serialized by Gson.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class DepositRequest {
    @SerializedName("type")
    private int type;
    @SerializedName("depositAmount")
    private int depositAmount;

    public DepositRequest(int type, int depositAmount) {
        this.type = type;
        this.depositAmount = depositAmount;
    }
}
