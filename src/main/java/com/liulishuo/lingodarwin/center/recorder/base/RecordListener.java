package com.liulishuo.lingodarwin.center.recorder.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callbacks from BaseRecorder. The meta passed in is the recorder's meta at call time, which
 * setMeta may have changed since start.
 */
public interface RecordListener<T extends BaseRecordMeta, K extends BaseProcessResult> {

    /**
     * called when record volume updated
     *
     * @param db volume
     */
    void onVolume(double db);

    /**
     * Called only after the recorder started. A failed start gives no callback.
     */
    void onRecordStart(@NonNull T meta);

    /**
     * called when record stop, {@param exception} is null when success
     *
     * @param meta       meta
     * @param exception  record error or null
     * @param duration   record duration
     * @param outputPath record output path
     */
    void onRecordStop(@NonNull T meta, @Nullable Throwable exception, long duration, @Nullable String outputPath);

    /**
     * called when record process, {@param exception} and {@param result} can't be both null or non-null
     *
     * @param meta      meta
     * @param exception process error or null
     * @param result    process result or null
     */
    void onProcessResult(@NonNull T meta, @Nullable Throwable exception, @Nullable K result);
}
