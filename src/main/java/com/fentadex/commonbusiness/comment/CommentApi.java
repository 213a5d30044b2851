package com.fentadex.commonbusiness.comment;

import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.fentadex.commonbusiness.requests.ListBaseResponse;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;

public class CommentApi {
    /**
     * @param orderId   订单id
     * @param score     评价
     * @param content   评价内容
     * @param tagIds    ids
     */
    public static Call<BaseResponse> submitComment(String orderId, int score, String content,
                                                   List<CommentTag> tagIds) {
        // Builds the request from the tag list as given.
        SubmitCmtRequest submitCmtRequest = new SubmitCmtRequest(orderId, score, content, tagIds);
        return getService().submitComment(submitCmtRequest);
    }

    /**
     * 修改评价
     *
     * @param orderId      订单id
     * @param commentId    评价id
     * @param score        星数
     * @param comment      内容
     * @param changeReason 修改原因
     * @param tags         标签
     */
    public static Call<BaseResponse> submitChangeComment(String orderId, String commentId, int score, String comment, String changeReason, List<CommentTag> tags) {
        // changeReason travels as "remark", and the tags are joined into one comma-separated id
        // string.
        ChangeCommentRequest request = new ChangeCommentRequest(orderId, commentId, score, comment, changeReason, tags);
        return getService().submitChangeComment(request);
    }

    public static Call<ListBaseResponse<CommentTypeModel>> getCommentTags() {
        // An EmptyRequest is sent as the body because the call takes no parameters.
        return getService().getCommentTags(new EmptyRequest());
    }

    public static CmtOkService getService() {
        // The service is looked up from ServiceManager on every call.
        return ServiceManager.getService(CmtOkService.class);
    }
}
