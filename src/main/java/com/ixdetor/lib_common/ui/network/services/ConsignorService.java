/*
 * Declares the shipper-side HTTP API as a Retrofit interface, where each method maps to one
 * endpoint under /bluewhale-shipper and returns a Call whose payload is wrapped in BaseResponse.
 * Retrofit builds the implementation at runtime from the annotations, and nothing is sent until
 * the caller executes or enqueues the returned Call. A Call runs only once; clone it to repeat the
 * request. POST methods hand their request object to the Retrofit instance's converter as the
 * body. GET methods put their arguments into the query string, so a call such as cargoInfo(42)
 * ends with ?cargoId=42.
 */
package com.ixdetor.lib_common.ui.network.services;

import com.ixdetor.lib_common.model.CagroAgainModel;
import com.ixdetor.lib_common.model.CargoLineSearchModel;
import com.ixdetor.lib_common.model.CargoLineSearchRequest;
import com.ixdetor.lib_common.model.CargoListModel;
import com.ixdetor.lib_common.model.DeliveryCargoRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.model.VoiceSplitResult;
import com.ixdetor.lib_common.network.request.CallLineRequest;
import com.ixdetor.lib_common.network.request.CargoIdRequest;
import com.ixdetor.lib_common.network.request.CargoListRequest;
import com.ixdetor.lib_common.network.request.QueryLineHisRequest;
import com.ixdetor.lib_common.network.request.VoiceSplitRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;
import com.ixdetor.lib_common.network.response.DeliveryCargoResponse;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit keeps only the scheme and host of the base URL and
 * replaces its path; a base URL ending in /api/ would not put /api/ in front of these routes.
 * Three methods share the initAssign GET path and differ only in query sets: lineId alone, lineId
 * plus cargoId, or lineOwnerId plus cargoId. The owner variant is named initAssignCompony because
 * a second initAssign(long, long) would clash with the lineId-plus-cargoId overload. The
 * recommended-city call here is a bodyless GET.
 */
public interface ConsignorService {

   /**
    * 拨打线路
    */
   @POST("/bluewhale-shipper/line/callLine")
   Call<BaseResponse<EmptyModel>> callLine(@Body CallLineRequest request);

   /**
    * 删除货源
    */
   @POST("/bluewhale-shipper/cargo/private/delete")
   Call<BaseResponse<Boolean>> delete(@Body CargoIdRequest request);

   /**
    * 刷新货源
    */
   @POST("/bluewhale-shipper/cargo/private/refresh")
   Call<BaseResponse<Boolean>> refresh(@Body CargoIdRequest request);

   /**
    * Takes no argument and no body, so whatever the server checks to validate the login has to
    * reach the request by a means outside this interface. The EmptyResponse payload carries no
    * data, so the outcome is read from the BaseResponse wrapper and the HTTP status.
    */
   @GET("/bluewhale-shipper/uc/logintokenvalid")
   Call<BaseResponse<EmptyResponse>> checkLoginToken();

   /**
    * Sends no parameters and yields UpdateInfo inside the wrapper; ExpressService declares the
    * same call under /bluewhale-line.
    */
   @GET("/bluewhale-shipper/version/checkupdate")
   Call<BaseResponse<UpdateInfo>> update();

   /**
    * 获取货源列表
    * @param request 货源列表请求参数
    * @return 货源列表结果
    */
   @POST("/bluewhale-shipper/cargo/private/list")
   Call<BaseResponse<CargoListModel>> list(@Body CargoListRequest request);

   /**
    * 货源到达时间计算
    * @param deliveryDay 发货日期
    * @param dayTimeType 卡货状态代码
    * @param lineId 线路ID
    * @return 到达时间
    */
   @GET("/bluewhale-shipper/order/calArriveTime")
   Call<BaseResponse<CalArriveTimeModel>> calArriveTime(@Query("deliveryDay") String deliveryDay, @Query("dayTimeType") int dayTimeType,
                                                        @Query("lineId") long lineId);

   /**
    * 初始化线路卡货信息
    * @param lineId  线路ID
    * @return 初始化信息
    */
   @GET("/bluewhale-shipper/order/initAssign")
   Call<BaseResponse<InitAssignModel>> initAssign(@Query("lineId") long lineId);

