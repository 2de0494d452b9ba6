/*
 * Defines how a BellRecorder is started: implementations supply startWithPlayer(), and by default
 * startRecording() starts the recorder before posting a RecorderTokenEvent to the app service.
 */
package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.event.RecorderTokenEvent
import com.liulishuo.lingodarwin.center.media.CouchPlayer

interface BellRecorderStarter {
    fun startWithPlayer(recorder: BellRecorder, player: CouchPlayer)

    fun startRecording(recorder: BellRecorder) {
        recorder.start()
        BellApplication.service
            .post(RecorderTokenEvent())
    }
}
