/*
 * Lets a view follow a BellRecorder: attachRecorder subscribes a listener that maps recorder
 * events to the overridable no-op hooks, and detachRecorder unsubscribes it and clears both stored
 * properties. Implementers supply the context, the view name and storage for the recorder and
 * listener; when a logger is given, errors, success and cancel are also logged.
 */
package com.liulishuo.engzo.bell.business.recorder

import android.content.Context
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.recorder.processor.BellScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.toastErrorMsg

interface RecorderAttachment {

    fun requireContext(): Context

    var attachedRecorder: BellRecorder?

    var attachedRecordListener: RecordListener<RecordMeta, RecordResult2>?

    fun viewName(): String

    fun onVolumeChanged(volume: Double) = Unit

    fun onRecordStart() = Unit

    fun onRecordProgress() = Unit

    fun onRecordError() = Unit

    fun onProcessSuccess() = Unit

    fun onProcessError() = Unit

    fun onProcessCancel() = Unit

    fun onPrepared() = Unit

    fun onReleased() = Unit

    fun reset() = Unit

    fun showLowScore() = Unit

    /**
     * Each call overwrites both fields, and detachRecorder removes only the listener stored here.
     */
    fun attachRecorder(recorder: BellRecorder, logger: BaseLogger?) {
        attachedRecorder = recorder
        // onRecordProgress is driven by the record-success event, not by progress during
        // recording; onStop and onProcessResult are left unset.
        attachedRecordListener = recorder.listen(
            onVolume = { onVolumeChanged(it) },
            onPrepare = { onRecordStart() },
            onProgress = { _, _ ->
                onRecordProgress()
            },
            onRecordError = { _, throwable ->
                logger?.logThrowable(throwable, "[onRecordError] ${viewName()}")
                onRecordError()
            },
            onSuccess = { _, _ ->
                logger?.info("[onProcessSuccess] ${viewName()}")
                onProcessSuccess()
            },
            onProcessError = { _, throwable ->
                logger?.logThrowable(throwable, "[onProcessError] ${viewName()}")
                if (throwable is BellScorerProcessor.BellScorerException) {
                    // Only scorer failures show a toast; any other throwable is logged and passed
                    // to onProcessError alone.
                    throwable.toastErrorMsg(requireContext())
                }

                onProcessError()
            },
            onCancel = {
                logger?.info("[onProcessCancel] ${viewName()}")
                onProcessCancel()
            }
        )
    }

    fun detachRecorder() {
        // Removal needs the exact object that listen returned, so it must happen before the fields
        // are set to null.
        attachedRecordListener?.let { attachedRecorder?.removeListener(it) }
        attachedRecorder = null
        attachedRecordListener = null
    }
}
