/*
 * Builds a Retrofit implementation of a REST service interface from a CommonConfig, falling back
 * to the default config when none is passed. Both arguments are checked for null, and the class
 * must be an interface before anything is built.
 */
package com.ixdetor.lib_common.network.manager;

import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.network.util.Utils;

import retrofit2.Retrofit;

/**
 * 本类是通过retrofit对Restful API进行管理
 * 里面初始化了retrofit，使用者可以通过本类的getService方法拿到
 * 指定的service
 */
public class ServiceManager {
    private ServiceManager() {

    }

    /**
     * 获取service需要一个class,返回对应的service。
     *
     * @param serviceClass Service.class
     * @param <T>          Service类具体的类型。
     * @return Service接口的实现类。
     */
    public static <T> T getService(Class<T> serviceClass) {
        return getService(CommonConfig.getDefault(), serviceClass);
    }

    public static <T> T getService(CommonConfig config, Class<T> serviceClass) {
        Utils.checkNotNull(config, "config can't be null");
        Utils.checkNotNull(serviceClass, "serviceClass can't be null");
        // Checked up front so a concrete class fails here with a plain message instead of inside
        // Retrofit's create.
        if (!serviceClass.isInterface()) {
            throw new IllegalArgumentException("service must be an interface!");
        }

        // Each call builds a new OkHttp client and Retrofit instance from the config's builders,
        // so nothing is cached between calls.
        Retrofit retrofit = config.retrofitBuilder()
                .client(config.okHttpBuilder().build())
                .build();

        return retrofit.create(serviceClass);
    }
}
