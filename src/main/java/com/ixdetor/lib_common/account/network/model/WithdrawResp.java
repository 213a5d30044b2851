package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of AccountApi.withdraw, mapped by Gson. The id, amount, payee name, bank, card number,
 * trade number and memo are all strings, and the daily withdrawal limit is an int.
 */
public class WithdrawResp {

    @SerializedName("id")
    public String id;

    @SerializedName("withdrawAmount")
    public String withdrawAmount;

    @SerializedName("payeeName")
    public String payeeName;

    @SerializedName("payeeDepositBank")
    public String payeeDepositBank;

    @SerializedName("payeeBankNo")
    public String payeeBankNo;

    @SerializedName("tradeNo")
    public String tradeNo;

    @SerializedName("memo")
    public String memo;

    @SerializedName("withdrawDayLimit")
    public int withdrawDayLimit;
}
