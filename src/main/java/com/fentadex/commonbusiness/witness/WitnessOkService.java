/*
 * Retrofit endpoint that POSTs an IdRequest body to the witness-order path and returns a Call
 * producing WitnessData.
 */
package com.fentadex.commonbusiness.witness;

import com.fentadex.commonbusiness.requests.IdRequest;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WitnessOkService {

    @POST("/bluewhale-line/order/witnessOrder")
    Call<WitnessData> witnessOrder(@Body IdRequest request);
}
