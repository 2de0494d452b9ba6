package com.liulishuo.lingodarwin.center.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.liulishuo.lingodarwin.center.service.DetectMobileDataSource;

import okhttp3.Call;

/**
 * Makes the OkHttp data sources of the media source providers. Made with (client, userAgent) it
 * detects mobile data: each source refuses to open on a mobile network
 * ({@link DetectMobileDataSource}). Made with (client, userAgent, listener) it makes plain
 * OkHttp sources that report their transfers to the listener, if any.
 */
public class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;
    @Nullable
    private final TransferListener listener;
    private final boolean detectMobileData;

    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = null;
        this.detectMobileData = true;
    }

    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent,
                                   @Nullable TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
        this.detectMobileData = false;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        OkHttpDataSource dataSource = detectMobileData
                ? new DetectMobileDataSource(callFactory, userAgent)
                : new OkHttpDataSource(callFactory, userAgent, null, defaultRequestProperties);
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}
