/*
 * Holds the app type, version name and Android Context for the network layer; Builder fills one
 * instance through chained setters and build() hands that instance out.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

public class ClientParams {
    public String appType;
    public String appVersionName;
    public Context appContext;

    /**
     * Package-private, so code outside this package can get an instance only through Builder.
     */
    ClientParams() {
    }

    public String getAppType() {
        return appType;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public static class Builder {
        ClientParams clientParams = new ClientParams();

        public Builder setAppType(String appType) {
            clientParams.appType = appType;
            return this;
        }

        public Builder setAppContext(Context appContext) {
            clientParams.appContext = appContext;
            return this;
        }

        public Builder setAppVersionName(String versionName) {
            clientParams.appVersionName = versionName;
            return this;
        }

        /**
         * Returns the builder's single instance, so setters called after build() still change the
         * object that was already returned.
         */
        public ClientParams build() {
            return clientParams;
        }
    }
}
