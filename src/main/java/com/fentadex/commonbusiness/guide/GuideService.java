package com.fentadex.commonbusiness.guide;

import com.lorvonix.lib.network.core.Call;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 引导页 接口
 */
public interface GuideService {

    /**
     * @param params {pageCode}
     */
    @POST("/bluewhale-line/guide/fetchGuide")
    Call<GuideResponse> fetchGuide(@Body Map<String, Object> params);
}
