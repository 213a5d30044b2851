/*
 * Gson response for one page of coupons, plus the feature switch and the per-status totals used in
 * the tab titles.
 */
package com.fentadex.commonbusiness.coupon;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

/**
 * 我的优惠券列表
 */
public class CouponListResp extends BaseResponse {

    /**
     * Coupons of the requested page, possibly null or empty.
     */
    @SerializedName("couponList")
    public List<CouponInfo> couponList;

    /**
     * 优惠券功能关闭时的提示
     */
    @SerializedName("couponInfo")
    public String couponInfo;

    /**
     * 0 表示优惠券功能关闭
     */
    @SerializedName("couponSwitch")
    public int couponSwitch;

    /**
     * Totals for the unused, used and expired tabs, in the same order as onRefreshTitle.
     */
    @SerializedName("unUsedCouponTotalSize")
    public int unUsedCouponTotalSize;

    @SerializedName("usedCouponTotalSize")
    public int usedCouponTotalSize;

    @SerializedName("expireCouponTotalSize")
    public int expireCouponTotalSize;
}
