// Stand-in for the Umeng common SDK (com.umeng.commonsdk), written from the app's calls: holds the log switch that MobclickAgent reads (nothing is uploaded, so app key, device type and encryption have nothing to act on).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static volatile boolean sLogEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        // 统计只记在本机内存里，无需设备类型与推送密钥
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        // 不上传数据，无需加密
    }

    public static boolean isDebugLog() {
        return sLogEnabled;
    }
}
