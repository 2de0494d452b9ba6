package com.liulishuo.engzo.bell.business.common;

import androidx.annotation.MainThread;

@kotlin.Metadata
@MainThread
public interface DownloadCallback {
    void onComplete();

    void onError();

    void onProgress(float f);
}
