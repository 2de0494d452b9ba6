package com.liulishuo.overlord.corecourse.migrate.player;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.liulishuo.lingodarwin.center.service.DetectMobileDataSource;

import okhttp3.Call;

/**
 * Factory class for {@link DetectMobileDataSource}.
 */
public final class DetectMobileDataSourceFactory extends HttpDataSource.BaseFactory {

    /**
     * Both values are fixed for every data source this factory creates.
     */
    private final String userAgent;
    private final Call.Factory callFactory;

    /**
     * @param callFactory {@link Call.Factory} for building requests.
     * @param userAgent The User-Agent string that should be used.
     */
    public DetectMobileDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.userAgent = userAgent;
        this.callFactory = callFactory;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties requestProperties) {
        return createDetectMobileDataSource(requestProperties);
    }

    protected DetectMobileDataSource createDetectMobileDataSource(HttpDataSource.RequestProperties requestProperties) {
        // requestProperties are not forwarded to the new source; only the call factory and user
        // agent are applied.
        return new DetectMobileDataSource(callFactory, userAgent);
    }

}
