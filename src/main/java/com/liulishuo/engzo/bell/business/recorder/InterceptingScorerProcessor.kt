package com.liulishuo.engzo.bell.business.recorder

import android.content.Context
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.BellScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.BellAudioMeta

/**
 * Scorer processor that feeds each audio chunk through the DubbingDraftStore under this name
 * before scoring.
 */
class InterceptingScorerProcessor(recorder: LingoRecorder, url: String, meta: BellAudioMeta, context: Context,
                                  private val audioInterceptor: DubbingDraftStore,
                                  private val name: String, scale: Float)
  : BellScorerProcessor(recorder, url, meta, context, scale) {
    /**
     * The store is told of the start only after the base processor has started.
     */
    override fun start() {
        super.start()
        audioInterceptor.onProcessStart(name)
    }

    override fun process(bytes: ByteArray, size: Int) {
        // A null from intercept drops the chunk, so the scorer never sees it.
        if (audioInterceptor.intercept(name, bytes, size) != null) {
            super.process(bytes, size)
        }
    }

    /**
     * The base processor finishes first; the store hears of the end afterwards.
     */
    override fun end() {
        super.end()
        audioInterceptor.onProcessEnd(name)
    }
}
