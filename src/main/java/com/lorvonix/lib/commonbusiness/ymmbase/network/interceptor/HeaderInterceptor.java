/*
 * Adds a ClientInfo header, built from the device id and app version, to every request. On
 * responses it runs the actions registered for header names the response carries. A single shared
 * instance is created lazily. setParams must be called before the first request, because
 * getClientInfo reads clientParams.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ClientParams;
import com.lorvonix.lib.commonbusiness.ymmbase.network.HeaderAction;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UniqueIdUtil;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;
import com.lorvonix.lib.util.AppVersionMgr;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor extends BaseInterceptor {

    public static final String HEADER_CI = "ClientInfo";
    private static final String FORMAT = "%s/%s/android";
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile HeaderInterceptor sInstance;
    private ClientParams clientParams;
    /**
     * LinkedHashMap keeps actions in registration order, which is the order they run for each
     * response.
     */
    private Map<String, HeaderAction<Response>> headerActionMap = new LinkedHashMap<>();

    public static HeaderInterceptor getInstance() {
        if (sInstance == null) {
            synchronized (HeaderInterceptor.class) {
                if (sInstance == null) {
                    sInstance = new HeaderInterceptor();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Request manipulateRequest(Request request) {
        // addHeader appends, so a request that already carries ClientInfo ends up with two values.
        return request.newBuilder()
                .addHeader(HEADER_CI, getClientInfo())
                .build();
    }

    @Override
    public Response manipulateResponse(Response response) {
        Headers headers = response.headers();
        if (headerActionMap.size() > 0) {
            Set<String> headerSets = headerActionMap.keySet();
            for (String key : headerSets) {
                // An action runs only when its header is present with a non-empty value, and one
                // response can trigger several actions.
                if (!TextUtils.isEmpty(headers.get(key))) {
                    headerActionMap.get(key).act(response);
                }
            }
        }
        return super.manipulateResponse(response);
    }

    /**
     * For example, device id "d1" and version "5.0" give "d1/5.0/android". An empty appVersionName
     * falls back to the version from AppVersionMgr.
     */
    public String getClientInfo() {
        String data = UniqueIdUtil.genDeviceUniqueId(clientParams.appContext);
        String versionName = TextUtils.isEmpty(clientParams.appVersionName) ? AppVersionMgr.getVerName(clientParams.appContext) : clientParams.appVersionName;
        return String.format(FORMAT, data, versionName);
    }

    /**
     * A null action throws at once, and registering an existing key replaces its earlier action.
     */
    public void registerHeaderAction(String key, HeaderAction<Response> headerAction) {
        if (headerAction == null) {
            throw new NullPointerException("headerAction==" + headerAction);
        }
        headerActionMap.put(key, headerAction);
    }

    public void unregisterHeaderAction(String key) {
        headerActionMap.remove(key);
    }

    public void setParams(ClientParams clientParams) {
        this.clientParams = clientParams;
    }
}
