/*
 * Abstract scorer built on a LingoRecorder, which passes null as the third AbsScorerRecorder
 * argument. Subclasses must supply output callback wiring, a session id and error handling.
 */
package com.liulishuo.lingodarwin.scorer.recorder

import android.annotation.SuppressLint
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.scorer.AbsScorerRecorder

@SuppressLint("VisibleForTests")
abstract class RecorderScorer(lingoRecorder: LingoRecorder, requester: AudioRecorder)
    : AbsScorerRecorder(lingoRecorder, requester, null) {

    abstract fun setOnOutput(callback: () -> String)
    /**
     * Nullable, so an implementation may report no session.
     */
    abstract fun getSessionId(): String?
    abstract fun setErrorHandler(handler: (Throwable) -> Unit)
}
