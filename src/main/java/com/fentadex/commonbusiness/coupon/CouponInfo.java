/*
 * Holds one coupon as delivered in JSON, with amounts in cents per its field docs. Gson maps each
 * field by its @SerializedName key. The same object can travel through a Parcel and exposes its
 * id, title and amount through ICouponInfo. It also gives a small JSON for logging. isShowMore and
 * isSelected carry list UI state, which the coupon list flips when a card is expanded.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo implements Parcelable,ICouponInfo, Loggable {

    /**
     * 优惠券id
     */
    @SerializedName("couponId")
    public long couponId;
    /**
     * 标题
     */
    @SerializedName("couponTitle")
    public String couponTitle;
    /**
     * 优惠金额，分为单位
     */
    @SerializedName("discount")
    public int discount;
    /**
     * 短标题
     */
    @SerializedName("shortTitle")
    public String shortTitle;
    /**
     * 优惠券状态
     */
    @SerializedName("couponStatus")
    public int couponStatus;
    /**
     * 描述
     */
    @SerializedName("comment")
    public String comment;

    /**
     * 优惠券使用范围,使用说明
     */
    @SerializedName("instruction")
    public String instruction;
    /**
     * 优惠券生效日期
     */
    @SerializedName("beginDatetime")
    public long beginDateTime;
    /**
     * 优惠券过期日期
     */
    @SerializedName("endDatetime")
    public long endDateTime;
    /**
     * 优惠券状态描述
     */
    @SerializedName("couponStatusDesc")
    public String couponStatusDesc;
    /**
     * 优惠券是否可用
     */
    @SerializedName("isUsable")
    public int isUsable;
    /**
     * 是否仅限新用户使用
     */
    @SerializedName("firstLimit")
    public int firstLimit;
    /**
     *使用门槛，分为单位
     */
    @SerializedName("leastAmount")
    public int leastAmount;
    /**
     *   交易类型标记
     */
    @SerializedName("tradeTypeTag")
    public String tradeTypeTag;
    /**
     * 	可用优惠券数量
     */
    @SerializedName("unUsedCouponTotalSize")
    public int unUsedCouponTotalSize;
    /**
     * 已使用优惠券数量
     */
    @SerializedName("usedCouponTotalSize")
    public int usedCouponTotalSize;
    /**
     * 失效优惠券数量
     */
    @SerializedName("expireCouponTotalSize")
    public int expireCouponTotalSize;


    /**
     * 是否显示详情
     */
    public boolean isShowMore =false;
    /**
     * 是否选中
     */
    public boolean isSelected =false;

    public CouponInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one method must
     * be mirrored in the other, or later values are read from the wrong bytes.
     */
    protected CouponInfo(Parcel in) {
        this.couponId = in.readLong();
        this.couponTitle = in.readString();
        this.discount = in.readInt();
        this.shortTitle = in.readString();
        this.couponStatus = in.readInt();
        this.comment = in.readString();
        this.beginDateTime = in.readLong();
        this.endDateTime = in.readLong();
        this.couponStatusDesc = in.readString();
        // Only these ten fields travel through a Parcel. After createFromParcel, instruction,
        // firstLimit, leastAmount, tradeTypeTag, the three counts and both flags hold their
        // defaults.
        this.isUsable = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.couponId);
        dest.writeString(this.couponTitle);
        dest.writeInt(this.discount);
        dest.writeString(this.shortTitle);
        dest.writeInt(this.couponStatus);
        dest.writeString(this.comment);
        dest.writeLong(this.beginDateTime);
        dest.writeLong(this.endDateTime);
        dest.writeString(this.couponStatusDesc);
        dest.writeInt(this.isUsable);
    }


    /**
     * Android uses this creator to rebuild CouponInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };

    @Override
    public String getTitle() {
        return couponTitle;
    }

    @Override
    public int getAmount() {
        // The amount is returned in cents, unconverted.
        return discount;
    }

    @Override
    public long getId() {
        return couponId;
    }

    @Override
    public Object getComposed() {
        // The logged form holds only the id, for example {"id":42}. If put throws, the exception
        // is swallowed and null is returned.
        String result = null;
        try {
            result = new JSONObject().put("id", couponId).toString();
        } catch (JSONException ignored) {
        }
        return result;
    }
}
