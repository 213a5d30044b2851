// Stand-in for the Umeng share demo module (com.umeng.soexample.share.config), written from the app's calls: the QQ platform registration.
package com.umeng.soexample.share.config;

public class QQConfig extends PlatformConfig {

    public QQConfig(String appId, String appKey) {
    }

    @Override
    public String getPackageName() {
        return "com.tencent.mobileqq";
    }
}
