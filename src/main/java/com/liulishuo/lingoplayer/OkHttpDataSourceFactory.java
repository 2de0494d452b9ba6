/*
 * HttpDataSource.BaseFactory used to build HTTP sources. Each call yields a new
 * WifiOnlyHttpDataSource that shares this factory's context, OkHttp Call.Factory and user agent.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.Call;

final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Context context;
    private final String userAgent;
    private final Call.Factory callFactory;

    OkHttpDataSourceFactory(Context context, Call.Factory callFactory, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
        this.callFactory = callFactory;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return createDataSource(defaultRequestProperties);
    }

    /**
     * Protected so a subclass can return its own WifiOnlyHttpDataSource while
     * createDataSourceInternal keeps delegating here.
     */
    protected WifiOnlyHttpDataSource createDataSource(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new WifiOnlyHttpDataSource(context, callFactory, userAgent);
    }

}
