/*
 * Request body naming the bank card to delete by its numeric id, sent as {"id": n}.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class DelBankCardRequest {
    @SerializedName("id")
    private int id;

    public DelBankCardRequest(int id) {
        this.id = id;
    }
}
