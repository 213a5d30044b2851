/*
 * Routes the shared network requests of the common library to one of two Retrofit service
 * interfaces, ExpressService or ConsignorService, chosen by a flag read once from the installed
 * package when the class loads. Each static method only builds and returns an unexecuted Retrofit
 * Call obtained from ServiceManager.getService, so callers must still enqueue or execute it and
 * unwrap the BaseResponse themselves. Most methods pass their arguments unchanged to the
 * same-named method on either service. The cargo browse, cargo call and draft line methods always
 * use ExpressService, and initAssign picks among three endpoints from its ids.
 */
package com.ixdetor.lib_common.ui.network.api;

import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.model.CagroAgainModel;
import com.ixdetor.lib_common.model.CargoLineSearchModel;
import com.ixdetor.lib_common.model.CargoLineSearchRequest;
import com.ixdetor.lib_common.model.CargoListModel;
import com.ixdetor.lib_common.model.DeliveryCargoRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.model.VoiceSplitResult;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.request.CallCargoRequest;
import com.ixdetor.lib_common.network.request.CallLineRequest;
import com.ixdetor.lib_common.network.request.CargoIdRequest;
import com.ixdetor.lib_common.network.request.CargoListRequest;
import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.ixdetor.lib_common.network.request.QueryCargoHisRequest;
import com.ixdetor.lib_common.network.request.QueryLineHisRequest;
import com.ixdetor.lib_common.network.request.VoiceSplitRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;
import com.ixdetor.lib_common.network.response.DeliveryCargoResponse;
import com.ixdetor.lib_common.network.response.GetMyLineListResponse;
import com.ixdetor.lib_common.network.response.QueryCargoHisResponse;
import com.ixdetor.lib_common.network.response.QueryLineHisResponse;
import com.ixdetor.lib_common.ui.model.AssignModel;
import com.ixdetor.lib_common.ui.model.CalArriveTimeModel;
import com.ixdetor.lib_common.ui.model.CheckPunctualityModel;
import com.ixdetor.lib_common.ui.model.ExpressAdResponse;
import com.ixdetor.lib_common.ui.model.UpdateInfo;
import com.ixdetor.lib_common.ui.network.model.EmptyResponse;
import com.ixdetor.lib_common.ui.network.model.GetCityCodeResponse;
import com.ixdetor.lib_common.ui.network.model.InitAssignModel;
import com.ixdetor.lib_common.ui.network.model.RecommendCityResponse;
import com.ixdetor.lib_common.ui.network.request.AssignExistCargoRequest;
import com.ixdetor.lib_common.ui.network.request.AssignNewCargoRequest;
import com.ixdetor.lib_common.ui.network.request.CityCodeRequest;
import com.ixdetor.lib_common.ui.network.request.GetMyLineListRequest;
import com.ixdetor.lib_common.ui.network.services.ConsignorService;
import com.ixdetor.lib_common.ui.network.services.ExpressService;

import retrofit2.Call;

/**
 * isExpress is static, set once during class initialisation from the application context and never
 * reassigned, so the choice of service holds for the whole process, and
 * CommonApplication.getInstance() must already return an instance when any method here is first
 * used.
 */
public class CommonApi {

    //true:我是快递员，尽量使用我
    private static boolean isExpress = PackageTool.isExpress(CommonApplication.getInstance().getContext());

    /**
     * 检查登录Token
     */
    public static Call<BaseResponse<EmptyResponse>> checkLoginToken() {
        // This is the pattern of the branching methods below: a true flag sends the call through
        // ExpressService, otherwise through ConsignorService, and the service interface is fetched
        // from ServiceManager on every call rather than kept here.
        return isExpress ? ServiceManager.getService(ExpressService.class).checkLoginToken()
                : ServiceManager.getService(ConsignorService.class).checkLoginToken();
    }

    /**
     * 获取推荐城市
     */
    public static Call<BaseResponse<RecommendCityResponse>> getRecommendedCity() {
        // The two services differ in signature here: the express one gets a new EmptyRequest body,
        // the consignor one takes no argument.
        return isExpress ? ServiceManager.getService(ExpressService.class).getRecommendedCity(new EmptyRequest())
                : ServiceManager.getService(ConsignorService.class).getRecommenedCity();
    }

    /**
     * 获取城市代码 货主，司机通用
     */
    public static Call<BaseResponse<GetCityCodeResponse>> getCityCode(CityCodeRequest cityCodeRequest) {
        return isExpress ? ServiceManager.getService(ExpressService.class).getCityCode(cityCodeRequest)
                : ServiceManager.getService(ConsignorService.class).getCityCode(cityCodeRequest);
    }

