/*
 * Narrows record events to successes: onRecordStop and onProcessResult are final and forward only
 * to onRecordSuccess and onProcessSuccess. Errors, cancels and null results are dropped without
 * any callback, and onRecordStart and onVolume do nothing.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;

public class SimpleProcessListener<T extends BaseRecordMeta, K extends BaseProcessResult> extends BaseRecordListener<T, K> {


    public SimpleProcessListener(Context context, UmsActionHost umsActionHost) {
        super(context, umsActionHost);
    }

    @Override
    public void onRecordStart(@NonNull T meta) {

    }

    @Override
    public final void onRecordStop(@NonNull T meta, @Nullable Throwable exception, long duration, @Nullable String outputPath) {
        if (exception == null) {
            onRecordSuccess(meta, duration);
        }
    }

    @Override
    public final void onProcessResult(@NonNull T meta, @Nullable Throwable exception, @Nullable K result) {
        if (exception == null && result != null) {
            onProcessSuccess(meta, result);
        }
    }

    protected void onRecordSuccess(@NonNull T meta, long duration) {

    }

    protected void onProcessSuccess(@NonNull T meta, @NonNull K result) {

    }
}
