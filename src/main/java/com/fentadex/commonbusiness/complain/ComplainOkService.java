/*
 * Retrofit declarations of the complaint endpoints, each POSTing its request as the body.
 */
package com.fentadex.commonbusiness.complain;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 投诉 接口
 */
public interface ComplainOkService {

    /**
     * Fetches the selectable complaint reasons.
     */
    @POST("/bluewhale-line/complain/getComplainChoices")
    Call<ComplainChoiceResp> getComplainChoices(@Body ComplainRequests.ChoiceRequest request);

    /**
     * Asks whether a complaint may be filed, with the answer carried only in the base response.
     */
    @POST("/bluewhale-line/complain/checkCanComplain")
    Call<BaseResponse> checkCanComplain(@Body ComplainRequests.CheckCanComplRequest request);
}
