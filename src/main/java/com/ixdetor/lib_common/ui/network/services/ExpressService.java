/*
 * Declares the /bluewhale-line endpoint set as a Retrofit interface, parallel to ConsignorService.
 * Most operations share their names, request types and payload types with that interface, but the
 * order endpoints sit under order/shipper/ rather than order/. Each method returns an unexecuted
 * Call whose payload is wrapped in BaseResponse, and executing or enqueuing it sends the request
 * once. Endpoints the shipper interface lacks are callCargo, getMyDraftLineList, and the cargo
 * browse and call histories. queryBrowseHistory and queryCallHistory are each overloaded, and Java
 * picks the endpoint from the static type of the argument. A QueryCargoHisRequest goes to the
 * cargo/ path, and a QueryLineHisRequest goes to the line/ path.
 */
package com.ixdetor.lib_common.ui.network.services;

import com.ixdetor.lib_common.model.CagroAgainModel;
import com.ixdetor.lib_common.model.CargoLineSearchModel;
import com.ixdetor.lib_common.model.CargoLineSearchRequest;
import com.ixdetor.lib_common.model.CargoListModel;
import com.ixdetor.lib_common.model.DeliveryCargoRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.model.VoiceSplitResult;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are absolute, so Retrofit keeps the base URL's scheme and host but drops its path segments
 * before appending these routes. Three methods target the one order/shipper/initAssign GET
 * endpoint with different query sets. initAssign(lineId) sends only lineId, and initAssign(lineId,
 * cargoId) adds cargoId. initAssignCompony sends lineOwnerId with cargoId and needs its own name,
 * because its (long, long) signature matches the second initAssign overload.
 */
public interface ExpressService {

    /**
     * 拨打货源
     */
    @POST("/bluewhale-line/cargo/callCargo")
    Call<BaseResponse<EmptyModel>> callCargo(@Body CallCargoRequest request);

    /**
     * 拨打线路
     */
    @POST("/bluewhale-line/line/callLine")
    Call<BaseResponse<EmptyModel>> callLine(@Body CallLineRequest request);



    /**
     * 刷新货源
     */
    @POST("/bluewhale-line/cargo/private/refresh")
    Call<BaseResponse<Boolean>> refresh(@Body CargoIdRequest request);

    /**
     * 删除货源
     */
    @POST("/bluewhale-line/cargo/private/delete")
    Call<BaseResponse<Boolean>> delete(@Body CargoIdRequest request);


    @POST("/bluewhale-line/line/getMyDraftLineList")
    Call<BaseResponse<GetMyLineListResponse>> getMyDraftLineList(@Body GetMyLineListRequest request);


    /**
     * Same bodyless token check as the shipper interface but under /bluewhale-line. Its
     * EmptyResponse payload means the result lies in the wrapper and the HTTP status rather than
     * in the data.
     */
    @GET("/bluewhale-line/uc/logintokenvalid")
    Call<BaseResponse<EmptyResponse>> checkLoginToken();

    /**
     * Bodyless version check returning UpdateInfo, mirroring update() in ConsignorService.
     */
    @GET("/bluewhale-line/version/checkupdate")
    Call<BaseResponse<UpdateInfo>> update();

    /**
     * 获取货源列表
     * @param request 货源列表请求参数
     * @return 货源列表结果
     */
    @POST("/bluewhale-line/cargo/private/list")
    Call<BaseResponse<CargoListModel>> list(@Body CargoListRequest request);

    /**
     * 货源到达时间计算
     * @param deliveryDay 发货日期
     * @param dayTimeType 卡货状态代码
     * @param lineId 线路id
     * @return 到达时间
     */
    @GET("/bluewhale-line/order/shipper/calArriveTime")
    Call<BaseResponse<CalArriveTimeModel>> calArriveTime(@Query("deliveryDay") String deliveryDay, @Query("dayTimeType") int dayTimeType,
                                                         @Query("lineId") long lineId);

    /**
     * 初始化线路卡货信息
     * @param lineId  线路id
     * @return 初始化信息
     */
    @GET("/bluewhale-line/order/shipper/initAssign")
    Call<BaseResponse<InitAssignModel>> initAssign(@Query("lineId") long lineId);

    /**
     * 初始化线路卡货信息
     * @param lineId  线路id
     * @param cargoId 货源id
     * @return 初始化信息
     */
    @GET("/bluewhale-line/order/shipper/initAssign")
    Call<BaseResponse<InitAssignModel>> initAssign(@Query("lineId") long lineId, @Query("cargoId") long cargoId);

