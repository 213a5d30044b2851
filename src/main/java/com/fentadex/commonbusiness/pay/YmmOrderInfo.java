/*
 * Holds the data of one payment order. Gson reads it using the keys in SerializedName, and it is
 * passed between Android components as a Parcelable. The String fields start as empty strings, and
 * with the no-arg constructor those values stay for any key the data does not contain. The Parcel
 * constructor and writeToParcel must handle the same twelve values in the same order.
 */
package com.fentadex.commonbusiness.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YmmOrderInfo implements Parcelable {

    /**
     * Parcelable needs this CREATOR; it rebuilds an instance through the private Parcel
     * constructor.
     */
    public static final Creator<YmmOrderInfo> CREATOR = new Creator<YmmOrderInfo>() {
        @Override
        public YmmOrderInfo createFromParcel(Parcel source) {
            return new YmmOrderInfo(source);
        }

        @Override
        public YmmOrderInfo[] newArray(int size) {
            return new YmmOrderInfo[size];
        }
    };
    @SerializedName("bizType")
    private String bizType = "";
    // 支付类型
    @SerializedName("tradeType")
    private String tradeType = "";
    // 真实需要支付的金额
    @SerializedName("tradeAmount")
    private String tradeAmount = "";
    // 订单号
    @SerializedName("orderNo")
    private String orderNo = "";
    // 标题
    @SerializedName("paySubject")
    private String paySubject = "";
    // 子标题
    @SerializedName("paySubtitle")
    private String paySubtitle = "";
    // 图片URL
    @SerializedName("orderImage")
    private String orderImage = "";
    //登录账号名称
    @SerializedName("accountId")
    private String accountId = "";
    // 签名
    @SerializedName("sign")
    private String sign = "";
    // 交易状态校验Sign
    @SerializedName("payStatusSign")
    private String payStatusSign = "";
    //订单id
    @SerializedName("orderId")
    private String orderId = "";

    /**
     * Only non-string field, so it defaults to 0 when the key is absent.
     */
    @SerializedName("orderTime")
    private long orderTime;

    /**
     * No-arg constructor used by Gson and by callers that fill the order through setters.
     */
    public YmmOrderInfo() {

    }

    /**
     * The read order must match writeToParcel exactly and differs from the field declaration
     * order, with orderTime fourth and tradeType eighth; moving one read without the matching
     * write shifts every later value.
     */
    private YmmOrderInfo(Parcel source) {
        bizType = source.readString();
        tradeAmount = source.readString();
        orderNo = source.readString();
        orderTime = source.readLong();
        paySubject = source.readString();
        paySubtitle = source.readString();
        orderImage = source.readString();
        tradeType = source.readString();
        accountId = source.readString();
        sign = source.readString();
        payStatusSign = source.readString();
        orderId = source.readString();
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * The amount stays a string and is not parsed or checked here.
     */
    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getPaySubject() {
        return paySubject;
    }

    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public String getPaySubtitle() {
        return paySubtitle;
    }

    public void setPaySubtitle(String paySubtitle) {
        this.paySubtitle = paySubtitle;
    }

    public String getOrderImage() {
        return orderImage;
    }

    public void setOrderImage(String orderImage) {
        this.orderImage = orderImage;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPayStatusSign() {
        return payStatusSign;
    }

    public void setPayStatusSign(String payStatusSign) {
        this.payStatusSign = payStatusSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so a null passed to a setter comes
        // back as null rather than an empty string.
        dest.writeString(bizType);
        dest.writeString(tradeAmount);
        dest.writeString(orderNo);
        // The long sits between strings, so the reader must call readLong at this same slot.
        dest.writeLong(orderTime);
        dest.writeString(paySubject);
        dest.writeString(paySubtitle);
        dest.writeString(orderImage);
        dest.writeString(tradeType);
        dest.writeString(accountId);
        dest.writeString(sign);
        dest.writeString(payStatusSign);
        dest.writeString(orderId);
    }

    /**
     * Holds one image URL under the JSON key orderImg; getUrl and setUrl read and write that same
     * field.
     */
    public static class ImageObj {

        public ImageObj() {

        }

        public ImageObj(String imageUrl) {
            this.orderImg = imageUrl;
        }

        @SerializedName("orderImg")
        public String orderImg;

        public String getUrl() {
            return orderImg;
        }

        public void setUrl(String url) {
            this.orderImg = url;
        }
    }

}
