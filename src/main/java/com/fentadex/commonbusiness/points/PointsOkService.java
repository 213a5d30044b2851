/*
 * Retrofit declarations of the points endpoints, each returning its model wrapped in
 * InfoBaseResponse.
 */
package com.fentadex.commonbusiness.points;

import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.fentadex.commonbusiness.requests.InfoBaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 积分 接口
 */
public interface PointsOkService {

    /**
     * Gets the points tip text for the given type.
     */
    @POST("/bluewhale-line/points/getPointsText")
    Call<InfoBaseResponse<PointsTextModel>> getPointsText(@Body PointsTextRequest request);

    /**
     * Reports an event, optionally tied to a waybill, and returns the tip for the points earned.
     */
    @POST("/bluewhale-line/points/savePoint")
    Call<InfoBaseResponse<SavePointModel>> savePoint(@Body SavePointRequest request);

    /**
     * Sends an empty body, and since PointsPopModel declares no fields, only the base status is
     * usable.
     */
    @POST("/bluewhale-line/points/getLoginPop")
    Call<InfoBaseResponse<PointsPopModel>> getLoginPop(@Body EmptyRequest request);
}
