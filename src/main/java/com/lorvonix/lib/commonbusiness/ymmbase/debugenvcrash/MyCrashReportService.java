/*
 * Retrofit service that POSTs a CrashModel as the body to a URL given on each call, returning a
 * Call of BaseResponse.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.debugenvcrash;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MyCrashReportService {

    @POST
    Call<BaseResponse> report(@Url String url, @Body CrashModel crashModel);
}
