/*
 * Retrofit interface for the shipper-side account endpoints under /bluewhale-shipper: SMS and
 * voice login codes, SMS login, profile and audit status, account info, pre-payment, deposit,
 * withdrawal and bank cards. Each method only builds a Call, and no request is sent until the
 * caller runs execute or enqueue on it. Request objects become POST bodies through the Retrofit
 * converter, and every response is decoded as a BaseResponse around the data type. Paths start
 * with "/", so Retrofit resolves them from the base URL's host root and drops any path the base
 * URL carries.
 */
package com.ixdetor.lib_common.account.network.services;

import com.ixdetor.lib_common.account.network.model.AccountInfoResp;
import com.ixdetor.lib_common.account.network.model.BankInfoResp;
import com.ixdetor.lib_common.account.network.model.DepositResp;
import com.ixdetor.lib_common.account.network.model.LastcastComResponse;
import com.ixdetor.lib_common.account.network.model.LastcastResponse;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.account.network.model.MyInfoSimpleResponse;
import com.ixdetor.lib_common.account.network.model.PrePayResp;
import com.ixdetor.lib_common.account.network.model.UserProfile;
import com.ixdetor.lib_common.account.network.model.WithdrawResp;
import com.ixdetor.lib_common.account.network.request.AccountInfoRequest;
import com.ixdetor.lib_common.account.network.request.AddBankCardRequest;
import com.ixdetor.lib_common.account.network.request.DelBankCardRequest;
import com.ixdetor.lib_common.account.network.request.DepositRequest;
import com.ixdetor.lib_common.account.network.request.GetSmsCodeRequest;
import com.ixdetor.lib_common.account.network.request.GetVoiceCodeRequest;
import com.ixdetor.lib_common.account.network.request.LoginRegisterRequest;
import com.ixdetor.lib_common.account.network.request.PrePayRequest;
import com.ixdetor.lib_common.account.network.request.WithdrawRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * prePay sends its PrePayRequest as it stands, so genSign must run after the last field is set or
 * the posted sign no longer matches the fields. getBankInfo takes the card number as a plain
 * String and sends it as the card query parameter of a GET, e.g. card 123 becomes ?card=123;
 * Retrofit leaves out a null query value. addBankCard and delBankCard both decode their data as a
 * bare Integer, while the two code-request calls decode theirs as EmptyModel.
 */
public interface ConsignorAccountService {
    /**
     * 获取短信验证码
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-shipper/uc/loginsmscaptcha")
    Call<BaseResponse<EmptyModel>> getSmsCode(@Body GetSmsCodeRequest request);

    /**
     * 获取语音验证码
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-shipper/uc/loginvoicecaptcha")
    Call<BaseResponse<EmptyModel>> getVoiceCode(@Body GetVoiceCodeRequest request);

    /**
     * 登录注册接口
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-shipper/uc/smslogin")
    Call<BaseResponse<UserProfile>> loginRegister(@Body LoginRegisterRequest request);

    /**
     * 获得账户信息
     * @param request 请求body
     * @return
     */
    @POST("/bluewhale-shipper/account/info")
    Call<BaseResponse<AccountInfoResp>> getAccountInfo(@Body AccountInfoRequest request);

    /**
     * 获取当前用户信息(简单版)
     * @return
     */
    @GET("/bluewhale-shipper/uc/myinfosimple")
    Call<BaseResponse<MyInfoSimpleResponse>> getMySimpleInfo();

    /**
     * 获取当前用户基本信息
     *
     * @return
     */
    @GET("/bluewhale-shipper/uc/myinfoNative")
    Call<BaseResponse<MyInfoResponse>> getMyInfo();

    /**
     * 上次资料审核结果
     *
     * @return
     */
    @GET("/bluewhale-shipper/uc/audit/user/lastcase")
    Call<BaseResponse<LastcastResponse>> lastcase();

    /**
     * 上次公司认证资料审核结果
     *
     * @return
     */
    @GET("/bluewhale-shipper/uc/audit/usercompany/lastcase")
    Call<BaseResponse<LastcastComResponse>> lastcaseCompany();

    /**
     * 支付订单预支付
     */
    @POST("/bluewhale-shipper/pay/prePay")
    Call<BaseResponse<PrePayResp>> prePay(@Body PrePayRequest request);

    /**
     * 预存款
     * @param request
     * @return
     */
    @POST("/bluewhale-shipper/trade/deposit")
    Call<BaseResponse<DepositResp>> deposit(@Body DepositRequest request);

    /**
     * 提现
     * @param request
     * @return
     */
    @POST("/bluewhale-shipper/trade/withdraw")
    Call<BaseResponse<WithdrawResp>> withdraw(@Body WithdrawRequest request);

    /**
     * 添加银行卡信息
     * @param request
     * @return
     */
    @POST("/bluewhale-shipper/account/card/add")
    Call<BaseResponse<Integer>> addBankCard(@Body AddBankCardRequest request);

    /**
     * 删除银行卡信息
     * @param request
     * @return
     */
    @POST("/bluewhale-shipper/account/card/delete")
    Call<BaseResponse<Integer>> delBankCard(@Body DelBankCardRequest request);

    /**
     * 获取银行卡信息
     * @param request
     * @return
     */
    @GET("/bluewhale-shipper/bankinfo/query")
    Call<BaseResponse<BankInfoResp>> getBankInfo(@Query("card") String request);
}
