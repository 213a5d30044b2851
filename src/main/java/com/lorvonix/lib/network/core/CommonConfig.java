/*
 * Holds the Retrofit and OkHttp builders that ServiceManager turns into service instances, plus
 * one process-wide default read through getDefault, which throws until setDefaultConfig stores a
 * non-null config. Both builders are changed in place, so base URL, interceptor and timeout
 * changes reach every client built afterwards. Timeouts passed to setTimeout are copied onto the
 * OkHttp builder each time okHttpBuilder is called, not when they are set.
 */
package com.lorvonix.lib.network.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * @description: 通用配置信息，包国Retrofit2配置信息和OkHttp配置信息
 * @menu: 请求配置
 */

public class CommonConfig {

    private Retrofit.Builder mRetrofitBuilder;

    private OkHttpClient.Builder mOkHttpBuilder;

    /**
     * Volatile so a default stored on one thread is seen by getDefault on another; there is no
     * locking, and the last setDefaultConfig wins.
     */
    private static volatile CommonConfig sDefaultConfig;

    private TimeoutConfig timeoutCfg;

    public CommonConfig(@NonNull Retrofit.Builder retrofitBuilder, @Nullable OkHttpClient.Builder okHttpBuilder) {
        mRetrofitBuilder = retrofitBuilder;
        // Only the OkHttp builder gets a fallback: a fresh builder replaces null, so okHttpBuilder
        // and the interceptor methods use it without a null check.
        mOkHttpBuilder = okHttpBuilder != null ? okHttpBuilder : new OkHttpClient.Builder();
    }

    public static CommonConfig getDefault() {
        if (sDefaultConfig == null) {
            throw new IllegalStateException("default config is not init, please call CommonConfig.init() method first");
        }
        return sDefaultConfig;
    }

    /**
     * 设置默认配置
     * 建议在Application中初始化，请务必初始化
     *
     * @param defaultConfig 配置
     */
    public static void setDefaultConfig(CommonConfig defaultConfig) {
        sDefaultConfig = defaultConfig;
    }

    /**
     * 获取retrofit构造器
     *
     * @return retrofit构造器
     */
    public Retrofit.Builder retrofitBuilder() {
        return mRetrofitBuilder;
    }

    /**
     * 获取设置的baseUrl
     */
    public String getBaseUrl() {
        // Builds a throwaway Retrofit just to read the URL back, so Retrofit throws
        // IllegalStateException here if no base URL has been set yet.
        return mRetrofitBuilder.build().baseUrl().toString();
    }

    /**
     * 设置baseUrl
     */
    public CommonConfig setBaseUrl(String baseUrl) {
        mRetrofitBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * 获取ok http构造器
     *
     * @return ok http构造器
     */
    public OkHttpClient.Builder okHttpBuilder() {
        // Each non-null part overwrites the builder's value and a null part keeps the earlier one;
        // with read set to 10 SECONDS and connect null, only readTimeout changes.
        if (timeoutCfg != null) {
            HttpTimeout httpTimeout = timeoutCfg.timeout();
            if (httpTimeout.getConnectTimeout() != null) {
                mOkHttpBuilder.connectTimeout(httpTimeout.getConnectTimeout().getTime(), httpTimeout.getConnectTimeout().getTimeUnit());
            }
            if (httpTimeout.getReadTimeout() != null) {
                mOkHttpBuilder.readTimeout(httpTimeout.getReadTimeout().getTime(), httpTimeout.getReadTimeout().getTimeUnit());
            }
            if (httpTimeout.getWriteTimeout() != null) {
                mOkHttpBuilder.writeTimeout(httpTimeout.getWriteTimeout().getTime(), httpTimeout.getWriteTimeout().getTimeUnit());
            }
        }
        return mOkHttpBuilder;
    }

    /**
     * 添加Http的应用拦截器
     *
     * @param asFirstInterceptor 是否作为第一个应用拦截器存在
     * @param interceptor        拦截器
     */
    @Deprecated
    public void addApplicationInterceptor(boolean asFirstInterceptor, Interceptor interceptor) {
        if (interceptor != null) {
            if (asFirstInterceptor) {
                // Index 0 puts it ahead of interceptors already added, so it runs first in the
                // application chain; a null interceptor is ignored.
                mOkHttpBuilder.interceptors().add(0, interceptor);
            } else {
                mOkHttpBuilder.addInterceptor(interceptor);
            }
        }
    }

    /**
     * 添加Http的网络拦截器
     *
     * @param asFirstInterceptor 是否作为第一个网络拦截器存在
     * @param interceptor        拦截器
     */
    @Deprecated
    public void addNetworkInterceptor(boolean asFirstInterceptor, Interceptor interceptor) {
        if (interceptor != null) {
            if (asFirstInterceptor) {
                mOkHttpBuilder.networkInterceptors().add(0, interceptor);
            } else {
                mOkHttpBuilder.addNetworkInterceptor(interceptor);
            }
        }
    }

    /**
     * 设置全局超时时间
     */
    public CommonConfig setTimeout(TimeoutConfig timeoutCfg) {
        // Only stored; it takes effect at the next okHttpBuilder call, and setting null leaves
        // timeouts already copied onto the builder in place.
        this.timeoutCfg = timeoutCfg;
        return this;
    }
}