    /**
     * 开屏广告
     */
    public static Call<BaseResponse<ExpressAdResponse>> searchAd(int type) {
        // type is forwarded without any range check to either service's searchAd.
        return isExpress ? ServiceManager.getService(ExpressService.class).searchAd(type)
                : ServiceManager.getService(ConsignorService.class).searchAd(type);
    }

    /**
     * 检查升级
     */
    public static Call<BaseResponse<UpdateInfo>> update() {
        return isExpress ? ServiceManager.getService(ExpressService.class).update()
                : ServiceManager.getService(ConsignorService.class).update();
    }

    /**
     * 查询是否联系过
     */
    public static Call<BaseResponse<QueryLineHisResponse>> queryExpressBrowseHistory(QueryLineHisRequest request) {
        // Despite Express in its name, this method still branches on the flag and calls
        // queryBrowseHistory with a QueryLineHisRequest on whichever service is selected.
        return isExpress ? ServiceManager.getService(ExpressService.class).queryBrowseHistory(request)
                : ServiceManager.getService(ConsignorService.class).queryBrowseHistory(request);
    }

    /**
     * 查询是否联系过
     */
    public static Call<BaseResponse<QueryLineHisResponse>> queryExpressCallHistory(QueryLineHisRequest request) {
        // Takes the same request type as queryExpressBrowseHistory but calls queryCallHistory on
        // the selected service.
        return isExpress ? ServiceManager.getService(ExpressService.class).queryCallHistory(request)
                : ServiceManager.getService(ConsignorService.class).queryCallHistory(request);
    }

    /**
     * 司机打货主电话
     */
    public static Call<BaseResponse<EmptyModel>> callLine(CallLineRequest request) {
        return isExpress ? ServiceManager.getService(ExpressService.class).callLine(request)
                : ServiceManager.getService(ConsignorService.class).callLine(request);
    }


    /**
     * 查询是否联系货源
     */
    public static Call<BaseResponse<QueryCargoHisResponse>> queryCargoBrowseHistory(QueryCargoHisRequest request) {
        // There is no flag check here: cargo browse history always goes through ExpressService,
        // using the queryBrowseHistory overload that takes a QueryCargoHisRequest.
        return ServiceManager.getService(ExpressService.class).queryBrowseHistory(request);
    }

    /**
     * 查询是否联系过货源
     */
    public static Call<BaseResponse<QueryCargoHisResponse>> queryCargoCallHistory(QueryCargoHisRequest request) {
        // This method also always uses ExpressService. The QueryCargoHisRequest type selects the
        // cargo overload of queryCallHistory.
        return ServiceManager.getService(ExpressService.class).queryCallHistory(request);
    }

    /**
     * 司机打货主电话
     */
    public static Call<BaseResponse<EmptyModel>> callCargo(CallCargoRequest request) {
        // This always uses ExpressService, even when isExpress is false, whereas the line
        // counterpart callLine does branch on the flag.
        return ServiceManager.getService(ExpressService.class).callCargo(request);
    }

    //******************************发货开始*********************************************/
    /**
     * 语音拆单
     */
    public static Call<BaseResponse<VoiceSplitResult>> voiceSplit(VoiceSplitRequest request) {
        return isExpress ? ServiceManager.getService(ExpressService.class).voiceSplit(request)
                : ServiceManager.getService(ConsignorService.class).voiceSplit(request);
    }

    /**
     * 货源列表
     */
    public static Call<BaseResponse<CargoListModel>> list(CargoListRequest cargoListRequest) {
        return isExpress ? ServiceManager.getService(ExpressService.class).list(cargoListRequest)
                : ServiceManager.getService(ConsignorService.class).list(cargoListRequest);
    }

    /**
     * 刷新货源
     */
    public static Call<BaseResponse<Boolean>> refresh(CargoIdRequest cargoIdRequest) {
        // The service returns a BaseResponse<Boolean>, and nothing here interprets the boolean, so
        // callers read it from the wrapped value.
        return isExpress ? ServiceManager.getService(ExpressService.class).refresh(cargoIdRequest)
                : ServiceManager.getService(ConsignorService.class).refresh(cargoIdRequest);
    }

    /**
     * 删除货源
     */
    public static Call<BaseResponse<Boolean>> delete(CargoIdRequest cargoIdRequest) {
        // This shares the CargoIdRequest argument and Boolean result with refresh; only the
        // service method differs.
        return isExpress ? ServiceManager.getService(ExpressService.class).delete(cargoIdRequest)
                : ServiceManager.getService(ConsignorService.class).delete(cargoIdRequest);
    }

