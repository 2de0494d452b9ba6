package com.liulishuo.engzo.bell.business.recorder

import android.content.Context
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.BellScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.BellAudioMeta

/**
 * Scorer processor that feeds each audio chunk through the AudioTrimmer under this name
 * before scoring.
 */
class InterceptingScorerProcessor(recorder: LingoRecorder, url: String, meta: BellAudioMeta, context: Context,
                                  private val audioInterceptor: AudioTrimmer,
                                  private val name: String, scale: Float)
  : BellScorerProcessor(recorder, url, meta, context, scale) {
    /**
     * The store is told of the start only after the base processor has started.
     */
    override fun start() {
        super.start()
        audioInterceptor.addProcessor(name)
    }

    override fun process(bytes: ByteArray, size: Int) {
        // A null from trimAudio drops the chunk, so the scorer never sees it.
        audioInterceptor.trimAudio(name, bytes, size)?.let { (audio, length) ->
            super.process(audio, length ?: audio.size)
        }
    }

    /**
     * The base processor finishes first; the store hears of the end afterwards.
     */
    override fun end() {
        super.end()
        audioInterceptor.removeProcessor(name)
    }
}
