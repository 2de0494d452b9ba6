package com.liulishuo.oktinker.callback;

import com.liulishuo.oktinker.exception.OKTinkerException;

import java.io.File;

import kotlin.Metadata;

@Metadata
public interface PatchListener {
    /**
     * Callback contract for a patch download: errors, file verification, completion and progress
     * reporting.
     */
    void onError(OKTinkerException e);

    boolean verify(File file, String s, long j);

    void onFinish();

    void onProgress(int i, int i2);
}
