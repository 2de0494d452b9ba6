/*
 * Declares the asynchronous fetch contract: each call starts a request, returns a Cancelable for
 * it, and reports its outcome through ResultCallback2's onSuccess or onFailure.
 */
package com.liulishuo.lingoweb.cache;

import java.io.File;

public interface PackageFetcher {
    Cancelable downloadFile(String url, File file, ResultCallback2<Long> callback);
    Cancelable fetchConfig(ResultCallback2<PreFetchConfig> callback);
    Cancelable fetchPackage(int pid, String version, ResultCallback2<PackageInfo2> callback);

    interface ResultCallback2<T> {
        void onSuccess(T result);
        void onFailure(Exception e);
    }

    interface Cancelable {
        void cancel();
    }
}
