// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): downloads go
// through OkHttp; the factory holds the client the app configures.
package com.liulishuo.okdownload.core.connection;

import okhttp3.OkHttpClient;

public class DownloadOkHttp3Connection {
    private DownloadOkHttp3Connection() {
    }

    public static class Factory {
        private OkHttpClient.Builder builder;
        private volatile OkHttpClient client;

        public Factory setBuilder(OkHttpClient.Builder builder) {
            this.builder = builder;
            this.client = null;
            return this;
        }

        public OkHttpClient client() {
            OkHttpClient c = client;
            if (c == null) {
                synchronized (this) {
                    if (client == null) {
                        client = builder != null ? builder.build() : new OkHttpClient();
                    }
                    c = client;
                }
            }
            return c;
        }
    }
}
