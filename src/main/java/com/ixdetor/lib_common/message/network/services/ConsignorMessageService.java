package com.ixdetor.lib_common.message.network.services;

import com.ixdetor.lib_common.message.network.request.DelMsgRequest;
import com.ixdetor.lib_common.message.network.request.GetMsgListRequest;
import com.ixdetor.lib_common.message.network.request.RegisterDeviceRequest;
import com.ixdetor.lib_common.message.network.response.MsgDeleteResponse;
import com.ixdetor.lib_common.message.network.response.MsgListDataResponse;
import com.ixdetor.lib_common.message.network.response.MsgTypeListResponse;
import com.ixdetor.lib_common.message.network.response.MsgUnreadCntResponse;
import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConsignorMessageService {
    @POST("/bluewhale-shipper/message/type/list")
    Call<BaseResponse<MsgTypeListResponse>> getMessageTypeList(@Body EmptyRequest o);


    @POST("/bluewhale-shipper/message/type/msg/list")
    Call<BaseResponse<MsgListDataResponse>> getMessageList(@Body GetMsgListRequest request);

    @POST("/bluewhale-line/message/all/unread/cnt")
    Call<BaseResponse<MsgUnreadCntResponse>> getMessageUnReadCnt(@Body EmptyRequest o);

    @POST("/bluewhale-line/message/delete")
    Call<BaseResponse<MsgDeleteResponse>> delMessage(@Body DelMsgRequest o);

    @POST("/bluewhale-line/notificationPush/registerDevice")
    Call<BaseResponse<Integer>> registerDevice(@Body RegisterDeviceRequest o);
}
