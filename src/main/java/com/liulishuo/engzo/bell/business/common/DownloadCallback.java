/*
 * Download result and progress callbacks, all marked to run on the main thread.
 */
package com.liulishuo.engzo.bell.business.common;

import androidx.annotation.MainThread;

@MainThread
public interface DownloadCallback {
    void onComplete();

    void onError();

    void onProgress(float progress);
}
