/*
 * Carries three optional Timeout values, read, connect and write, built through the nested
 * Builder; CommonConfig.okHttpBuilder applies each non-null one to OkHttp and leaves the client's
 * own value for a null one.
 */
package com.lorvonix.lib.network.core;

public class HttpTimeout {

    private Timeout readTimeout;
    private Timeout connectTimeout;
    private Timeout writeTimeout;

    protected HttpTimeout(Timeout readTimeout, Timeout connectTimeout, Timeout writeTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
    }

    public Timeout getReadTimeout() {
        return readTimeout;
    }

    public Timeout getConnectTimeout() {
        return connectTimeout;
    }

    public Timeout getWriteTimeout() {
        return writeTimeout;
    }

    public static class Builder {
        private Timeout readTimeout;
        private Timeout connectTimeout;
        private Timeout writeTimeout;

        /**
         * Sets all three to one instance, so call order matters: timeout(a).readTimeout(b) gives
         * read b with connect and write a, while the reverse order gives a for all three.
         */
        public Builder timeout(Timeout timeout) {
            this.readTimeout = timeout;
            this.connectTimeout = timeout;
            this.writeTimeout = timeout;
            return this;
        }

        public Builder readTimeout(Timeout readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder connectTimeout(Timeout connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder writeTimeout(Timeout writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * Fields never set stay null.
         */
        public HttpTimeout build() {
            return new HttpTimeout(readTimeout, connectTimeout, writeTimeout);
        }
    }

}
