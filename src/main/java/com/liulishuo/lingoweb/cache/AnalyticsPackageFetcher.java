/*
 * Decorates another PackageFetcher so that each of its three requests is timed and reported to an
 * AnalyticsCollector. Each method records a start time and forwards the call with a wrapping
 * callback. On completion it reports to the collector, then passes the same result or exception to
 * the caller's callback. The Cancelable from the inner fetcher is returned unchanged, so
 * cancelling goes straight to the real request.
 */
package com.liulishuo.lingoweb.cache;

import android.os.SystemClock;

import java.io.File;

public class AnalyticsPackageFetcher implements PackageFetcher {
    private PackageFetcher fetcher;
    private AnalyticsCollector collector;

    public AnalyticsPackageFetcher(PackageFetcher fetcher, AnalyticsCollector collector) {
        this.fetcher = fetcher;
        this.collector = collector;
    }

    @Override
    public Cancelable downloadFile(final String url, final File file, final ResultCallback2<Long> callback) {
        // elapsedRealtime is monotonic and unaffected by wall-clock changes, so the duration stays
        // valid across clock adjustments; it is measured in milliseconds.
        final long startTime = SystemClock.elapsedRealtime();
        return fetcher.downloadFile(url, file, new ResultCallback2<Long>() {
            @Override
            public void onSuccess(Long result) {
                long duration = SystemClock.elapsedRealtime() - startTime;
                // The collector sees the result before the caller does, so listener work runs
                // first on the same thread and delays the caller's callback.
                collector.onDownloadSuccess(url, result, duration);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                // Failures report no duration; only the success paths compute elapsed time.
                collector.onDownloadError(url, e);
                callback.onFailure(e);
            }
        });
    }

    @Override
    public Cancelable fetchConfig(final ResultCallback2<PreFetchConfig> callback) {
        final long startTime = SystemClock.elapsedRealtime();
        return fetcher.fetchConfig(new ResultCallback2<PreFetchConfig>() {
            @Override
            public void onSuccess(PreFetchConfig result) {
                long duration = SystemClock.elapsedRealtime() - startTime;
                collector.onFetchConfigSuccess(result, duration);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                collector.onFetchConfigError(e);
                callback.onFailure(e);
            }
        });
    }

    @Override
    public Cancelable fetchPackage(final int pid, final String version, final ResultCallback2<PackageInfo2> callback) {
        final long startTime = SystemClock.elapsedRealtime();
        return fetcher.fetchPackage(pid, version, new ResultCallback2<PackageInfo2>() {
            @Override
            public void onSuccess(PackageInfo2 result) {
                long duration = SystemClock.elapsedRealtime() - startTime;
                collector.onFetchPackageSuccess(pid, version, result, duration);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                collector.onFetchPackageError(pid, version, e);
                callback.onFailure(e);
            }
        });
    }
}
