// Stand-in for the Umeng share demo module (com.umeng.soexample.share), written from the app's calls: collects the share content and hands it to Android's share intent (the platform's app when it is installed, the system chooser otherwise).
package com.umeng.soexample.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.soexample.share.config.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

public class ShareTool {

    private static final Map<String, PlatformConfig> PLATFORMS = new HashMap<>();

    protected Activity activity;
    private String url;
    private String title;
    private String description;
    private final ShareInfo<ShareTool> shareInfo = new ShareInfo<>(this);

    public static void addPlatformConfig(String platform, PlatformConfig config) {
        synchronized (PLATFORMS) {
            PLATFORMS.put(platform, config);
        }
    }

    public static void init(Context context, String appKey) {
        // 分享经由系统分享 Intent，无需友盟 appKey
    }

    public ShareTool activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ShareInfo<? extends ShareTool> shareInfo() {
        return shareInfo;
    }

    /** 分享到指定平台（如 "WEIXIN"）：已登记且已安装其客户端时直接交给它，否则弹出系统选择器 */
    public void shareTo(String platform) {
        Intent send = buildSendIntent();
        PlatformConfig config;
        synchronized (PLATFORMS) {
            config = PLATFORMS.get(platform);
        }
        if (config != null) {
            send.setPackage(config.getPackageName());
            if (send.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(send);
                return;
            }
            send.setPackage(null);
        }
        activity.startActivity(Intent.createChooser(send, title));
    }

    /** 纯文本分享：标题作主题，描述与链接作正文 */
    protected Intent buildSendIntent() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(description)) {
            text.append(description);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
    }

    /** 分享内容；每个设置方法返回所属的分享工具，以便链式调用 */
    public static class ShareInfo<T extends ShareTool> {
        private final T tool;

        ShareInfo(T tool) {
            this.tool = tool;
        }

        public T url(String url) {
            ((ShareTool) tool).url = url;
            return tool;
        }

        /** 纯文本分享带不了缩略图，地址不予使用 */
        public T thumbUrl(String thumbUrl) {
            return tool;
        }

        public T title(String title) {
            ((ShareTool) tool).title = title;
            return tool;
        }

        public T description(String description) {
            ((ShareTool) tool).description = description;
            return tool;
        }
    }
}
