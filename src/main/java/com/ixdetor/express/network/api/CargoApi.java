/*
 * Static shortcuts for the cargo searches, each looking up CargoService through ServiceManager and
 * returning a Retrofit Call that does nothing until the caller runs execute or enqueue. All three
 * take the same SearchCargoRequest and return the same wrapped ExpressSearchCargoResponse, so a
 * caller can swap between them without touching its parsing.
 */
package com.ixdetor.express.network.api;

import com.ixdetor.express.network.model.ExpressSearchCargoResponse;
import com.ixdetor.express.network.request.SearchCargoRequest;
import com.ixdetor.express.network.services.CargoService;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;

public class CargoApi {

    public static Call<BaseResponse<ExpressSearchCargoResponse>> searchCargo(SearchCargoRequest searchCargoRequest) {
        return ServiceManager.getService(CargoService.class)
                .searchCargo(searchCargoRequest);
    }

    /**
     * Same request and response types as searchCargo; only the endpoint the service method points
     * at differs.
     */
    public static Call<BaseResponse<ExpressSearchCargoResponse>> searchNewCity(SearchCargoRequest searchCargoRequest) {
        return ServiceManager.getService(CargoService.class)
                .searchNewCity(searchCargoRequest);
    }

    /**
     * Shares its name with ExpressApi.searchRecommend, but that one takes a SearchLineListRequest
     * and returns lines, while this one returns cargo.
     */
    public static Call<BaseResponse<ExpressSearchCargoResponse>> searchRecommend(SearchCargoRequest searchCargoRequest) {
        return ServiceManager.getService(CargoService.class)
                .searchRecommend(searchCargoRequest);
    }
}
