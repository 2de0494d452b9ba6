package com.liulishuo.lingoweb.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's entry to the offline web package cache: {@link #initialize} sets up the
 * {@link PreFetchManager} in the given folder and starts fetching the package config; listeners
 * given to {@link #setAnalyticsListener} receive the cache's events.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private final AnalyticsCollector collector = new AnalyticsCollector();

    private CacheManager() {
    }

    public synchronized void initialize(Context context, String cacheDir, PackageFetcher fetcher) {
        PreFetchManager.init(new File(cacheDir), fetcher, collector).fetch(null);
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        collector.addListener(listener);
    }
}
