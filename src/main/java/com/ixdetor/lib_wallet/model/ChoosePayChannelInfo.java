/*
 * Carries the inputs of the pay-channel screen as a Parcelable: order number, amount, account,
 * allowed channels, source, descriptions and remaining time. A Parcel stores no field names.
 * writeToParcel and the Parcel constructor must therefore handle fields in the same order and with
 * matching read and write methods. Android rebuilds the object through CREATOR when it reads an
 * intent extra.
 */
package com.ixdetor.lib_wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChoosePayChannelInfo implements Parcelable {
    public int bizType;
    // 账户ID
    public Integer accountId;
    // 运单号 or 押金缴纳
    public String tradeNo;
    // 支付金额
    public String payAmount;
    /**
     * 允许的支付渠道，3 为余额
     */
    public ArrayList<Integer> allowedPayChannels;
    // 判断请求支付的来源
    public String paySource;
    // 选择支付方式页面总描述
    public String paySubject;
    // 订单信息备注
    public String orderInfoDesc;

    /**
     * 用于计算支付剩余时间
     */
    public Integer payRemainTime;
    // 付款
    public String paymentSubTitle;

    public ChoosePayChannelInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tradeNo);
        dest.writeString(this.payAmount);
        // Integer fields go through writeValue so that null survives the round trip. writeInt
        // would throw when unboxing null.
        dest.writeValue(this.accountId);
        dest.writeString(this.paySubject);
        // bizType is a primitive int, so writeInt pairs with readInt at the same position in the
        // constructor.
        dest.writeInt(this.bizType);
        dest.writeList(this.allowedPayChannels);
        dest.writeString(this.orderInfoDesc);
        dest.writeString(this.paySource);
        dest.writeValue(this.payRemainTime);
        dest.writeString(this.paymentSubTitle);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field must be added at the
     * same position in both methods, or every later field is read from the wrong place.
     */
    protected ChoosePayChannelInfo(Parcel in) {
        this.tradeNo = in.readString();
        this.payAmount = in.readString();
        this.accountId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.paySubject = in.readString();
        this.bizType = in.readInt();
        // The list is created before readList fills it, so allowedPayChannels is never null after
        // unparceling.
        this.allowedPayChannels = new ArrayList<>();
        in.readList(this.allowedPayChannels, Integer.class.getClassLoader());
        this.orderInfoDesc = in.readString();
        this.paySource = in.readString();
        this.payRemainTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.paymentSubTitle = in.readString();
    }

    /**
     * Android calls this through the CREATOR field to rebuild instances from an intent or bundle.
     */
    public static final Parcelable.Creator<ChoosePayChannelInfo> CREATOR = new Parcelable.Creator<ChoosePayChannelInfo>() {
        @Override
        public ChoosePayChannelInfo createFromParcel(Parcel source) {
            return new ChoosePayChannelInfo(source);
        }

        @Override
        public ChoosePayChannelInfo[] newArray(int size) {
            return new ChoosePayChannelInfo[size];
        }
    };
}