    /**
     * 查询货源信息
     */
    public static Call<BaseResponse<CagroAgainModel>> cargoInfo(long cargoId) {
        // Unlike refresh and delete, the cargo id is sent as a bare long argument rather than
        // inside a request object.
        return isExpress ? ServiceManager.getService(ExpressService.class).cargoInfo(cargoId)
                : ServiceManager.getService(ConsignorService.class).cargoInfo(cargoId);
    }

    /**
     * 发货
     */
    public static Call<BaseResponse<DeliveryCargoResponse>> deliveryCargo(DeliveryCargoRequest request) {
        return isExpress ? ServiceManager.getService(ExpressService.class).deliveryCargo(request)
                : ServiceManager.getService(ConsignorService.class).deliveryCargo(request);
    }

    /**
     * 查询线路
     */
    public static Call<BaseResponse<CargoLineSearchModel>> search(CargoLineSearchRequest request) {
        return isExpress ? ServiceManager.getService(ExpressService.class).search(request)
                : ServiceManager.getService(ConsignorService.class).search(request);
    }

    /**
     * 初始化分派页面
     */
    public static Call<BaseResponse<InitAssignModel>> initAssign(long lineId, long cargoId, long companyId) {
        // A nonzero companyId takes priority: the company endpoint receives companyId and cargoId,
        // and lineId is not sent at all.
        if (0 != companyId) {
            return isExpress ? ServiceManager.getService(ExpressService.class).initAssignCompony(companyId, cargoId)
                    : ServiceManager.getService(ConsignorService.class).initAssignCompony(companyId, cargoId);
        } else {
            // With companyId 0, a cargoId of exactly -1 selects the one-argument endpoint, and any
            // other value, including 0, selects the line-plus-cargo one. For example, lineId 42,
            // cargoId -1 and companyId 0 reach initAssign(42), while cargoId 7 would reach
            // initAssign(42, 7).
            if (cargoId == -1) {
                return isExpress ? ServiceManager.getService(ExpressService.class).initAssign(lineId)
                        : ServiceManager.getService(ConsignorService.class).initAssign(lineId);
            } else {
                return isExpress ? ServiceManager.getService(ExpressService.class).initAssign(lineId, cargoId)
                        : ServiceManager.getService(ConsignorService.class).initAssign(lineId, cargoId);
            }
        }
    }

    /**
     * 未手机认证及不属于司机老板二维码关注公司，需要显示真准弹窗
     */
    public static Call<BaseResponse<CheckPunctualityModel>> checkPunctuality(long lineId) {
        return isExpress ? ServiceManager.getService(ExpressService.class).checkPunctuality(lineId)
                : ServiceManager.getService(ConsignorService.class).checkPunctuality(lineId);
    }

    /**
     * 待发库货源分派
     */
    public static Call<BaseResponse<AssignModel>> assignExistCargo(AssignExistCargoRequest request) {
        return isExpress ? ServiceManager.getService(ExpressService.class).assignExistCargo(request)
                : ServiceManager.getService(ConsignorService.class).assignExistCargo(request);
    }

    /**
     * 新建货源分派
     */
    public static Call<BaseResponse<AssignModel>> assignNewCargo(AssignNewCargoRequest request) {
        // This returns the same AssignModel as assignExistCargo; only the request type and service
        // method differ.
        return isExpress ? ServiceManager.getService(ExpressService.class).assignNewCargo(request)
                : ServiceManager.getService(ConsignorService.class).assignNewCargo(request);
    }

    /**
     * 计算预计送达时间
     */
    public static Call<BaseResponse<CalArriveTimeModel>> calArriveTime(String date, int timePeriod, long lineId) {
        // date is passed through as a String without parsing, together with timePeriod and lineId,
        // to either service.
        return isExpress ? ServiceManager.getService(ExpressService.class).calArriveTime(date, timePeriod, lineId)
                : ServiceManager.getService(ConsignorService.class).calArriveTime(date, timePeriod, lineId);
    }

    /**
     *我的草稿--专线列表
     */
    public static Call<BaseResponse<GetMyLineListResponse>> getMyDraftLineList(GetMyLineListRequest request) {
        // Like the cargo history methods, this always uses ExpressService regardless of the flag.
        return ServiceManager.getService(ExpressService.class).getMyDraftLineList(request);
    }

    //******************************发货结束*********************************************/

}
