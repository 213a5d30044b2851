// Stand-in for the Umeng share demo module (com.umeng.soexample.share.config), written from the app's calls: the WeChat platform registration.
package com.umeng.soexample.share.config;

public class WeiXinConfig extends PlatformConfig {

    public WeiXinConfig(String appId, String appSecret) {
    }

    @Override
    public String getPackageName() {
        return "com.tencent.mm";
    }
}
