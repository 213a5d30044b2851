/*
 * Read-only view of a coupon, holding its title, amount and id.
 */
package com.fentadex.commonbusiness.coupon;

/**
 * 优惠券
 */
public interface ICouponInfo {

    String getTitle();

    /**
     * 金额，单位分
     */
    int getAmount();

    long getId();
}
