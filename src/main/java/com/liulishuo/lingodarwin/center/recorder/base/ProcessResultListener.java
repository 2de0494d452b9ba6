/*
 * Turns the raw record and process callbacks into separate success, error and cancel hooks, each
 * empty for subclasses to override. It also keeps the last successful recording's path and
 * duration in protected fields.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.engzo.lingorecorder.LingoRecorder;

public abstract class ProcessResultListener<T extends BaseRecordMeta, K extends BaseProcessResult> extends SimpleRecordListener<T, K> {

    /**
     * Set to the output path on a successful stop and reset to null on a failed one, so it
     * reflects only the latest recording.
     */
    protected String path;
    protected long durationInMills;

    @Override
    public void onRecordStop(@NonNull T meta, @Nullable Throwable exception,
                             long duration, @Nullable String outputPath) {
        super.onRecordStop(meta, exception, duration, outputPath);
        // The fields are updated before the hook runs, so onRecordSuccess and onRecordError can
        // already read path and durationInMills.
        if (exception == null) {
            this.path = outputPath;
            this.durationInMills = duration;
            onRecordSuccess(meta, duration);
        } else {
            this.path = null;
            this.durationInMills = 0;
            onRecordError(meta, exception);
        }
    }

    @Override
    public void onProcessResult(@NonNull T meta, @Nullable Throwable exception, @Nullable K result) {
        super.onProcessResult(meta, exception, result);
        // There are four outcomes. No exception with a result calls onProcessSuccess. No exception
        // with a null result becomes onProcessError with an IllegalArgumentException. A
        // CancelProcessingException calls onProcessCancel, and any other exception calls
        // onProcessError.
        if (exception == null) {
            if (result != null) {
                onProcessSuccess(meta, result);
            } else {
                onProcessError(meta, new IllegalArgumentException("process result is null"));
            }
        } else {
            if (exception instanceof LingoRecorder.CancelProcessingException) {
                onProcessCancel(meta);
            } else {
                onProcessError(meta, exception);
            }
        }
    }

    protected void onRecordSuccess(@NonNull T meta, long duration) {

    }

    protected void onProcessSuccess(@NonNull T meta, @NonNull K result) {

    }

    protected void onRecordError(@NonNull T meta, @NonNull Throwable exception) {

    }

    protected void onProcessCancel(@NonNull T meta) {

    }

    protected void onProcessError(@NonNull T meta, @NonNull Throwable exception) {

    }
}
