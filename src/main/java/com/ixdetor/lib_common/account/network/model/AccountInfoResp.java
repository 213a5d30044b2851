/*
 * Gson payload for the account info query: the account id, its books and optional bank cards, plus
 * deposit and withdrawal texts and limits. withdrawLeast is a boxed Integer, so it stays null when
 * absent, while the int limits fall back to 0.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountInfoResp {

    @SerializedName("id")
    public int id;

    @SerializedName("accountBookVOList")
    public List<AccountBookInfo> bookList;

    @SerializedName("cardCount")
    public int cardCount;

    /*
     综合查询的银行卡非必须，默认为null
     */
    @SerializedName("accountCardVOList")
    public List<BankCardInfo> cardList;

    //充值功能说明(已提交好样式，存放html标签，app端打开显示即可)
    public String depositFunc;

    public String withdrawPrompt;//提现说明
    // 单笔提现金额限制(元)
    public int withdrawLimit;
    // 每日提现金额限制(元)
    public int withdrawDayLimit;
    // 单笔最小提现金额
    public Integer withdrawLeast;

}
