/*
 * Base Android application that, on creation, registers the security provider and listener, builds
 * one shared OkHttp and Retrofit setup and installs it as the default CommonConfig, and then sets
 * log levels. Subclasses supply the server URL, debug and log switches, and the security objects,
 * and they attach the built-in interceptors through setAppInterceptors. Statistics from the
 * statistics interceptor are passed back to this application's onReceiveNetworkStatistics. Request
 * timeouts come from YmmTimeoutConfig, which is asked for a value and picks one from the current
 * network type.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.lorvonix.lib.commonbusiness.network.interceptors.StatisticsInterceptor;
import com.lorvonix.lib.commonbusiness.network.statistics.HttpStatistics;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DNS;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DNSInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.YmmCallAdapterFactory;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.AdjustTimeInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.CommonInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.statistics.NetworkStatisticsProcessor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.statistics.NetworkStatisticsProcessorV2;
import com.lorvonix.lib.commonbusiness.ymmbase.security.AppProvider;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityStatusListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.network.core.HttpTimeout;
import com.lorvonix.lib.network.core.Timeout;
import com.lorvonix.lib.network.core.TimeoutConfig;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class YMMApplication extends MultiDexApplication implements NetworkStatisticsProcessor, NetworkStatisticsProcessorV2, BaseApplication {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CONNECTION_POOL_SZIE = 10;
    private static final int CONNECTION_ALIVE_TIME_IN_MINUTES = 1;

    /**
     * Scales with processor count: a device reporting 4 processors allows 4 * 2 + 1 = 9 concurrent
     * requests per host. The dispatcher's overall request limit is left unchanged.
     */
    private static final int MAXIMUM_REQUEST_PER_HOST = CPU_COUNT * 2 + 1;

    /**
     * Logging is set up last, so anything LogUtil or LogUtils is asked to log during security or
     * network setup runs before their debug level is chosen.
     */
    public void onCreate() {
        super.onCreate();
        initSecurityCenter();
        initNetwork();
        initLog();
    }

    /**
     * Release builds turn LogUtils off entirely and debug builds let every level through. LogUtil
     * follows the same isDebug flag.
     */
    protected void initLog() {
        LogUtil.setDebugMode(isDebug());

        if (!isDebug()) {
            LogUtils.init(LogUtils.LogLevel.NONE);
        } else {
            LogUtils.init(LogUtils.LogLevel.ALL);
        }
    }

    public int getAppIcon() {
        return R.drawable.app_icon_64x64;
    }

    /**
     * Only consulted in debug builds; returning null makes the proxy selector fall back to the
     * system default.
     */
    protected Proxy getProxySetting() {
        return null;
    }

    /**
     * Interceptors are added first, and then the dispatcher, the connection pool, DNS and the
     * proxy are set on the same builder. The pool keeps up to CONNECTION_POOL_SZIE idle
     * connections for CONNECTION_ALIVE_TIME_IN_MINUTES minute each. Requests run on the shared
     * network thread executor.
     */
    private void initNetwork() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        appendInterceptors(okHttpBuilder);

        Dispatcher dispatcher = new Dispatcher(ExecutorUtils.networkThreadExecutor());
        dispatcher.setMaxRequestsPerHost(MAXIMUM_REQUEST_PER_HOST);
        okHttpBuilder.dispatcher(dispatcher);
        okHttpBuilder.connectionPool(new ConnectionPool(CONNECTION_POOL_SZIE, CONNECTION_ALIVE_TIME_IN_MINUTES, TimeUnit.MINUTES));
        okHttpBuilder.dns(new DNS());
        setNetworkProxy(okHttpBuilder);

        CommonConfig.setDefaultConfig(
                new CommonConfig(new Retrofit.Builder()
                        .baseUrl(getWebSvrUrl())
                        .addCallAdapterFactory(new YmmCallAdapterFactory())
                        .addConverterFactory(GsonConverterFactory.create()),
                        okHttpBuilder).setTimeout(new YmmTimeoutConfig(this)));
    }

    /**
     * Order matters: CommonInterceptor, then HTTP logging (full bodies only when
     * isNetworkLogOpen), then AdjustTimeInterceptor. The list is unmodifiable, so a subclass that
     * wants to change it must copy it first.
     */
    private List<Interceptor> getBuildInAppInterceptors() {
        List<Interceptor> buildInInterceptors = new ArrayList<>();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        if (isNetworkLogOpen()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        buildInInterceptors.add(new CommonInterceptor());
        buildInInterceptors.add(loggingInterceptor);
        if (isEncryptLogOpen()) {
            buildInInterceptors.add(loggingInterceptor);
        }
        buildInInterceptors.add(new AdjustTimeInterceptor());
        return Collections.unmodifiableList(buildInInterceptors);
    }

    /**
     * OkHttp runs application interceptors in the order they are added, so anything
     * setAppInterceptors adds comes before the statistics interceptor. DNSInterceptor is a network
     * interceptor and so runs only once a connection is about to be used.
     */
    private void appendInterceptors(OkHttpClient.Builder okHttpBuilder) {
        setAppInterceptors(okHttpBuilder, getBuildInAppInterceptors());
        appendNetworkStatisticsInterceptor(okHttpBuilder);

        okHttpBuilder.addNetworkInterceptor(new DNSInterceptor());
    }

    private void appendNetworkStatisticsInterceptor(OkHttpClient.Builder okHttpBuilder) {
        // The anonymous monitor keeps a reference to this application and forwards each
        // HttpStatistics record to onReceiveNetworkStatistics.
        okHttpBuilder.addInterceptor(new StatisticsInterceptor(new StatisticsInterceptor.HttpStatisticsMonitor() {
            @Override
            public void onHttpStatisticsDataReceived(HttpStatistics httpStatistics) {
                YMMApplication.this.onReceiveNetworkStatistics(httpStatistics);
            }
        }));
    }

    private void setNetworkProxy(OkHttpClient.Builder okHttpBuilder) {
        // The selector is asked each time a route is chosen. Release builds always go direct and
        // ignore even the system proxy, while debug builds use getProxySetting or else the system
        // default.
        okHttpBuilder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!isDebug()) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                } else if (getProxySetting() != null) {
                    return Collections.singletonList(getProxySetting());
                } else {
                    return ProxySelector.getDefault().select(uri);
                }
            }

            // Connection failures are not reported back, so the selector never drops a failing
            // proxy.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    private void initSecurityCenter() {
        // The base context is passed because onCreate runs before any activity exists. The
        // provider and listener come from the subclass.
        SecurityCenter.init(getBaseContext());
        SecurityCenter.getInstance().setProvider(getAppProvider());
        SecurityCenter.getInstance().setSecurityStatusListener(getSecurityStatusListener());
    }

    protected abstract AppProvider getAppProvider();

    protected abstract SecurityStatusListener getSecurityStatusListener();

    protected abstract String getWebSvrUrl();

    protected abstract void initCallInterceptors();

    protected abstract boolean isDebug();

    protected abstract boolean isEncryptLogOpen();

    public abstract boolean isLoginUrl(String url);

    protected abstract boolean isNetworkLogOpen();

    public abstract void killMySelf();

    public abstract void sendEventLog(String category, String action, String label, Map<String, String> value);

    protected abstract boolean useEncryptedNetwork();

    protected abstract void setAppInterceptors(OkHttpClient.Builder okHttpBuilder, List<Interceptor> interceptors);

    /**
     * Supplies the per-request timeout from network type: 15000 ms on 2G or 3G and 10000 ms on
     * every other type, including unknown. Both HttpTimeout objects are built once and shared.
     */
    public static class YmmTimeoutConfig implements TimeoutConfig {

        private static final long TIMEOUT_SHORT = 10000;
        private static final long TIMEOUT_NORMAL = 15000;

        private static final HttpTimeout SHORT_TIMEOUT = new HttpTimeout.Builder().timeout(new Timeout(TIMEOUT_SHORT, TimeUnit.MILLISECONDS)).build();
        private static final HttpTimeout NORMAL_TIMEOUT = new HttpTimeout.Builder().timeout(new Timeout(TIMEOUT_NORMAL, TimeUnit.MILLISECONDS)).build();

        /**
         * Set to the application itself by initNetwork, so holding it does not keep an activity
         * alive.
         */
        private Context context;

        public YmmTimeoutConfig(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public HttpTimeout timeout() {
            // The network type is read on every call, so a switch from Wi-Fi to 3G takes effect on
            // the next request.
            NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(context);
            if (networkType == NetworkUtil.NetworkType._3G || networkType == NetworkUtil.NetworkType._2G) {
                return NORMAL_TIMEOUT;
            }
            return SHORT_TIMEOUT;
        }
    }
}
