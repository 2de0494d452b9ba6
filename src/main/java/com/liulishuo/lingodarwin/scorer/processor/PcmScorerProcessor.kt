/*
 * Feeds recorded PCM into a local LingoScorer and an EndPointDetector at the same time, then turns
 * the scorer's JSON result into a typed report. start loads assets, builds and starts the scorer,
 * and starts a detector from ScorerConfigProvider. processAudio decodes each chunk, passes it
 * through PcmConverter when one exists, and gives the same samples to both. end drains the
 * converter, ends the scorer and parses the report, so getReport only has a value after end.
 * release drops the scorer and detector but keeps the converter and the report.
 */
package com.liulishuo.lingodarwin.scorer.processor

import android.content.Context
import com.liulishuo.asset.delite.AssetLoader
import com.liulishuo.common.UmsTracker
import com.liulishuo.deepscorer.ScorerMetrics
import com.liulishuo.engzo.lingorecorder.converter.PcmConverter
import com.liulishuo.lingodarwin.scorer.ScorerLog
import com.liulishuo.lingodarwin.scorer.control.AbstractLocalScorer
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingodarwin.scorer.util.ScorerConfigProvider
import com.liulishuo.lingoscorer.EndPointDetector
import com.liulishuo.lingoscorer.LingoScorer
import com.liulishuo.lingoscorer.LingoScorerBuilder
import com.liulishuo.lingoscorer.MetricsListener
import com.liulishuo.lingoscorer.StartScoreException
import java.nio.ByteBuffer
import java.nio.ByteOrder

private const val TAG = "LocalScorerProcessor"

class PcmScorerProcessor<Report : LocalScorerReport> : AbstractLocalScorer<Report> {

    private var scorer: LingoScorer? = null
    private var recorderProcessor: EndPointDetector? = null
    private var pcmConverter: PcmConverter? = null

    private var resultJson: String? = null

    private var report: Report? = null

    constructor(context: Context, parseToReportBlock: (String) -> Report, builder: LingoScorerBuilder) : super(builder) {
        this.context = context
        this.parseToReport = parseToReportBlock
        this.builder = builder
    }

    private val context: Context
    private val parseToReport: (String) -> Report

    override var builder: LingoScorerBuilder

    override fun start() {
        // A converter exists only when the inherited recorderProperty is set; otherwise samples
        // pass through unchanged.
        recorderProperty?.let {
            pcmConverter = PcmConverter(it.getChannels(), it.getSampleRate())
            ScorerLog.logInfo(TAG, "init pcmConverter")
        }
        ScorerLog.logInfo(TAG, "start")
        initAssets()
        scorer = builder.build()
        scorer?.start()
        recorderProcessor = ScorerConfigProvider.createScorerConfig()
        recorderProcessor?.start()
    }

    private fun initAssets() {
        // If AssetLoader.init returns false, start stops with StartScoreException before any
        // scorer is built.
        if (!AssetLoader.init(context)) {
            throw StartScoreException("init asset error")
        }
    }

    override fun processAudio(bytes: ByteArray, len: Int) {
        ScorerLog.logInfo(TAG, "flow: size:$len")
        // Only the first len bytes are read: len 640 gives 320 little-endian samples, and the
        // bytes 0x01 0x02 become 513.
        val byteBuffer = ByteBuffer.wrap(bytes, 0, len)
        var shortArray = ShortArray(len / 2)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)
        pcmConverter?.let {
            shortArray = it.convert(shortArray)
        }
        scorer?.process(shortArray, shortArray.size)
        recorderProcessor?.feed(shortArray, shortArray.size)
    }

    override fun isRecorderDone(): Boolean {
        // Returns true when there is no detector; otherwise it returns the detector's
        // speech-active flag.
        return recorderProcessor?.isSpeechActive() ?: true
    }

    override fun end() {
        ScorerLog.logInfo(TAG, "end")
        pcmConverter?.let {
            // flush returns the samples the converter still holds, or null when nothing is left.
            val shortArray = it.flush()
            if (shortArray != null) {
                ScorerLog.logInfo(TAG, "pcmConverter flush")
                scorer?.process(shortArray, shortArray.size)
                recorderProcessor?.feed(shortArray, shortArray.size)
            }
        }
        resultJson = scorer?.end(MetricsCallback())
        recorderProcessor?.isEnded()
        // parseToReport runs on the scorer's JSON, which must be non-null here or the !! throws.
        report = parseToReport(resultJson!!)
    }

    override fun release() {
        ScorerLog.logInfo(TAG, "release")
        scorer?.release()
        recorderProcessor?.release()
        scorer = null
        recorderProcessor = null
    }

    override fun getReport(): Report = report!!

    class MetricsCallback : MetricsListener {
        /**
         * Each metrics callback from scorer end is sent as JSON under the speech.scorer.local
         * action.
         */
        override fun accept(metrics: ScorerMetrics) {
            UmsTracker.trackAction("speech.scorer.local", mapOf("assessment_metrics" to metrics.asJson()))
        }
    }

}
