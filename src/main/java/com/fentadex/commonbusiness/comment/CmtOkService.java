/*
 * Retrofit declarations of the comment endpoints, where each method POSTs its request object as
 * the body and returns a Call for the caller to run.
 */
package com.fentadex.commonbusiness.comment;

import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.fentadex.commonbusiness.requests.ListBaseResponse;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 评价 接口
 */
public interface CmtOkService {

    /**
     * Submits a new comment, and only the base response status comes back.
     */
    @POST("/bluewhale-line/comment/submitComment")
    Call<BaseResponse> submitComment(@Body SubmitCmtRequest request);

    /**
     * Submits a change to an existing comment, pairing with ICommentDelegate.commitChangeComment.
     */
    @POST("/bluewhale-line/comment/submitChangeComment")
    Call<BaseResponse> submitChangeComment(@Body ChangeCommentRequest request);

    /**
     * Sends an empty body and gets back a list of CommentTypeModel, one per score with its tags.
     */
    @POST("/bluewhale-line/comment/getCommentTags")
    Call<ListBaseResponse<CommentTypeModel>> getCommentTags(@Body EmptyRequest request);
}
