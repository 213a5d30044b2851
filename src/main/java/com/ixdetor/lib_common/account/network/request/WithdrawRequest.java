/*
 * Withdrawal request body filled through public fields: an integer amount and type plus the
 * payee's name, bank, deposit bank, card number and bank id, each under its annotated JSON key.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class WithdrawRequest {
    @SerializedName("type")
    public int type;
    @SerializedName("withdrawAmount")
    public int withdrawAmount;
    @SerializedName("payeeName")
    public String payeeName;
    @SerializedName("payeeBankName")
    public String payeeBankName;
    @SerializedName("payeeDepositBank")
    public String payeeDepositBank;
    @SerializedName("payeeBankNo")
    public String payeeBankNo;
    @SerializedName("payeeBankId")
    public int payeeBankId;
}
