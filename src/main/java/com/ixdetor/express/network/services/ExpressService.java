/*
 * Main Retrofit interface for line data: searching and recommending lines, publishing, updating,
 * deleting and topping lines, reading line details, tags and branches, and checking qualification.
 * Every method returns a Call wrapping the shared BaseResponse envelope; calls typed with
 * EmptyModel carry no payload, so their outcome lies only in that envelope. Request bodies come
 * from the request package and are serialized by the configured converter, while getMyLineDetail
 * sends its id as a query parameter instead.
 */
package com.ixdetor.express.network.services;

import com.ixdetor.express.network.model.AllLineTagListInfo;
import com.ixdetor.express.network.model.ExpressListInfo;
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
import com.ixdetor.express.network.request.SearchLineListRequest;
import com.ixdetor.express.network.request.UpdateExpressRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.response.AddLineResponse;
import com.ixdetor.lib_common.network.response.BaseResponse;
import com.ixdetor.lib_common.network.response.FilterExistResponse;
import com.ixdetor.lib_common.network.response.GetMyLineListResponse;
import com.ixdetor.lib_common.ui.network.request.GetMyLineListRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExpressService {


    //查询当前的认证资质
    @GET("/bluewhale-line/line/checkQualification")
    Call<BaseResponse<QualificationInfo>> checkQualification();


    /**
     * Same body and response type as searchLineList, so one SearchLineListRequest serves both.
     */
    @POST("/bluewhale-line/line/searchRecommendLineList")
    Call<BaseResponse<ExpressSearchLineListResponse>> searchRecommend(@Body SearchLineListRequest searchLineListRequest);


    @POST("/bluewhale-line/line/searchLineList")
    Call<BaseResponse<ExpressSearchLineListResponse>> searchLineList(@Body SearchLineListRequest searchLineListRequest);

    /**
     * Adding a line returns AddLineResponse, unlike updateLine and deleteExpress, which return
     * only the envelope.
     */
    @POST("/bluewhale-line/line/addLine")
    Call<BaseResponse<AddLineResponse>> publishExpress(@Body PublishExpressRequest params);

    @POST("/bluewhale-line/line/deleteLine")
    Call<BaseResponse<EmptyModel>> deleteExpress(@Body DeleteExpressRequest params);

    @POST("/bluewhale-line/line/updateLine")
    Call<BaseResponse<EmptyModel>> updateLine(@Body UpdateExpressRequest params);

    /**
     * GET with the id in the query: lineId 42 is sent as lineId=42 in the query string; here the
     * id is a long, while UpdateExpressRequest holds it as a string.
     */
    @GET("/bluewhale-line/line/getMyLineDetail")
    Call<BaseResponse<MyLineDetailInfo>> getMyLineDetail(@Query("lineId") long lineId);

    /**
     * getMyLineList, getQueryLineDetail and viewLineDetail all take GetMyLineListRequest; the two
     * detail calls both return ExpressListInfo.
     */
    @POST("/bluewhale-line/line/getMyLineList")
    Call<BaseResponse<GetMyLineListResponse>> getMyLineList(@Body GetMyLineListRequest getMyLineListRequest);

    @POST("/bluewhale-line/line/getQueryLineDetail")
    Call<BaseResponse<ExpressListInfo>> getQueryLineDetail(@Body GetMyLineListRequest getMyLineListRequest);

    @GET("/bluewhale-line/line/getAllLineTagList")
    Call<BaseResponse<AllLineTagListInfo>> getAllLineTagList();

    /**
     * Checks a departure and destination pair sent as GetSameLineRequest.
     */
    @POST("/bluewhale-line/line/existSameLine")
    Call<BaseResponse<SameLineInfo>> existSameLine(@Body GetSameLineRequest getSameLineRequest);

    @POST("/bluewhale-line/line/viewLineDetail")
    Call<BaseResponse<ExpressListInfo>> viewLineDetail(@Body GetMyLineListRequest getMyLineListRequest);

    /**
     * Same path as BranchService.getMyBranchList, but typed here with GetMyBranchListRequest and
     * MyBranchListInfo.
     */
    @POST("/bluewhale-line/branch/getMyBranchList")
    Call<BaseResponse<MyBranchListInfo>> getMyBranchList(@Body GetMyBranchListRequest getMyBranchListRequest);

    @POST("/bluewhale-line/line/filterExistLine")
    Call<BaseResponse<FilterExistResponse>> filterExistLine(@Body FilterExistLineRequest branchInfo);

    /**
     * Takes LineIdRequest, the same shape as DeleteExpressRequest but a separate type.
     */
    @POST("/bluewhale-line/line/toppingLine")
    Call<BaseResponse<EmptyModel>> toppingLine(@Body LineIdRequest lineIdRequest);

    /**
     * Its request type is imported from the model package, not the request package.
     */
    @POST("/bluewhale-line/line/updatePromotionPrice")
    Call<BaseResponse<EmptyModel>> updatePromotionPrice(@Body UpdatePromotionPriceRequest updatePromotionPriceRequest);
}
