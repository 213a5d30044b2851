/*
 * Paging request for the coupon list. The status is sent as "couponStatus", and the cursors and
 * limit are passed to PageRequest.
 */
package com.fentadex.commonbusiness.coupon;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.requests.PageRequest;

public class CouponRequest extends PageRequest {
    @SerializedName("couponStatus")
    public int couponType;

    public CouponRequest(long cursorBefore, long cursorAfter, int limit, int couponType) {
        super(cursorBefore, cursorAfter, limit);
        this.couponType = couponType;
    }

    public CouponRequest() {
        super();
    }

}
