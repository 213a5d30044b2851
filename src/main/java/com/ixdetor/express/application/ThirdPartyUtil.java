/*
 * Third-party hooks. In this build init and addNetworkInterceptor do nothing, and isRelease always
 * returns true.
 */
package com.ixdetor.express.application;

import android.app.Application;

import okhttp3.OkHttpClient;

public class ThirdPartyUtil {

    public static void init(Application application) {
    }

    public static void addNetworkInterceptor(OkHttpClient.Builder okHttpBuilder) {
    }

    public static boolean isRelease() {
        return true;
    }

}
