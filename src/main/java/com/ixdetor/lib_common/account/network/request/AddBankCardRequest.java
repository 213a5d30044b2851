/*
 * Gson request body for adding a bank card; callers fill the public fields directly, and each maps
 * to its annotated JSON key.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class AddBankCardRequest {
    @SerializedName("cardOwner")
    public String cardOwner;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("depositBank")
    public String depositBank;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("cardNo")
    public String cardNo;
    /**
     * bankId and type are primitive ints, so an unset value goes out as 0.
     */
    @SerializedName("bankId")
    public int bankId;
    @SerializedName("type")
    public int type;

}
