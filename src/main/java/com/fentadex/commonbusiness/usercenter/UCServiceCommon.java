/*
 * Retrofit interface for the user center. getAccountList POSTs an AccountListReq as the JSON body
 * and returns a Call whose result type is AccountListResp.
 */
package com.fentadex.commonbusiness.usercenter;

import com.fentadex.commonbusiness.usercenter.accountlist.AccountListReq;
import com.fentadex.commonbusiness.usercenter.accountlist.AccountListResp;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户中心 接口
 */
public interface UCServiceCommon {

    @POST("/bluewhale-line/account/getAccountList")
    Call<AccountListResp> getAccountList(@Body AccountListReq request);
}
