package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener

/*
 * 利用 Kotlin 特性以及函数式编程思想来简化 Lingo Recorder 的事件订阅方式
 * */

fun <T : BaseRecordMeta, K : BaseProcessResult> BaseRecorder<T, K>.listen(
    onVolume: ((Double) -> Unit)? = null,
    onPrepare: ((T) -> Unit)? = null,
    onStop: ((T, Throwable?, Long, String?) -> Unit)? = null,
    onProgress: ((T, Long) -> Unit)? = null,
    onRecordError: ((T, Throwable) -> Unit)? = null,
    onProcessResult: ((T, Throwable?, K?) -> Unit)? = null,
    onSuccess: ((T, K) -> Unit)? = null,
    onProcessError: ((T, Throwable) -> Unit)? = null,
    onCancel: ((T) -> Unit)? = null
): RecordListener<T, K> {

    // Each override calls super before the optional lambda, so default handling always runs and a
    // missing lambda is simply skipped.
    val listen = object : ProcessResultListener<T, K>() {

        override fun onVolume(d: Double) {
            super.onVolume(d)
            onVolume?.invoke(d)
        }

        override fun onRecordStart(meta: T) {
            super.onRecordStart(meta)
            onPrepare?.invoke(meta)
        }

        // Record stop is exposed as onStop, with the throwable, time and output path passed
        // through unchanged, after the base has split it into a record success or error.
        override fun onRecordStop(meta: T, throwable: Throwable?, time: Long, from: String?) {
            super.onRecordStop(meta, throwable, time, from)
            onStop?.invoke(meta, throwable, time, from)
        }

        // A record that stopped without error goes on to processing: onProgress with its duration.
        override fun onRecordSuccess(meta: T, time: Long) {
            super.onRecordSuccess(meta, time)
            onProgress?.invoke(meta, time)
        }

        override fun onRecordError(meta: T, cause: Throwable) {
            super.onRecordError(meta, cause)
            onRecordError?.invoke(meta, cause)
        }

        // Process stop reaches onProcessResult with whatever throwable and result were given,
        // either of which may be null, whether processing succeeded or not.
        override fun onProcessResult(meta: T, throwable: Throwable?, result: K?) {
            super.onProcessResult(meta, throwable, result)
            onProcessResult?.invoke(meta, throwable, result)
        }

        override fun onProcessSuccess(meta: T, result: K) {
            super.onProcessSuccess(meta, result)
            onSuccess?.invoke(meta, result)
        }

        override fun onProcessError(meta: T, cause: Throwable) {
            super.onProcessError(meta, cause)
            onProcessError?.invoke(meta, cause)
        }

        override fun onProcessCancel(meta: T) {
            super.onProcessCancel(meta)
            onCancel?.invoke(meta)
        }
    }

    // The listener is already registered on return; keep the returned object, because
    // removeListener needs it to unsubscribe.
    this.addListener(listen)
    return listen
}
