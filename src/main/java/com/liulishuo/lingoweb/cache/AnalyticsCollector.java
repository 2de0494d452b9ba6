/*
 * Fans out fetch, download, patch and zip-resource outcomes to registered listeners after logging
 * each one. Wrappers such as AnalyticsPackageFetcher call the on* methods with raw results and
 * exceptions. The collector logs the full detail but hands listeners a reduced form: exceptions
 * become text, and config and package objects are dropped, so success events carry only timing
 * data. Listeners are held in a shared set and are notified synchronously on the caller's thread,
 * in the order they were added.
 */
package com.liulishuo.lingoweb.cache;

import android.util.Log;

import com.liulishuo.lingoweb.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class AnalyticsCollector {
    /**
     * A copy-on-write set ignores a listener that is already present (by equals). Each loop below
     * walks a snapshot, so a listener added during dispatch misses only the event already in
     * progress.
     */
    private final CopyOnWriteArraySet<AnalyticsListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void onApplyPatchError(Exception e) {
        Logger.e("AnalyticsCollector applyPatchError", e);
        for (AnalyticsListener l : listeners) {
            l.onApplyPatchError(describeError(e));
        }
    }

    public void onApplyPatchSuccess(long duration) {
        Logger.d("AnalyticsCollector applyPatchSuccess");
        for (AnalyticsListener l : listeners) {
            l.onApplyPatchSuccess(duration);
        }
    }

    public void onDownloadSuccess(String downloadUrl, Long sizeInBytes, long duration) {
        Logger.d(String.format("AnalyticsCollector downloadSuccess downloadUrl = %s sizeInBytes = %d duration = %d", downloadUrl, sizeInBytes, duration));
        for (AnalyticsListener l : listeners) {
            l.onDownloadSuccess(downloadUrl, sizeInBytes, duration);
        }
    }

    public void onDownloadError(String downloadUrl, Exception e) {
        Logger.e(String.format("AnalyticsCollector downloadError url = %s", downloadUrl), e);

        for (AnalyticsListener l : listeners) {
            l.onDownloadError(downloadUrl, describeError(e));
        }
    }

    /**
     * The config itself goes only to the log; listeners receive the duration alone.
     */
    public void onFetchConfigSuccess(PreFetchConfig preFetchConfig, long duration) {
        Logger.d(String.format("AnalyticsCollector fetchConfigSuccess preFetchConfig = %s duraiont = %d", preFetchConfig, duration));
        for (AnalyticsListener l : listeners) {
            l.onFetchConfigSuccess(duration);
        }
    }

    public void onFetchConfigError(Exception e) {
        Logger.e("AnalyticsCollector fetchConfigError", e);
        for (AnalyticsListener l : listeners) {
            l.onFetchConfigError(describeError(e));
        }
    }

    public void onFetchPackageSuccess(int pid, String oldVersion, PackageInfo2 packageInfo, long duration) {
        Logger.d(String.format("AnalyticsCollector fetchPackageSuccess id = %d oldVersion = %s packageInfo = %s duration = %d", pid, oldVersion, packageInfo, duration));
        for (AnalyticsListener l : listeners) {
            l.onFetchPackageSuccess(duration);
        }
    }

    public void onFetchPackageError(int pid, String oldVersion, Exception e) {
        Logger.e(String.format("AnalyticsCollector fetchPackageError id = %d oldversion = %s", pid, oldVersion), e);
        for (AnalyticsListener l : listeners) {
            l.onFetchPackageError(describeError(e));
        }
    }

    /**
     * Logs only; unlike the error path, no listener is called for this event.
     */
    public void onResourceFromZipSuccess(String url, long duration) {
        Logger.d(String.format("getResourceFromZipSuccess url = %s duration = %d", url, duration));
    }

    public void onResourceFromZipError(String url, Exception e) {
        Logger.e(String.format("getResourceFromZipError url = %s", url), e);

        for (AnalyticsListener l : listeners) {
            l.onResourceFromZipError(url, describeError(e));
        }
    }

    /**
     * Joins the message and the full stack trace with no separator. A null message yields text
     * starting with null, and a null exception gives unknown.
     */
    private String describeError(Exception e) {
        return e != null ? (e.getMessage() + Log.getStackTraceString(e)) : "unknown";
    }
}
