package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder

/**
 * A recorder start listener that ignores the start event.
 */
internal object EmptyRecorderCallback : BaseRecorder.OnStartListener {
    override fun start() {
        // no-op
    }
}
