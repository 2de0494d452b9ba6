/*
 * Writes recorded audio to outputPath through SoxFileProcessor, but first passes each chunk
 * through the shared AudioTrimmer under this processor's name, which is added on start and removed
 * on end.
 */
package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor

class InterceptingOutputProcessor(outputPath: String,
                                  private val audioInterceptor: AudioTrimmer,
                                  private val name: String) : SoxFileProcessor(outputPath) {
    override fun start() {
        super.start()
        audioInterceptor.addProcessor(name)
    }

    /**
     * When trimAudio returns no length, the whole returned array is written.
     */
    override fun process(bytes: ByteArray, size: Int) {
        // A null from trimAudio keeps the chunk out of the output file.
        audioInterceptor.trimAudio(name, bytes, size)?.let { (audio, length) ->
            super.process(audio, length ?: audio.size)
        }
    }

    override fun end() {
        super.end()
        audioInterceptor.removeProcessor(name)
    }
}
