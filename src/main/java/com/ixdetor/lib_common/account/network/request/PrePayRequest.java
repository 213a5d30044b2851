/*
 * Pre-payment request body: callers set the public fields, then call genSign so that sign matches
 * them before the object is posted. The signature covers every field but sign, in a fixed key
 * order, and only accountId may be left out of it.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.lib_simpcache.utils.MD5Utils;

public class PrePayRequest {
    /**
     * 账户ID
     */
    @SerializedName("accountId")
    public Integer accountId;
    /**
     * 交易类型
     */
    @SerializedName("tradeType")
    public int tradeType;
    /**
     * 支付业务标识
     */
    @SerializedName(value = "bizType")
    public int bizType;
    /**
     * 外部订单号
     */
    @SerializedName(value = "orderNo")
    public String orderNo;
    /**
     * 支付通道ID
     */
    @SerializedName(value = "payChannelId")
    public int payChannelId;
    /**
     * 支付通道类型
     */
    @SerializedName(value = "payChannelType")
    public int payChannelType;
    /**
     * 支付金额
     */
    @SerializedName(value = "tradeAmount")
    public int tradeAmount;
    /**
     * 商品名称
     */
    @SerializedName(value = "paySubject")
    public String paySubject;
    /**
     * 签名
     */
    @SerializedName(value = "sign")
    public String sign;

    /**
     * Joins key=value pairs in alphabetical key order with &, hashes the text through MD5Utils.md5
     * with UTF-8 and upper-cases the result; e.g. accountId 5, bizType 1, orderNo A1, payChannelId
     * 2, payChannelType 3, paySubject X, tradeAmount 100, tradeType 4 gives
     * accountId=5&bizType=1&orderNo=A1&payChannelId=2&payChannelType=3&paySubject=X&tradeAmount=100&tradeType=4.
     */
    public void genSign() {
        StringBuffer sb = new StringBuffer();
        // A null accountId drops the whole pair, so the text then starts with bizType=.
        if (accountId != null)
            sb.append("accountId=" + accountId + "&");
        sb.append("bizType=" + bizType + "&");
        sb.append("orderNo=" + orderNo + "&");
        sb.append("payChannelId=" + payChannelId + "&");
        sb.append("payChannelType=" + payChannelType + "&");
        sb.append("paySubject=" + paySubject + "&");
        sb.append("tradeAmount=" + tradeAmount + "&");
        // tradeType is the last pair, so no trailing & is added.
        sb.append("tradeType=" + tradeType);
        sign = MD5Utils.md5(sb.toString(),"UTF-8").toUpperCase();
    }

}
