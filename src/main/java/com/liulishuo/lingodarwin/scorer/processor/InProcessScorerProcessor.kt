/*
 * Scores recorded audio inside the current process. start must run first: it loads assets and then
 * builds a preprocessor from the recorder's channels and sample rate, plus a scorer from
 * ScorerConfigProvider. Until then both stay null, and the other calls do nothing. Each chunk is
 * decoded to 16-bit samples, passed through the preprocessor and fed to the scorer, whose
 * speech-activity flag answers needExit.
 */
package com.liulishuo.lingodarwin.scorer.processor

import android.content.Context
import com.liulishuo.asset.delite.AssetLoader
import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty
import com.liulishuo.engzo.lingorecorder.preprocess.AudioPreprocessor
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingodarwin.scorer.util.ScorerConfigProvider
import com.liulishuo.lingoscorer.EndPointDetector
import com.liulishuo.lingoscorer.StartScoreException
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class InProcessScorerProcessor(
    private val context: Context,
    private val recorderProperty: RecorderProperty
) : AudioProcessor {
    private var scorer: EndPointDetector? = null
    private var preprocessor: AudioPreprocessor? = null

    private fun initAssets() {
        val result = AssetLoader.init(context)
        if (!result) {
            throw StartScoreException("init asset error")
        }
    }

    override fun start() {
        initAssets()
        preprocessor = AudioPreprocessor(recorderProperty.channels, recorderProperty.sampleRate)
        scorer = ScorerConfigProvider.createScorerConfig()
        scorer?.start()
    }

    override fun process(bytes: ByteArray, length: Int) {
        // scorer input is treated as little-endian 16bit ints, so we do the formatter manually here.
        val int16Bytes = ByteBuffer.wrap(bytes, 0, length)
        // Each sample takes two bytes, so an odd trailing byte is dropped: a length of 7 gives 3
        // samples.
        var int16Samples = ShortArray(length / 2)
        int16Bytes.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(int16Samples)

        preprocessor?.let {
            int16Samples = it.process(int16Samples)
        }

        scorer?.feed(int16Samples, int16Samples.size)
    }

    /**
     * Before start there is no scorer, so this returns false.
     */
    override fun needExit() = scorer?.isSpeechActive() ?: false

    override fun end() {
        scorer?.isEnded()
    }

    override fun release() {
        scorer?.release()
    }
}
