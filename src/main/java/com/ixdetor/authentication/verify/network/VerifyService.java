/*
 * Retrofit interface with two POSTs. submitVerify sends a VerifyRequest to the personal audit
 * path, and submitCompanyVerify sends a VerifyCompanyRequest to the company audit path.
 */
package com.ixdetor.authentication.verify.network;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerifyService {

  @POST("/bluewhale-line/uc/audit/user/profile/upload")
  Call<BaseResponse> submitVerify(@Body VerifyRequest request);

  @POST("/bluewhale-line/uc/audit/usercompany/profile/upload")
  Call<BaseResponse> submitCompanyVerify(@Body VerifyCompanyRequest request);

}
