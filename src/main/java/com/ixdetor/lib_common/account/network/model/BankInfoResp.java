/*
 * Bank details that AccountApi.getBankInfo returns for a card string, mapped by Gson. status,
 * cardType and showFlag stay raw strings, and sortId falls back to 0 when missing.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

public class BankInfoResp{

    @SerializedName("id")
    public int id;
    @SerializedName("bankId")
    public int bankId;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("depositBank")
    public String depositBank;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("status")
    public String status;
    @SerializedName("showFlag")
    public String showFlag;
    @SerializedName("sortId")
    public int sortId;
}
