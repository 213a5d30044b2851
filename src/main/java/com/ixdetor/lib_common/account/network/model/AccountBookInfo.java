/*
 * Account book entry listed in AccountInfoResp and mapped by Gson. bookType takes the
 * AccountBookType values, 1 for cash and 2 for points. totalBalance and status arrive as strings,
 * while the available and frozen balances are ints.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

public class AccountBookInfo{

    @SerializedName("id")
    public int id;
    @SerializedName("accountId")
    public int accountId;
    @SerializedName("bookType")
    public int bookType;
    @SerializedName("totalBalance")
    public String totalBalance;
    @SerializedName("availableBalance")
    public int availableBalance;
    @SerializedName("freezeBalance")
    public int freezeBalance;
    @SerializedName("status")
    public String status;

    //账本类型 1-現金账本 2-积分账本
    public interface AccountBookType {
        // 现金账本
        int CASH = 1;
        // 积分账本
        int POINTS = 2;
    }
}
