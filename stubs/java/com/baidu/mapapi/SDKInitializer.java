// Stand-in for the Baidu map SDK (com.baidu.mapapi), written from the app's calls: keeps the application context the map classes load resources with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** 未初始化时抛出 IllegalStateException，与真实 SDK 一样要求先调用 initialize */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        }
        return sContext;
    }
}
