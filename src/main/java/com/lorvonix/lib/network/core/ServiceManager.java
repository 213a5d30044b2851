/*
 * Creates Retrofit service proxies from a CommonConfig, using CommonConfig.getDefault() when none
 * is passed.
 */
package com.lorvonix.lib.network.core;

import com.lorvonix.lib.network.util.Utils;

import retrofit2.Retrofit;

/**
 * @description: 服务管理
 * @menu: 核心
 */

public final class ServiceManager {

    private ServiceManager() {
    }


    public static <T> T getService(Class<T> serviceClass) {
        return getService(CommonConfig.getDefault(), serviceClass);
    }

    /**
     * 获取服务
     */
    public static <T> T getService(CommonConfig config, Class<T> serviceClass) {
        Utils.checkNotNull(config, "config can't be null");
        Utils.checkNotNull(serviceClass, "serviceClass can't be null");

        // 检验是否是接口
        if (!serviceClass.isInterface()) {
            throw new IllegalArgumentException("service must be an interface!");
        }
        // A new OkHttpClient and Retrofit are built on every call from the config's shared
        // builders, so config changes reach only services created afterwards; client() also stores
        // this client on the shared Retrofit builder.
        Retrofit retrofit = config.retrofitBuilder()
                .client(config.okHttpBuilder().build())
                .build();
        return retrofit.create(serviceClass);
    }
}
