package com.ixdetor.lib_common.message.network.api;

import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.message.network.request.DelMsgRequest;
import com.ixdetor.lib_common.message.network.request.GetMsgListRequest;
import com.ixdetor.lib_common.message.network.request.PushSwitchRequest;
import com.ixdetor.lib_common.message.network.request.RegisterDeviceRequest;
import com.ixdetor.lib_common.message.network.response.MsgDeleteResponse;
import com.ixdetor.lib_common.message.network.response.MsgListDataResponse;
import com.ixdetor.lib_common.message.network.response.MsgTypeListResponse;
import com.ixdetor.lib_common.message.network.response.MsgUnreadCntResponse;
import com.ixdetor.lib_common.message.network.response.PushDataResponse;
import com.ixdetor.lib_common.message.network.services.ConsignorMessageService;
import com.ixdetor.lib_common.message.network.services.ExpressMessageService;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;

public class MessageApi {
    private static boolean isExpress = PackageTool.isExpress(CommonApplication.getInstance().getContext());

    public static Call<BaseResponse<MsgTypeListResponse>> getMessageTypeList() {
        if (isExpress) {
            return ServiceManager.getService(ExpressMessageService.class).getMessageTypeList(new EmptyRequest());
        } else {
            return ServiceManager.getService(ConsignorMessageService.class).getMessageTypeList(new EmptyRequest());
        }
    }

    public static Call<BaseResponse<MsgListDataResponse>> getMessageList(GetMsgListRequest request) {
        if (isExpress) {
            return ServiceManager.getService(ExpressMessageService.class).getMessageList(request);
        } else {
            return ServiceManager.getService(ConsignorMessageService.class).getMessageList(request);
        }
    }

    public static Call<BaseResponse<MsgUnreadCntResponse>> getMessageUnReadCnt() {
        if (isExpress) {
            return ServiceManager.getService(ExpressMessageService.class).getMessageUnReadCnt(new EmptyRequest());
        } else {
            return ServiceManager.getService(ConsignorMessageService.class).getMessageUnReadCnt(new EmptyRequest());
        }
    }

    public static Call<BaseResponse<MsgDeleteResponse>> delMessage(DelMsgRequest delMsgRequest) {
        if (isExpress) {
            return ServiceManager.getService(ExpressMessageService.class).delMessage(delMsgRequest);
        } else {
            return ServiceManager.getService(ConsignorMessageService.class).delMessage(delMsgRequest);
        }
    }

    public static Call<BaseResponse<Integer>> registerDevice(RegisterDeviceRequest registerDeviceRequest) {
        if (isExpress) {
            return ServiceManager.getService(ExpressMessageService.class).registerDevice(registerDeviceRequest);
        } else {
            return ServiceManager.getService(ConsignorMessageService.class).registerDevice(registerDeviceRequest);
        }
    }

    public static Call<BaseResponse<EmptyModel>> changeLinePushSwitch(PushSwitchRequest request) {
        return ServiceManager.getService(ExpressMessageService.class).changeLinePushSwitch(request);
    }

    public static Call<BaseResponse<EmptyModel>> changeUserPushSwitch(PushSwitchRequest request) {
        return ServiceManager.getService(ExpressMessageService.class).changeUserPushSwitch(request);
    }

    public static Call<BaseResponse<PushDataResponse>> getUserPushSwitch() {
        return ServiceManager.getService(ExpressMessageService.class).getUserPushSwitch();
    }
}
