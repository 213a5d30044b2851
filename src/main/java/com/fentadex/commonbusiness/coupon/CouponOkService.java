/*
 * Retrofit declaration of the paged coupon list endpoint, POSTing the request as the body.
 */
package com.fentadex.commonbusiness.coupon;

import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 优惠券 接口
 */
public interface CouponOkService {

    @POST("/bluewhale-line/coupon/getMyCouponList")
    Call<CouponListResp> getMyCouponList(@Body CouponRequest request);
}
