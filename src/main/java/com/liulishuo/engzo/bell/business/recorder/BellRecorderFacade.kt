/*
 * Passes each start request to a single BellRecorderStarter, which is created lazily on the first
 * call and then reused by both methods.
 */
package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.lingodarwin.center.media.CouchPlayer

class BellRecorderFacade {
    
    private val recorderStarter: BellRecorderStarter by lazy {
        RecorderStarter.INSTANCE.createStarter()
    }

    fun startWithPlayer(recorder: BellRecorder, player: CouchPlayer) {
        recorderStarter.startWithPlayer(recorder, player)
    }

    fun startRecording(recorder: BellRecorder) {
        recorderStarter.startRecording(recorder)
    }
}
