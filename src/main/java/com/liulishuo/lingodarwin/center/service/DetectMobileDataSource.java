/*
 * An OkHttp-backed ExoPlayer data source that will not open a request while the active network is
 * mobile data and throws ForbidException instead; otherwise it does the same as OkHttpDataSource.
 */
package com.liulishuo.lingodarwin.center.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.liulishuo.lingodarwin.center.app.AppContext;

import okhttp3.Call;

/**
 * This DataSource prohibit use mobile data.
 */
public class DetectMobileDataSource extends OkHttpDataSource {

    /**
     * A separate subclass lets callers tell a blocked-network failure apart from other HTTP open
     * failures.
     */
    public static class ForbidException extends HttpDataSource.HttpDataSourceException {

        public ForbidException(DataSpec dataSpec,
                               int type) {
            super(dataSpec, type);
        }
    }

    public DetectMobileDataSource(@NonNull final Call.Factory factory, @Nullable final String userAgent) {
        super(factory, userAgent, null);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // The check runs on every open. With no active network info, the request goes ahead and
        // succeeds or fails on its own.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppContext.getApp().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            throw new ForbidException(dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        return super.open(dataSpec);
    }
}
