/*
 * No-op implementation of every RecordListener callback, so subclasses such as
 * ProcessResultListener override only the events they need.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SimpleRecordListener<T extends BaseRecordMeta, K extends BaseProcessResult> implements RecordListener<T, K> {
    @Override
    public void onVolume(double db) {

    }

    @Override
    public void onRecordStart(@NonNull T meta) {

    }

    @Override
    public void onRecordStop(@NonNull T meta, @Nullable Throwable exception, long duration, @Nullable String outputPath) {

    }

    @Override
    public void onProcessResult(@NonNull T meta, @Nullable Throwable exception, @Nullable K result) {

    }
}
