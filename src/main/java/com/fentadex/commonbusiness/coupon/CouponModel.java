/*
 * Builds a coupon-list request for one status, with cursorBefore 0, the caller's cursor as
 * cursorAfter and a page size of 10, and returns the call without enqueuing it.
 */
package com.fentadex.commonbusiness.coupon;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

public class CouponModel implements CouponContract.Model {

    @Override
    public Call<CouponListResp> getCouponListByType(int type, long cursor) {
        CouponRequest couponRequest =
                new CouponRequest(0, cursor, 10, type);
        return ServiceManager.getService(CouponOkService.class).getMyCouponList(couponRequest);
    }
}
