/*
 * Declares one network call that posts an empty request body and returns the interested-city
 * response.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 常用及热门城市 接口
 */
public interface InterestedCityService {

    @POST("/bluewhale-line/city/getInterestedCity")
    Call<InterestedCityResponse> fetchInterestedCity(@Body EmptyRequest request);
}
