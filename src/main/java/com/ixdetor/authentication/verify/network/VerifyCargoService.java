/*
 * Retrofit interface whose single POST sends a VerifyCompanyRequest as the body to the shipper
 * company audit path.
 */
package com.ixdetor.authentication.verify.network;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerifyCargoService {


  @POST("/bluewhale-shipper/uc/audit/usercompany/profile/upload")
  Call<BaseResponse> submitCompanyVerify(@Body VerifyCompanyRequest request);

}
