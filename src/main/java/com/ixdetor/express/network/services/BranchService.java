/*
 * Retrofit interface for branch address calls; every method POSTs a PublishExpressRequest body and
 * receives a BaseResponse wrapping EmptyModel. Nothing is sent until the returned Call is executed
 * or enqueued, and each Call can run once.
 */
package com.ixdetor.express.network.services;

import com.ixdetor.express.network.request.PublishExpressRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The getMyBranchList path here is also declared in ExpressService, with a GetMyBranchListRequest
 * body and a MyBranchListInfo result.
 */
public interface BranchService {
    // 获取往来网点列表
    @POST("/bluewhale-line/branch/getMyBranchList")
    Call<BaseResponse<EmptyModel>> getMyBranchList(@Body PublishExpressRequest params);

    // 增加往来网点地址
    @POST("/bluewhale-line/branch/addBranch")
    Call<BaseResponse<EmptyModel>> addBranch(@Body PublishExpressRequest params);

    // 修改往来网点地址
    @POST("/bluewhale-line/branch/updateBranch")
    Call<BaseResponse<EmptyModel>> updateBranch(@Body PublishExpressRequest params);

    // 删除往来网点地址
    @POST("/bluewhale-line/branch/deleteBranch")
    Call<BaseResponse<EmptyModel>> deleteBranch(@Body PublishExpressRequest params);

    // 获取网点详情
    @POST("/bluewhale-line/branch/getBranchDetail")
    Call<BaseResponse<EmptyModel>> getBranchDetail(@Body PublishExpressRequest params);

}
