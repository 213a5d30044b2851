/*
 * Defines three selectable server environments, Release, Dev and QA, and keeps the current one in
 * a shared ConfigHolder. load picks the environment by a name stored in preferences, falling back
 * to QA for debug and to RELEASE otherwise. The observer writes the new name under the debug key
 * each time the current config changes. getRestUrl and getFileUrl do not simply return the
 * constructor fields. The REST address comes from SpUtil developer switches or a fixed online
 * address, and both can be replaced by the app.server.url system property.
 */
package com.ixdetor.authentication.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdetor.lib_common.utils.SpUtil;

public class UrlConfig extends AbsConfig {
    private static final String DEBUG_SP_KEY = "URL_CONFIG_NAME_DEBUG_SPK";
    private static final String RELEASE_SP_KEY = "URL_CONFIG_NAME_RELEASE_SPK";

    /**
     * Constructor argument order is name, REST, file, log address, pay path and config URLs.
     */
    public static final UrlConfig RELEASE = new UrlConfig("Release", "https://dev.cargo-platform.example", "http://image.freight-service.example", "http://log.freight-service.example/", "/pay/",
            new String[]{"http://www.freight-service.example/", "http://api.transport-api.example/"});
    public static final UrlConfig DEV = new UrlConfig("Dev", "https://dev.cargo-platform.example", "https://devimage.freight-service.example", "http://dev.freight-service.example/swallow/", "/pay-app/",
            new String[]{"http://192.168.199.67:8087/", "http://192.168.199.68:8087/"});
    public static final UrlConfig QA = new UrlConfig("QA", "http://qa.freight-service.example", "http://192.168.199.130", "http://qa.freight-service.example/swallow/", "/pay-app/",
            new String[]{"http://qa.freight-service.example/", "http://192.168.199.136:8087/"});

    /**
     * Static fields initialize in textual order, so the three instances exist before HOLDER starts
     * with RELEASE as current.
     */
    private static final ConfigHolder<UrlConfig> HOLDER = new ConfigHolder<>(RELEASE);

    static {
        // Runs before the observer is set, so registering the built-in configs persists nothing.
        HOLDER.addConfigs(RELEASE, DEV, QA);
        HOLDER.setObserver(new ConfigObserver<UrlConfig>() {
            @Override
            public void onConfigChanged(UrlConfig newConfig, UrlConfig oldConfig) {
                // Only DEBUG_SP_KEY is written, whichever key load read from, while RELEASE_SP_KEY
                // is only read.
                getPreference().putString(DEBUG_SP_KEY, newConfig.getName());
            }
        });
    }

    private String logUrl;
    /**
     * 支付方式
     */
    private String payMethod;

    private String restUrl;
    private String fileUrl;
    private String[] configUrl;

    public UrlConfig(@NonNull String name, String restUrl, String fileUrl, String logUrl, String payMethod, String[] configUrl) {
        super(name);
        this.restUrl = restUrl;
        this.fileUrl = fileUrl;
        this.logUrl = logUrl;
        this.payMethod = payMethod;
        this.configUrl = configUrl;
    }


    public static void load(boolean isDebug) {
        // A missing or unknown stored name makes findConfig return null, which leads to the
        // fallback below.
        UrlConfig config = HOLDER.findConfig(getPreference()
                .getString(isDebug ? DEBUG_SP_KEY : RELEASE_SP_KEY, null));

        if (config != null) {
            HOLDER.setCurrent(config);
        } else {
            // Whenever setCurrent notifies the observer, the chosen name is stored under
            // DEBUG_SP_KEY, even when isDebug is false.
            HOLDER.setCurrent(isDebug ? QA : RELEASE);
        }
    }

    public static UrlConfig getCurrent() {
        return HOLDER.getCurrent();
    }

    public static ConfigHolder<UrlConfig> getHolder() {
        return HOLDER;
    }


    /**
     * Built from getRestUrl, so it follows environment switches and the app.server.url override.
     */
    public static String getPayQuoteUrl() {
        return UrlConfig.getCurrent().getRestUrl() + "/logistics/pay/quotedesc.html";//报价规则
    }

    public static String getPayMoreUrl() {
        return UrlConfig.getCurrent().getRestUrl() + "/logistics/pay/transactiondesc.html";//更多费用说明
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getPayMethod() {
        return payMethod;
    }

    /**
     * Values compared with the "env" preference in getEnvRestUrl.
     */
    public static class IHostTypes {
        public static final String TEST = "TEST";
        public static final String GREY = "GREY";
        public static final String DEV = "DEV";
        public static final String ONLINE = "ONLINE";
    }

    /**
     * 设置 app.server.url（系统属性）时，线上 REST 地址与文件地址都指向它，例如本机的后端替身
     */
    private static String serverSetting() {
        // Read on every call, so setting the property at runtime takes effect on the next lookup.
        return System.getProperty("app.server.url");
    }

    private static final String ONLINE_REST_URL = "https://www.cargo-platform.example";

    /**
     * 开发者选项切到的 DEV、TEST 环境保持原地址，线上地址在设置了 app.server.url 时换成它
     */
    public String getRestUrl() {
        String url = getEnvRestUrl();
        // The override applies only when the environment address equals the online address. For
        // example, with env DEV switched on, the dev address is kept even if the property is set.
        return ONLINE_REST_URL.equals(url) && !TextUtils.isEmpty(serverSetting()) ? serverSetting() : url;
    }

    private String getEnvRestUrl() {
        // Both switches must be on. Then env picks the address, and GREY, ONLINE and any unknown
        // value all map to the online address. With either switch off, both comparisons against
        // "release" are false, so the online address is returned.
        if(SpUtil.getBoolean("allEnvSwitch", false) && SpUtil.getBoolean("netEnvSwitch", false)){
            String env = SpUtil.getString("env", "");
            switch (env) {
                case IHostTypes.DEV:
                    return "https://dev.cargo-platform.example";
                case IHostTypes.TEST:
                    return "http://qa.cargo-platform.example";
                case IHostTypes.GREY:
                    return "https://www.cargo-platform.example";
                case IHostTypes.ONLINE:
                    return "https://www.cargo-platform.example";
                default:
                    return "https://www.cargo-platform.example";
            }
        }else {
            // build type is fixed to "release" in this build
            return "debugProguard".equals("release") ? "https://dev.cargo-platform.example" : (("debug".equals("release")) ? "https://dev.cargo-platform.example" : "https://www.cargo-platform.example");
        }

    }

    public String getFileUrl() {
        // Unlike getRestUrl, the property replaces the stored file address in every environment.
        return TextUtils.isEmpty(serverSetting()) ? fileUrl : serverSetting();
    }

    /**
     * Returns the array passed to the constructor itself, not a copy.
     */
    public String[] getConfigUrl() {
        return configUrl;
    }
}
