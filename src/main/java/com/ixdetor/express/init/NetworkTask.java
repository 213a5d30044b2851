/*
 * Startup task that builds the app-wide HTTP stack. It configures an OkHttp builder with
 * interceptors, dispatcher, pool, DNS and a proxy selector, wraps it with a Retrofit builder, and
 * stores both as CommonConfig's default. It then reads that builder back to install the platform
 * default TLS trust manager. It also registers URI error-code mapping, pre-call interceptors and
 * client header params. Subclasses can override the protected flags and hooks to turn on logging,
 * encryption, debug proxying or a different base URL.
 */
package com.ixdetor.express.init;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.fentadex.logistics.network.YmmErrorHelper;
import com.fentadex.logistics.network.YmmUriCode;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ClientParams;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DNS;
import com.lorvonix.lib.commonbusiness.ymmbase.network.DNSInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ProxyManager;
import com.lorvonix.lib.commonbusiness.ymmbase.network.XProxy;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallInterceptorMgr;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.YmmCallAdapterFactory;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.CallInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.NetworkStateCheckInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorMessageHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.UriCodeManager;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.AddIdInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.AdjustTimeInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.CommonInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.EncryptInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor.HeaderInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;
import com.lorvonix.lib.init.InitTask;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.network.core.HttpTimeout;
import com.lorvonix.lib.network.core.Timeout;
import com.lorvonix.lib.network.core.TimeoutConfig;
import com.lorvonix.lib.util.thread.ExecutorUtils;
import com.ixdetor.authentication.utils.UrlConfig;
import com.ixdetor.express.application.ThirdPartyUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkTask implements InitTask {


    /**
     * At most 10 idle connections are kept in the pool, each for up to 1 minute.
     */
    private static final int CONNECTION_POOL_SZIE = 10;
    private static final int CONNECTION_ALIVE_TIME_IN_MINUTES = 1;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Per-host concurrency limit. For example, 4 cores give 4*2+1 = 9 requests per host, and 8
     * cores give 17.
     */
    private static final int MAXIMUM_REQUEST_PER_HOST = CPU_COUNT * 2 + 1;

    /**
     * Error codes from responses are mapped through YmmUriCode, with its debug mode off, and
     * YmmErrorHelper supplies the default error message.
     */
    private static void initNetErrorHandler() {
        YmmUriCode.INSTANCE.setDebug(false);
        UriCodeManager.setMapper(YmmUriCode.INSTANCE);
        ErrorMessageHolder.setErrorMessage(YmmErrorHelper.ERROR_MESSAGE);
    }

    @Override
    public void init() {
        // initNetwork must come before initNetworkConnection, which reads the builder back from
        // CommonConfig.getDefault().
        initNetwork();
        initNetworkConnection();
        initNetErrorHandler();
        initCallInterceptors();
        // The same HeaderInterceptor singleton already added to the client gets its client params
        // here, after the builder is configured.
        HeaderInterceptor.getInstance().setParams(new ClientParams.Builder().setAppContext(ContextUtil.get()).build());
    }

    private void initNetwork() {

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        // Interceptors are added before the other builder settings; their order decides how a
        // request passes through them.
        appendInterceptors(okHttpBuilder);

        Dispatcher dispatcher;
        // Calls run on the shared network executor instead of OkHttp's own thread pool.
        dispatcher = new Dispatcher(ExecutorUtils.networkThreadExecutor());
        dispatcher.setMaxRequestsPerHost(MAXIMUM_REQUEST_PER_HOST);
        okHttpBuilder.dispatcher(dispatcher);
        okHttpBuilder.connectionPool(new ConnectionPool(CONNECTION_POOL_SZIE, CONNECTION_ALIVE_TIME_IN_MINUTES, TimeUnit.MINUTES));
        // Host lookups go through the library DNS class, and DNSInterceptor is added as a network
        // interceptor in appendInterceptors.
        okHttpBuilder.dns(new DNS());
        setNetworkProxy(okHttpBuilder);

        // One Gson converter with default settings serves every Retrofit service built from this
        // config.
        Converter.Factory converterFactory = GsonConverterFactory.create(new GsonBuilder().create());

        // The Retrofit and OkHttp builders are stored unbuilt in the default CommonConfig, along
        // with a timeout config that depends on network type.
        CommonConfig.setDefaultConfig(
                new CommonConfig(
                        new Retrofit.Builder()
                                .baseUrl(getWebSvrUrl())
                                .addCallAdapterFactory(new YmmCallAdapterFactory())
                                .addConverterFactory(converterFactory),
                        okHttpBuilder
                ).setTimeout(new YmmTimeoutConfig(ContextUtil.get())));
    }

    private void appendInterceptors(OkHttpClient.Builder okHttpBuilder) {
        // Application interceptors come first, then DNSInterceptor as a network interceptor, then
        // whatever ThirdPartyUtil adds, which is nothing in this build.
        setAppInterceptors(okHttpBuilder, getBuildInAppInterceptors());
        okHttpBuilder.addNetworkInterceptor(new DNSInterceptor());
        ThirdPartyUtil.addNetworkInterceptor(okHttpBuilder);
    }

    /**
     * Header and id interceptors always come first, followed by the built-in list in its given
     * order. The isNotEmpty guard lets an override pass null or an empty list.
     */
    protected void setAppInterceptors(OkHttpClient.Builder okBuilder, List<Interceptor> buildInInterceptors) {
        okBuilder.addInterceptor(HeaderInterceptor.getInstance());
        okBuilder.addInterceptor(new AddIdInterceptor());
        if (CollectionUtil.isNotEmpty(buildInInterceptors)) {
            for (Interceptor interceptor : buildInInterceptors) {
                okBuilder.addInterceptor(interceptor);
            }
        }
    }

    private void setNetworkProxy(OkHttpClient.Builder okHttpBuilder) {
        // With isDebug false, select always returns NO_PROXY, so requests connect directly and
        // ignore any system proxy.
        okHttpBuilder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // In debug, a configured proxy wins; otherwise the platform default selector
                // decides. getProxySetting is evaluated twice here.
                if (isDebug()) {
                    return getProxySetting() != null ? Collections.singletonList(getProxySetting())
                            : ProxySelector.getDefault().select(uri);
                } else {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
            }

            // Left empty, so proxy connection failures are not recorded.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {

            }
        });
    }

    /**
     * @return true to route requests through the configured proxy
     */
    protected boolean isDebug() {
        // Subclasses return true to enable the proxy path in setNetworkProxy.
        return false;
    }

    /**
     * @return proxy if you want to use proxy
     */
    protected Proxy getProxySetting() {
        // A proxy from ProxyManager with a URI takes priority. Otherwise getDefaultProxySetting
        // returns null, and select falls back to the default selector.
        XProxy proxy = ProxyManager.getProxy();
        if (proxy != null && proxy.getUri() != null) {
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getUri().getHost(), proxy.getUri().getPort()));
        }

        return getDefaultProxySetting();
    }

    /**
     * Fallback used when ProxyManager has no proxy URI. Null here makes the debug selector use the
     * platform default.
     */
    protected Proxy getDefaultProxySetting() {
        return null;
    }

    /**
     * A network state check runs before each call executes; no interceptors run after execution.
     */
    protected void initCallInterceptors() {
        CallInterceptorMgr.configCallInterceptors(new CallInterceptorMgr.Proxy() {
            @Override
            public List<CallInterceptor> afterCallExecuteInterceptors() {
                return new ArrayList<>();
            }

            @Override
            public List<CallInterceptor> beforeCallExecuteInterceptor() {
                List<CallInterceptor> interceptors = new ArrayList<>();
                interceptors.add(new NetworkStateCheckInterceptor(ContextUtil.get()));
                return interceptors;
            }
        });
    }

    /**
     * The base URL is read once, when initNetwork builds the Retrofit builder.
     */
    protected String getWebSvrUrl() {
        return UrlConfig.getCurrent().getRestUrl();
    }

    private List<Interceptor> getBuildInAppInterceptors() {
        List<Interceptor> buildInInterceptors = new ArrayList<>();

        // A single logging interceptor instance is shared. Its level is BODY only when
        // isNetworkLogOpen is true, and NONE otherwise.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        if (isNetworkLogOpen()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // With all flags at their defaults the order is CommonInterceptor, logging at level NONE,
        // then AdjustTimeInterceptor.
        buildInInterceptors.add(new CommonInterceptor());
        buildInInterceptors.add(loggingInterceptor);
        // EncryptInterceptor sits after the first logging entry, so that entry logs the request
        // before encryption.
        if (useEncryptedNetwork()) {
            buildInInterceptors.add(new EncryptInterceptor());
        }

        // Adds the same logging instance a second time, after encryption, with the same level as
        // the first entry.
        if (isEncryptLogOpen()) {
            buildInInterceptors.add(loggingInterceptor);
        }

        buildInInterceptors.add(new AdjustTimeInterceptor());


        // Returned read-only; setAppInterceptors only iterates over it.
        buildInInterceptors = Collections.unmodifiableList(buildInInterceptors);

        return buildInInterceptors;
    }

    protected boolean isNetworkLogOpen() {
        return false;
    }

    protected boolean useEncryptedNetwork() {
        return false;
    }

    protected boolean isEncryptLogOpen() {
        return false;
    }

    private void initNetworkConnection() {
        // This is the builder stored in the default CommonConfig by initNetwork.
        OkHttpClient.Builder okHttpBuilder = CommonConfig.getDefault().okHttpBuilder();

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required, because OkHttp's sslSocketFactory takes
            // that trust manager alongside the factory built from it.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Any exception above is only printed, and the builder keeps the TLS settings it had
            // before.
            okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks a request timeout by connection type: 15 s on 2G or 3G, 10 s on anything else,
     * including Wi-Fi, 4G or an unknown type.
     */
    public static class YmmTimeoutConfig implements TimeoutConfig {
        private static final long TIMEOUT_SHORT = 10 * 1000L;
        private static final long TIMEOUT_NORMAL = 15 * 1000L;

        private static final HttpTimeout SHORT_TIMEOUT =
                new HttpTimeout.Builder()
                        .timeout(new Timeout(TIMEOUT_SHORT, TimeUnit.MILLISECONDS)).build();

        private static final HttpTimeout NORMAL_TIMEOUT =
                new HttpTimeout.Builder()
                        .timeout(new Timeout(TIMEOUT_NORMAL, TimeUnit.MILLISECONDS)).build();

        private Context context;

        public YmmTimeoutConfig(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public HttpTimeout timeout() {
            // The network type is looked up each time timeout() is called, so the value follows
            // the current connection.
            NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(context);
            if (networkType == NetworkUtil.NetworkType._3G || networkType == NetworkUtil.NetworkType._2G) {
                return NORMAL_TIMEOUT;
            } else {
                return SHORT_TIMEOUT;
            }
        }
    }


}
