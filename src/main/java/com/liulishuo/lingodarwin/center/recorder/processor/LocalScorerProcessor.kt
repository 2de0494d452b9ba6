/*
 * Scores speech on the device. start() checks assets, builds and starts a LingoScorer from the
 * given builder and, in persistent mode, also starts an end-point detector. process() converts
 * each little-endian PCM chunk to shorts and feeds both. end() finishes the scorer and parses its
 * report into the RecorderReport that getReport() returns. Library start and end errors are
 * rethrown as the app's own StartException and EndException.
 */
package com.liulishuo.lingodarwin.center.recorder.processor

import android.content.Context
import com.liulishuo.asset.delite.AssetLoader
import com.liulishuo.common.UmsTracker
import com.liulishuo.deepscorer.ScorerMetrics
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport
import com.liulishuo.lingodarwin.center.recorder.scorer.StartException
import com.liulishuo.lingoscorer.EndPointDetector
import com.liulishuo.lingoscorer.EndException
import com.liulishuo.lingoscorer.LingoScorer
import com.liulishuo.lingoscorer.LingoScorerBuilder
import com.liulishuo.lingoscorer.MetricsListener
import com.liulishuo.lingoscorer.StartScoreException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class LocalScorerProcessor(
    private val mContext: Context,
    private val mLingoScorerBuilder: LingoScorerBuilder,
    listener: ScorerProcessor.ScorerText,
    persistent: Boolean
) : ScorerProcessor(listener, persistent) {

    companion object

    /**
     * This is set only after scorer.start() succeeds; process() and end() assert it with !!, so
     * they need a successful start() before release().
     */
    private var lingoScorer: LingoScorer? = null
    private var auxScorer: EndPointDetector? = null
    private var result: RecorderReport? = null

    init {
        this.persistent = persistent
    }

    override fun start() {
        if (!AssetLoader.init(mContext)) {
            throw StartException("init asset error")
        }
        try {
            result = null
            val scorer = mLingoScorerBuilder.build()
            scorer.start()
            lingoScorer = scorer
            if (persistent) {
                auxScorer =
                        EndPointDetector().apply {
                            setBeginSilenceInSeconds(5f)
                            setEndSilenceInSeconds(2.8f)
                            start()
                        }
            }
        } catch (e: StartScoreException) {
            throw StartException(e)
        }
    }

    /**
     * Returns false when not persistent, because auxScorer is then null, and copies the result
     * into the inherited finished field.
     */
    override fun isSpeechActive() =
        (auxScorer?.isSpeechActive ?: false).also { finished = it }

    override fun end() {
        try {
            // Metrics from ending the scorer go to MetricsReporter, which sends them to UmsTracker
            // as JSON.
            val report = lingoScorer!!.end(MetricsReporter())
            result = RecorderReport.parse(audioProcessor, report)
            auxScorer?.isEnded
        } catch (e: EndException) {
            throw com.liulishuo.lingodarwin.center.recorder.scorer.EndException(e, e.errorCode)
        }
    }

    override fun release() {
        lingoScorer?.release()
        lingoScorer = null

        auxScorer?.release()
        auxScorer = null
    }

    /**
     * For example, a 640-byte buffer gives 320 shorts, and the same array is passed to both
     * scorers.
     */
    override fun process(buffer: ByteArray, size: Int) {
        val sourceBuffer = ByteBuffer.wrap(buffer, 0, size)
        val pcmBuffer: ShortArray = ShortArray(size / 2)
        sourceBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcmBuffer)
        lingoScorer!!.process(pcmBuffer, pcmBuffer.size)
        auxScorer?.feed(pcmBuffer, pcmBuffer.size)
    }

    override fun getReport() = result

    class MetricsReporter : MetricsListener {
        override fun accept(metrics: ScorerMetrics) {
            UmsTracker.trackAction("speech.scorer.local", mapOf("assessment_metrics" to metrics.asJson()))
        }
    }
}
