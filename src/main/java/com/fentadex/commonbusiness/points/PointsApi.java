/*
 * Wraps the points endpoints as static methods that build a request object and get the call from
 * the PointsOkService returned by ServiceManager. Except getLoginPop, each method returns the call
 * unsent and the caller enqueues it; getLoginPop enqueues it with the given callback and then
 * returns it.
 */
package com.fentadex.commonbusiness.points;

import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.fentadex.commonbusiness.requests.InfoBaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * 积分相关 接口
 */
public class PointsApi {

    public static Call<InfoBaseResponse<PointsTextModel>> getPointsText(int type) {
        // The type is passed unchanged into the request body.
        return getService().getPointsText(new PointsTextRequest(type));
    }

    /**
     * 上报事件获得积分
     *
     * @param eventType 事件类型
     */
    public static Call<InfoBaseResponse<SavePointModel>> savePoint(int eventType) {
        return getService().savePoint(new SavePointRequest(eventType));
    }


    /**
     * 上报带运单号的事件获得积分
     *
     * @param event_type 事件类型
     * @param order_id   运单id
     */
    public static Call<InfoBaseResponse<SavePointModel>> savePoint(int event_type, long order_id) {
        return getService().savePoint(new SavePointRequest(event_type, order_id));
    }

    /**
     * 登录之后的弹窗接口
     */
    @Deprecated
    public static Call<InfoBaseResponse<PointsPopModel>> getLoginPop(final YmmBizCallback<InfoBaseResponse<PointsPopModel>> callback) {
        // The endpoint takes no parameters, so an empty request body is sent.
        Call<InfoBaseResponse<PointsPopModel>> call = getService().getLoginPop(new EmptyRequest());
        call.enqueue(callback);
        return call;
    }

    /**
     * The service is looked up from ServiceManager on every call instead of being cached here.
     */
    private static PointsOkService getService() {
        return ServiceManager.getService(PointsOkService.class);
    }

}
