package com.ixdetor.lib_common.init;

import com.lorvonix.lib.network.core.Call;

import retrofit2.http.GET;

/**
 * 启动配置接口：默认配置和目录字典
 */
public interface InitService {

    /**
     * 默认配置(客服电话、协议地址、H5地址、限价等)
     */
    @GET("/bluewhale-line/init/config")
    Call<InitResponse> initConfig();

    /**
     * 目录字典(货物类型、货物名称、包装方式、备注标签)
     */
    @GET("/bluewhale-line/dictionary/queryAll")
    Call<DictonaryResponse> queryAll();
}
