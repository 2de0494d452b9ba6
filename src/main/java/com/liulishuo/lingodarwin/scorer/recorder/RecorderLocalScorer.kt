/*
 * Local scoring recorder that plugs a local scorer processor into a LingoRecorder, and can also
 * add an Opus processor. Reports come from the local processor. The output callback, session id
 * and error handler all go to the Opus processor, so they have no effect when useOpus is false.
 */
package com.liulishuo.lingodarwin.scorer.recorder

import android.annotation.SuppressLint
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.scorer.control.AbstractLocalScorer
import com.liulishuo.lingodarwin.scorer.control.ScorerReportProvider
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingodarwin.scorer.processor.OpusProcessor
import com.liulishuo.lingodarwin.scorer.util.RecorderProvider

@SuppressLint("VisibleForTests")
class RecorderLocalScorer<Report : LocalScorerReport>(
        val processor: AbstractLocalScorer<Report>,
        requester: AudioRecorder,
        lingoRecorder: LingoRecorder = RecorderProvider.createRecorder(),
        useOpus: Boolean = true
) : RecorderScorer(lingoRecorder, requester), ScorerReportProvider<Report> {

    private var opusProcessor: OpusProcessor? = null

    init {
        // At 16000 the processor's recorderProperty stays null; any other rate hands it the
        // recorder's property.
        if (lingoRecorder.recorderProperty.sampleRate != 16000) {
            processor.recorderProperty = lingoRecorder.recorderProperty
        }
        // Registered under a fixed id so that the recorder feeds audio to the local scorer.
        lingoRecorder.put("id_local_processor", processor)
        if (useOpus) {
            // The Opus processor takes the recorder's own sample rate and channel count, so it
            // matches the captured audio.
            opusProcessor = OpusProcessor(lingoRecorder.recorderProperty.sampleRate, lingoRecorder.recorderProperty.channels, 32000)
                    .also { lingoRecorder.put("id_opus_processor", it) }
        }
    }

    override fun getReport() = processor.getReport()
    /**
     * This is a no-op when Opus is disabled.
     */
    override fun setOnOutput(callback: () -> String) {
        opusProcessor?.setOutputCallback(callback)
    }

    /**
     * Returns null when Opus is disabled.
     */
    override fun getSessionId() = opusProcessor?.getSessionId()
    override fun setErrorHandler(handler: (Throwable) -> Unit) {
        opusProcessor?.setOnError(handler)
    }
}
