/*
 * Retrofit interface for three cargo searches that share SearchCargoRequest and
 * ExpressSearchCargoResponse, so one request object can be sent to any of them.
 */
package com.ixdetor.express.network.services;

import com.ixdetor.express.network.model.ExpressSearchCargoResponse;
import com.ixdetor.express.network.request.SearchCargoRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths start with a slash, so Retrofit resolves them against the base URL's host and drops any
 * path the base URL has.
 */
public interface CargoService {
    //搜货源
    @POST("/bluewhale-line/cargo/search")
    Call<BaseResponse<ExpressSearchCargoResponse>> searchCargo(@Body SearchCargoRequest params);

    //搜附近城市货源
    @POST("/bluewhale-line/cargo/search/nearCity")
    Call<BaseResponse<ExpressSearchCargoResponse>> searchNewCity(@Body SearchCargoRequest params);

    //搜智能推荐
    @POST("/bluewhale-line/cargo/recommend/search")
    Call<BaseResponse<ExpressSearchCargoResponse>> searchRecommend(@Body SearchCargoRequest params);
}