   /**
    * 初始化线路卡货信息
    * @param lineId  线路ID
    * @param cargoId 货源ID
    * @return 初始化信息
    */
   @GET("/bluewhale-shipper/order/initAssign")
   Call<BaseResponse<InitAssignModel>> initAssign(@Query("lineId") long lineId, @Query("cargoId") long cargoId);

   /**
    * 线路卡货货源信息
    * @param cargoId 货源ID
    * @return 初始化信息
    */
   @GET("/bluewhale-shipper/order/initAssign")
   Call<BaseResponse<InitAssignModel>> initAssignCompony(@Query("lineOwnerId") long lineOwnerId,
                                                         @Query("cargoId") long cargoId);
   /**
    * 线路卡客户货源
    * @param request 已有货源卡线请求参数
    * @return 发货线路匹配结果
    */
   @POST("/bluewhale-shipper/order/assignExistCargo")
   Call<BaseResponse<AssignModel>> assignExistCargo(@Body AssignExistCargoRequest request);

   /**
    * 线路卡自己货源
    * @param request 新货源卡线请求参数
    * @return 发货线路匹配结果
    */
   @POST("/bluewhale-shipper/order/assignNewCargo")
   Call<BaseResponse<AssignModel>> assignNewCargo(@Body AssignNewCargoRequest request);

   /**
    * 货源发货
    * @param request 发货请求参数
    * @return 货源发货结果
    */
   @POST("/bluewhale-shipper/cargo/private/delivery")
   Call<BaseResponse<DeliveryCargoResponse>> deliveryCargo(@Body DeliveryCargoRequest request);

   /**
    * 查询线路浏览记录
    * @param request 浏览历史记录请求参数
    * @return 浏览记录
    */
   @POST("/bluewhale-shipper/line/queryBrowseHistory")
   Call<BaseResponse<QueryLineHisResponse>> queryBrowseHistory(@Body QueryLineHisRequest request);

   /**
    * 货源匹配
    * @param request 货源线路匹配查询请求参数
    * @return 货源线路匹配
    */
   @POST("/bluewhale-shipper/cargo/private/assign/line/search")
   Call<BaseResponse<CargoLineSearchModel>> search(@Body CargoLineSearchRequest request);

   /**
    * 货源信息查询
    * @param cargoId 货源Id
    * @return 货源信息查询结果
    */
   @GET("/bluewhale-shipper/cargo/private/info")
   Call<BaseResponse<CagroAgainModel>> cargoInfo(@Query("cargoId") long cargoId);

   //语音拆分
   @POST("/bluewhale-shipper/voice/split")
   Call<BaseResponse<VoiceSplitResult>> voiceSplit(@Body VoiceSplitRequest request);

   /**
    * 线路检查时效（卡货时请求）
    * @param lineId 线路ID
    * @return 卡时效线路匹配结果
    */
   @GET("/bluewhale-shipper/order/checkPunctuality")
   Call<BaseResponse<CheckPunctualityModel>> checkPunctuality(@Query("lineId") long lineId);

   /**
    * 查询线路拨打记录
    * @param request 拨打历史记录请求参数
    * @return 拨打记录
    */
   @POST("/bluewhale-shipper/line/queryCallHistory")
   Call<BaseResponse<QueryLineHisResponse>> queryCallHistory(@Body QueryLineHisRequest request);

   /**
    * POSTs a CityCodeRequest whose lat and lon are strings, so the caller decides their format and
    * precision, and wantId travels in the same body. ExpressService sends this request type to its
    * own findByLocation path.
    */
   @POST("/bluewhale-shipper/city/findByLocation")
   Call<BaseResponse<GetCityCodeResponse>> getCityCode(@Body CityCodeRequest request);

   //获取线路的推荐城市列表
   @GET("/bluewhale-shipper/line/recommend/city")
   Call<BaseResponse<RecommendCityResponse>> getRecommenedCity();

   /**
    * 广告
    */
   @GET("/bluewhale-shipper/horselamp/query")
   Call<BaseResponse<ExpressAdResponse>> searchAd(@Query("userType") int userType);
}
