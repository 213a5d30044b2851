/*
 * Static entry points for line, branch, tag, qualification and promotion calls. Each method gets
 * the Retrofit interface from ServiceManager on every call and returns an unexecuted Call wrapped
 * in BaseResponse, so the caller decides when to run it and must unwrap the envelope itself. Most
 * calls go to ExpressService; searchCargo goes to CargoService, with the same target as
 * CargoApi.searchCargo. Calls that only acknowledge the request return EmptyModel, so success
 * there can only be read from the BaseResponse envelope.
 */
package com.ixdetor.express.network.api;

import com.ixdetor.express.network.model.AllLineTagListInfo;
import com.ixdetor.express.network.model.ExpressSearchCargoResponse;
import com.ixdetor.express.network.model.ExpressSearchLineListResponse;
import com.ixdetor.express.network.model.MyBranchListInfo;
import com.ixdetor.express.network.model.MyLineDetailInfo;
import com.ixdetor.express.network.model.QualificationInfo;
import com.ixdetor.express.network.model.SameLineInfo;
import com.ixdetor.express.network.model.UpdatePromotionPriceRequest;
import com.ixdetor.express.network.request.DeleteExpressRequest;
import com.ixdetor.express.network.request.FilterExistLineRequest;
import com.ixdetor.express.network.request.GetMyBranchListRequest;
import com.ixdetor.express.network.request.GetSameLineRequest;
import com.ixdetor.express.network.request.LineIdRequest;
import com.ixdetor.express.network.request.PublishExpressRequest;
import com.ixdetor.express.network.request.SearchCargoRequest;
import com.ixdetor.express.network.request.SearchLineListRequest;
import com.ixdetor.express.network.request.UpdateExpressRequest;
import com.ixdetor.express.network.services.CargoService;
import com.ixdetor.express.network.services.ExpressService;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.response.AddLineResponse;
import com.ixdetor.lib_common.network.response.BaseResponse;
import com.ixdetor.lib_common.network.response.FilterExistResponse;
import com.ixdetor.lib_common.network.response.GetMyLineListResponse;
import com.ixdetor.lib_common.ui.network.request.GetMyLineListRequest;

import retrofit2.Call;

public class ExpressApi {

    /**
     * Creates a line from the filled-in request; the AddLineResponse body carries whatever the
     * server hands back for the new line.
     */
    public static Call<BaseResponse<AddLineResponse>> publishExpress(PublishExpressRequest request) {
        return ServiceManager.getService(ExpressService.class)
                .publishExpress(request);
    }

    /**
     * Sends candidate line data and gets back a FilterExistResponse, so callers can tell which
     * entries already exist before publishing.
     */
    public static Call<BaseResponse<FilterExistResponse>> filterExistLine(FilterExistLineRequest request) {
        return ServiceManager.getService(ExpressService.class)
                .filterExistLine(request);
    }

    /**
     * Edits an existing line; the response body is EmptyModel, so nothing about the updated line
     * comes back.
     */
    public static Call<BaseResponse<EmptyModel>> updateLine(UpdateExpressRequest updateExpressRequest) {
        return ServiceManager.getService(ExpressService.class)
                .updateLine(updateExpressRequest);
    }

    /**
     * Callers pass only the id string; the method wraps it in a DeleteExpressRequest before
     * handing it to the service.
     */
    public static Call<BaseResponse<EmptyModel>> deleteExpress(String lineId) {
        return ServiceManager.getService(ExpressService.class)
                .deleteExpress(new DeleteExpressRequest(lineId));
    }

    /**
     * Request type comes from the shared common module, not this package, so changes to its fields
     * affect other users of that module.
     */
    public static Call<BaseResponse<GetMyLineListResponse>> getMyLineList(GetMyLineListRequest getMyLineListRequest) {
        return ServiceManager.getService(ExpressService.class)
                .getMyLineList(getMyLineListRequest);
    }

    /**
     * Paged line search; the ExpressSearchLineListResponse carries hasNext and nextPageNo for
     * asking for the following page.
     */
    public static Call<BaseResponse<ExpressSearchLineListResponse>> searchLineList(SearchLineListRequest searchLineListRequest) {
        return ServiceManager.getService(ExpressService.class)
                .searchLineList(searchLineListRequest);
    }

    /**
     * Takes a LineIdRequest object, while deleteExpress builds its own request from a plain id.
     */
    public static Call<BaseResponse<EmptyModel>> toppingLine(LineIdRequest request) {
        return ServiceManager.getService(ExpressService.class)
                .toppingLine(request);
    }

    /**
     * The id is a long passed straight to the service method with no request object, unlike the
     * string ids used by deleteExpress and the request classes.
     */
    public static Call<BaseResponse<MyLineDetailInfo>> getMyLineDetail(long lineId) {
        return ServiceManager.getService(ExpressService.class)
                .getMyLineDetail(lineId);
    }

    /**
     * Routed to CargoService, not ExpressService: it is the same call that CargoApi.searchCargo
     * makes.
     */
    public static Call<BaseResponse<ExpressSearchCargoResponse>> searchCargo(SearchCargoRequest searchCargoRequest) {
        return ServiceManager.getService(CargoService.class)
                .searchCargo(searchCargoRequest);
    }

    /**
     * Paged fetch of the user's branches; MyBranchListInfo returns hasNext and nextPageNo for
     * follow-up pages.
     */
    public static Call<BaseResponse<MyBranchListInfo>> getMyBranchList(GetMyBranchListRequest getMyBranchListRequest) {
        return ServiceManager.getService(ExpressService.class)
                .getMyBranchList(getMyBranchListRequest);
    }

    /**
     * No arguments; returns every tag as a code and value pair in AllLineTagListInfo.
     */
    public static Call<BaseResponse<AllLineTagListInfo>> getAllLineTagList() {
        return ServiceManager.getService(ExpressService.class)
                .getAllLineTagList();
    }

    /**
     * No arguments; the caller reads QualificationInfo.hasQualification from the response.
     */
    public static Call<BaseResponse<QualificationInfo>> checkQualification() {
        return ServiceManager.getService(ExpressService.class)
                .checkQualification();
    }

    /**
     * Sends the promotion prices and shortfall amounts for one line; success is only visible in
     * the envelope since the body is EmptyModel.
     */
    public static Call<BaseResponse<EmptyModel>> updatePromotionPrice(UpdatePromotionPriceRequest request){
        return ServiceManager.getService(ExpressService.class)
                .updatePromotionPrice(request);
    }

    /**
     * Uses the line search request and response types, unlike CargoApi.searchRecommend, which
     * returns cargo.
     */
    public static Call<BaseResponse<ExpressSearchLineListResponse>> searchRecommend(SearchLineListRequest searchLineListRequest) {
        return ServiceManager.getService(ExpressService.class)
                .searchRecommend(searchLineListRequest);
    }

    /**
     * Returns SameLineInfo, whose isExist int carries the answer.
     */
    public static Call<BaseResponse<SameLineInfo>> existSameLine(GetSameLineRequest request) {
        return ServiceManager.getService(ExpressService.class)
                .existSameLine(request);
    }
}
