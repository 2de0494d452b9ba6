package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordResult
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.recorder.base.SimpleRecordListener

/*
 * 利用 Kotlin 特性以及函数式编程思想来简化 Lingo Recorder 的事件订阅方式
 * */

fun <T : BaseRecordMeta, K : BaseRecordResult> BaseRecorder<T, K>.listen(
    onVolume: ((Double) -> Unit)? = null,
    onStart: ((T) -> Unit)? = null,
    onRecordEvent: ((T, Throwable?, Long, String?) -> Unit)? = null,
    onProgress: ((T, Long) -> Unit)? = null,
    onRecordError: ((T, Throwable) -> Unit)? = null,
    onProcessResult: ((T, Throwable?, K?) -> Unit)? = null,
    onProcessSuccess: ((T, K) -> Unit)? = null,
    onProcessError: ((T, Throwable) -> Unit)? = null,
    onProcessCancel: ((T) -> Unit)? = null
): RecordListener<T, K> {

    // Each override calls super before the optional lambda, so default handling always runs and a
    // missing lambda is simply skipped.
    val listen = object : SimpleRecordListener<T, K>() {

        override fun onVolume(d: Double) {
            super.onVolume(d)
            onVolume?.invoke(d)
        }

        override fun onRecordStart(meta: T) {
            super.onRecordStart(meta)
            onStart?.invoke(meta)
        }

        // Record stop is exposed as onRecordEvent, with the throwable, time and from values passed
        // through unchanged.
        override fun onRecordStop(meta: T, throwable: Throwable?, time: Long, from: String?) {
            super.onRecordStop(meta, throwable, time, from)
            onRecordEvent?.invoke(meta, throwable, time, from)
        }

        override fun onRecordProgress(meta: T, time: Long) {
            super.onRecordProgress(meta, time)
            onProgress?.invoke(meta, time)
        }

        override fun onRecordError(meta: T, cause: Throwable) {
            super.onRecordError(meta, cause)
            onRecordError?.invoke(meta, cause)
        }

        // Process stop reaches onProcessResult with whatever throwable and result were given,
        // either of which may be null, whether processing succeeded or not.
        override fun onProcessStop(meta: T, throwable: Throwable?, result: K?) {
            super.onProcessStop(meta, throwable, result)
            onProcessResult?.invoke(meta, throwable, result)
        }

        override fun onProcessSuccess(meta: T, result: K) {
            super.onProcessSuccess(meta, result)
            onProcessSuccess?.invoke(meta, result)
        }

        override fun onProcessError(meta: T, cause: Throwable) {
            super.onProcessError(meta, cause)
            onProcessError?.invoke(meta, cause)
        }

        override fun onProcessCancel(meta: T) {
            super.onProcessCancel(meta)
            onProcessCancel?.invoke(meta)
        }
    }

    // The listener is already registered on return; keep the returned object, because
    // removeRecordListener needs it to unsubscribe.
    this.addRecordListener(listen)
    return listen
}
