/*
 * OkHttp-backed ExoPlayer data source that checks the active network before each open. It refuses
 * to open over a mobile connection and otherwise defers to OkHttpDataSource.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.Call;

class WifiOnlyHttpDataSource extends OkHttpDataSource {
    private Context mContext;

    WifiOnlyHttpDataSource(@NonNull Context context, @NonNull Call.Factory callFactory, @Nullable String userAgent) {
        super(callFactory, userAgent, null);
        this.mContext = context;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only TYPE_MOBILE is refused, so Wi-Fi, Ethernet and other types proceed, and with no
        // active network (null) the call also goes on to super.open.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Refuse to open the source over a mobile connection; 1 is the "open" error type.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            throw new ForbidException(dataSpec, 1);
        } else {
            return super.open(dataSpec);
        }
    }
}
