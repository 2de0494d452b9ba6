/*
 * Links a recorder to lifecycle events: ON_PAUSE cancels it, and ON_RESUME starts it again only if
 * setRestartOnResume(true) was called after the last pause or restart. The restart flag is
 * one-shot, cleared both on pause and on use. With no recorder set, the calls are skipped but the
 * flag still changes.
 */
package com.liulishuo.overlord.corecourse.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta
import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class CommonRecorderLifeCycleObserver : LifecycleEventObserver {

    private var shouldRestart = false
    private var recorder: BaseRecorder<out BaseRecordMeta, out BaseProcessResult>? = null
    fun setRestartOnResume(shouldRestart: Boolean) {
        this.shouldRestart = shouldRestart
    }

    fun setRecorder(recorder: BaseRecorder<out BaseRecordMeta, out BaseProcessResult>?) {
        this.recorder = recorder
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pauseRecorder()
            Lifecycle.Event.ON_RESUME -> resumeRecorder()
            else -> {
                // do nothing
            }
        }
    }

    private fun pauseRecorder() {
        CoreCourseLogger.logInfo(this, "may be cancel recorder")
        // Clearing on pause drops any flag set before the pause, so a caller wanting a restart
        // must set it again after pausing.
        shouldRestart = false
        recorder?.cancel()
    }

    private fun resumeRecorder() {
        if (shouldRestart) {
            CoreCourseLogger.logInfo(this, "restart recorder")
            // Cleared before starting so a second ON_RESUME without a new request does not start
            // the recorder again.
            shouldRestart = false
            recorder?.start()
        } else {
            CoreCourseLogger.logInfo(this, "no need to restart recorder")
        }
    }
}
