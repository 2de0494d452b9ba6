/*
 * Cancels an in-progress recording when the lesson pauses and starts it again through the recorder
 * facade when the lesson resumes. The flag remembers whether the pause did the cancelling, so a
 * resume restarts only a recording that was live at pause time.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.engzo.bell.business.logging.LessonLifecycleTag
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.BellRecorderFacade

class BellRecorderLifecycleObserver : LifecycleEventObserver {
    private val recorderController = BellRecorderFacade()
    /**
     * Assigned by the caller; while it is null, pause cancels nothing and resume starts nothing.
     */
    var recorder: BellRecorder? = null
    private var cancelledByPause = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = when (event) {
        Lifecycle.Event.ON_PAUSE -> {
            cancelRecorderOnPause()
        }
        Lifecycle.Event.ON_RESUME -> {
            restartRecorderIfCancelled()
        }
        else -> Unit
    }

    private fun cancelRecorderOnPause() {
        LessonLifecycleTag.instance.debug("may be cancel recorder")
        recorder?.apply {
            if (isRecording) {
                cancelledByPause = true
                recorder?.cancel()
            }
        }
    }

    private fun restartRecorderIfCancelled() {
        if (cancelledByPause) {
            LessonLifecycleTag.instance.debug("restart recorder")
            // Cleared before restarting, so a later resume without a new cancel does not start the
            // recorder again.
            cancelledByPause = false
            recorder?.apply {
                recorderController.startRecording(this)
            }
        } else {
            LessonLifecycleTag.instance.debug("no need to restart recorder")
        }
    }
}
