package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.lingodarwin.center.recorder.processor.OutputFileProcessor

/**
 * Same interception as InterceptingScorerProcessor, but writes the accepted chunks to the output
 * file.
 */
class InterceptingOutputProcessor(outputPath: String,
                                  private val audioInterceptor: DubbingDraftStore,
                                  private val name: String) : OutputFileProcessor(outputPath) {
    override fun start() {
        super.start()
        audioInterceptor.onProcessStart(name)
    }

    override fun process(bytes: ByteArray, size: Int) {
        // A null from intercept keeps the chunk out of the output file.
        if (audioInterceptor.intercept(name, bytes, size) != null) {
            super.process(bytes, size)
        }
    }

    override fun end() {
        super.end()
        audioInterceptor.onProcessEnd(name)
    }
}
