/*
 * Request body holding a card number under the JSON key "card"; Gson reads the private field.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class BankInfoRequest {
    @SerializedName("card")
    private String card;

    public BankInfoRequest(String card) {
        this.card = card;
    }
}
