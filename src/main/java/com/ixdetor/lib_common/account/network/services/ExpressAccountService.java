/*
 * Retrofit interface for the same login, profile, audit-status and account-info calls as the
 * shipper service, routed under /bluewhale-line, plus a cargo phone-number lookup; it has no
 * payment, deposit, withdrawal or bank-card calls. It reuses the shared request and response
 * models, so a change to one of them affects both services. As there, each method returns an
 * unsent Call whose data is wrapped in BaseResponse.
 */
package com.ixdetor.lib_common.account.network.services;

import com.ixdetor.lib_common.account.network.api.CargoPhoneResponse;
import com.ixdetor.lib_common.account.network.model.AccountInfoResp;
import com.ixdetor.lib_common.account.network.model.LastcastComResponse;
import com.ixdetor.lib_common.account.network.model.LastcastResponse;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.account.network.model.MyInfoSimpleResponse;
import com.ixdetor.lib_common.account.network.model.UserProfile;
import com.ixdetor.lib_common.account.network.request.AccountInfoRequest;
import com.ixdetor.lib_common.account.network.request.GetSmsCodeRequest;
import com.ixdetor.lib_common.account.network.request.GetVoiceCodeRequest;
import com.ixdetor.lib_common.account.network.request.LoginRegisterRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every path begins with "/" and is resolved from the base URL's host root, so one base URL can
 * serve both this interface and the shipper one. getCargoPhone posts a CargoPhoneRequest and
 * decodes its data as CargoPhoneResponse; the other calls match the shipper ones in body and
 * response types.
 */
public interface ExpressAccountService {
    /**
     * 获取短信验证码
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-line/uc/loginsmscaptcha")
    Call<BaseResponse<EmptyModel>> getSmsCode(@Body GetSmsCodeRequest request);

    /**
     * 获取语音验证码
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-line/uc/loginvoicecaptcha")
    Call<BaseResponse<EmptyModel>> getVoiceCode(@Body GetVoiceCodeRequest request);

    /**
     * 登录注册接口
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-line/uc/smslogin")
    Call<BaseResponse<UserProfile>> loginRegister(@Body LoginRegisterRequest request);

    /**
     * 获取当前用户信息(简单版)
     * @return
     */
    @GET("/bluewhale-line/uc/myinfosimple")
    Call<BaseResponse<MyInfoSimpleResponse>> getMySimpleInfo();

    /**
     * 获取当前用户信息
     *
     * @return
     */
    @GET("/bluewhale-line/uc/myinfoNative")
    Call<BaseResponse<MyInfoResponse>> getMyInfo();
    /**
     * 上次资料审核结果
     *
     * @return
     */
    @GET("/bluewhale-line/uc/audit/user/lastcase")
    Call<BaseResponse<LastcastResponse>> lastcase();

    /**
     * 上次公司认证资料审核结果
     *
     * @return
     */
    @GET("/bluewhale-line/uc/audit/usercompany/lastcase")
    Call<BaseResponse<LastcastComResponse>> lastcaseCompany();

    /**
     * 获得账户信息
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-line/account/info")
    Call<BaseResponse<AccountInfoResp>> getAccountInfo(@Body AccountInfoRequest request);

    /**
     * 获取货源电话号码
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-line//cargo/get/cargo/phone")
    Call<BaseResponse<CargoPhoneResponse>> getCargoPhone(@Body CargoPhoneRequest request);
}