    /**
     * 线路卡货货源信息
     * @param cargoId 货源id
     * @return 初始化信息
     */
    @GET("/bluewhale-line/order/shipper/initAssign")
    Call<BaseResponse<InitAssignModel>> initAssignCompony(@Query("lineOwnerId") long lineOwnerId,
                                                          @Query("cargoId") long cargoId);

    /**
     * 线路卡客户货源
     * @param request 已有货源卡线请求参数
     * @return 发货线路匹配结果
     */
    @POST("/bluewhale-line/order/shipper/assignExistCargo")
    Call<BaseResponse<AssignModel>> assignExistCargo(@Body AssignExistCargoRequest request);

    /**
     * 线路卡自己货源
     * @param request 新货源卡线请求参数
     * @return 发货线路匹配结果
     */
    @POST("/bluewhale-line/order/shipper/assignNewCargo")
    Call<BaseResponse<AssignModel>> assignNewCargo(@Body AssignNewCargoRequest request);

    /**
     * 货源发货
     * @param request 发货请求参数
     * @return 货源发货结果
     */
    @POST("/bluewhale-line/cargo/private/delivery")
    Call<BaseResponse<DeliveryCargoResponse>> deliveryCargo(@Body DeliveryCargoRequest request);

    /**
     * 查询货源浏览记录
     * @param request 浏览历史记录请求参数
     * @return 浏览记录
     */
    @POST("/bluewhale-line/cargo/queryBrowseHistory")
    Call<BaseResponse<QueryCargoHisResponse>> queryBrowseHistory(@Body QueryCargoHisRequest request);

    /**
     * 查询线路浏览记录
     * @param request 浏览历史记录请求参数
     * @return 浏览记录
     */
    @POST("/bluewhale-line/line/queryBrowseHistory")
    Call<BaseResponse<QueryLineHisResponse>> queryBrowseHistory(@Body QueryLineHisRequest request);

    /**
     * 查询线路拨打记录
     * @param request 拨打历史记录请求参数
     * @return 拨打记录
     */
    @POST("/bluewhale-line/line/queryCallHistory")
    Call<BaseResponse<QueryLineHisResponse>> queryCallHistory(@Body QueryLineHisRequest request);

    /**
     * 查询货源拨打记录
     * @param request 拨打历史记录请求参数
     * @return 货源拨打历史记录
     */
    @POST("/bluewhale-line/cargo/queryCallHistory")
    Call<BaseResponse<QueryCargoHisResponse>> queryCallHistory(@Body QueryCargoHisRequest request);

    /**
     * 货源匹配
     * @param request 货源线路匹配查询请求参数
     * @return 货源线路匹配
     */
    @POST("/bluewhale-line/cargo/private/assign/line/search")
    Call<BaseResponse<CargoLineSearchModel>> search(@Body CargoLineSearchRequest request);

    /**
     * 货源信息查询
     * @param cargoId 货源Id
     * @return 货源查询结果
     */
    @GET("/bluewhale-line/cargo/private/info")
    Call<BaseResponse<CagroAgainModel>> cargoInfo(@Query("cargoId") long cargoId);

    //语音拆分
    @POST("/bluewhale-line/voice/split")
    Call<BaseResponse<VoiceSplitResult>> voiceSplit(@Body VoiceSplitRequest request);

    /**
     * 线路检查时效（卡货时请求）
     * @param lineId 线路Id
     * @return 卡时效线路匹配结果
     */
    @GET("/bluewhale-line/order/shipper/checkPunctuality")
    Call<BaseResponse<CheckPunctualityModel>> checkPunctuality(@Query("lineId") long lineId);

    /**
     * Sends the same CityCodeRequest body as the shipper interface, with string coordinates and
     * wantId. The recommended-city call that follows is a POST carrying an EmptyRequest body and
     * is spelled getRecommendedCity. ConsignorService instead uses a bodyless GET named
     * getRecommenedCity, so code switching between the two interfaces must adjust both the call
     * and its argument.
     */
    @POST("/bluewhale-line/city/findByLocation")
    Call<BaseResponse<GetCityCodeResponse>> getCityCode(@Body CityCodeRequest request);


   //获取货源的推荐城市列表
   @POST("/bluewhale-line/cargo/recommend/city")
   Call<BaseResponse<RecommendCityResponse>> getRecommendedCity(@Body EmptyRequest request);

   /**
    * 广告
    * @param userType 用户类型
    */
   @GET("/bluewhale-line/horselamp/query")
   Call<BaseResponse<ExpressAdResponse>> searchAd(@Query("userType") int userType);
}
