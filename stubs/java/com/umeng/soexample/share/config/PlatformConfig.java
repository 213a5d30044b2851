// Stand-in for the Umeng share demo module (com.umeng.soexample.share.config), written from the app's calls: a share platform's registration, reduced to the package of the platform's app (the system share intent needs no app id or key).
package com.umeng.soexample.share.config;

public abstract class PlatformConfig {

    /** 该平台客户端的包名，分享时直接交给它 */
    public abstract String getPackageName();
}
