/*
 * Maps a request URL to a short code read from the bundled asset url.json, or returns the URL
 * unchanged when debug mode is set. The JSON is parsed once, lazily, into a shared ServiceData
 * using double-checked locking on the class. Each code is the service's code followed by the
 * matching URL's code. If loading fails, the shared data stays null, so each later call tries the
 * load again and returns UNKNOWN_CODE.
 */
package com.fentadex.logistics.network;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.UriCodeMapper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class YmmUriCode implements UriCodeMapper {

    /**
     * isDebug belongs to each instance, while the parsed data is static and shared by all
     * instances.
     */
    public static final YmmUriCode INSTANCE = new YmmUriCode();

    public static final String UNKNOWN_CODE = "";

    private boolean isDebug;

    public void setDebug(boolean isDebug){
        this.isDebug=isDebug;
    }

    /**
     * Gson-mapped entry holding one URL and the code appended for it.
     */
    private static class UrlObj {
        @SerializedName("code") private String code;

        @SerializedName("url") private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Gson-mapped service, whose code is the prefix for every URL listed under it.
     */
    private static class ServiceObj {
        @SerializedName("serviceCode") private String serviceCode;

        @SerializedName("serviceName") private String serviceName;

        @SerializedName("serviceUrls") private List<UrlObj> serviceUrls;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public List<UrlObj> getServiceUrls() {
            return serviceUrls;
        }

        public void setServiceUrls(List<UrlObj> serviceUrls) {
            this.serviceUrls = serviceUrls;
        }
    }

    private static class ServiceData {
        @SerializedName("services") private List<ServiceObj> services;

        public List<ServiceObj> getServices() {
            return services;
        }

        public void setServices(List<ServiceObj> services) {
            this.services = services;
        }

        /**
         * 由url获取code
         */
        String getCodeByUrl(String inputUrl) {
            // Linear search by exact string equality, with the first match winning. For example,
            // service code "A" with URL code "01" gives "A01", and no match gives an empty string.
            // A null services list, serviceUrls list or url throws NullPointerException.
            for (ServiceObj service : services) {
                for (UrlObj url : service.getServiceUrls()) {
                    if (url.getUrl().equals(inputUrl)) {
                        return service.getServiceCode() + url.getCode();
                    }
                }
            }
            return "";
        }
    }

    /**
     * volatile so the null test outside the lock sees a fully built object published by another
     * thread.
     */
    private static volatile ServiceData sServiceData;

    @Override
    public String map(String url) {
        if (isDebug) {
            // debug mode: url is returned unchanged
            return url;
        }
        // release mode
        if (sServiceData == null) {
            synchronized (YmmUriCode.class) {
                if (sServiceData == null) {
                    try {
                        InputStream is = ContextUtil.get().getAssets().open("url.json");
                        // The buffer is sized by available() and filled in one read, and the bytes
                        // are decoded with the platform default charset.
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        String json = new String(buffer);
                        sServiceData = JsonUtil.fromJson(json, ServiceData.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Null here means the asset could not be read or parsed; the next call will try loading
        // again.
        if (sServiceData != null) {
            return sServiceData.getCodeByUrl(url);
        }
        return UNKNOWN_CODE;
    }
}
