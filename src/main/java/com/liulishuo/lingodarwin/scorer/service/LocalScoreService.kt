/*
 * Runs local scoring inside an Android Service and exposes it through a ScorerProcessorService
 * binder. onBind stores the recorder property from the Intent. The binder then expects this order:
 * onComplete builds the scorer and end-point detector, onFailure starts them, onAudioChunk handles
 * each PCM chunk, onFinish ends scoring, getResultBundle reads the JSON report and metrics, and
 * release comes last. If the build step is skipped, the fields stay null and the null-safe calls
 * do nothing. Failures are written into the caller's ScorerError code and message instead of being
 * thrown.
 */
package com.liulishuo.lingodarwin.scorer.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.liulishuo.asset.delite.AssetLoader
import com.liulishuo.deepscorer.ScorerMetrics
import com.liulishuo.engzo.lingorecorder.converter.PcmConverter
import com.liulishuo.lingodarwin.scorer.ScorerLog
import com.liulishuo.lingodarwin.scorer.ScorerProcessorService
import com.liulishuo.lingodarwin.scorer.model.ScorerError
import com.liulishuo.lingodarwin.scorer.util.DWRecorderProperty
import com.liulishuo.lingodarwin.scorer.util.ScorerConfigProvider
import com.liulishuo.lingoscorer.EndException
import com.liulishuo.lingoscorer.EndPointDetector
import com.liulishuo.lingoscorer.LingoScorer
import com.liulishuo.lingoscorer.LingoScorerBuilder
import com.liulishuo.lingoscorer.MetricsListener
import com.liulishuo.lingoscorer.ProcessException
import com.liulishuo.lingoscorer.StartScoreException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 本地打分 Service
 */
class LocalScoreService : Service() {

    companion object {
        private const val TAG = "LocalScoreService"
    }

    private var scorer: LingoScorer? = null
    private var resultJson: String? = null

    private var recorderProperty: DWRecorderProperty? = null
    private var recorderProcessor: EndPointDetector? = null
    private var pcmConverter: PcmConverter? = null

    private var scorerMetrics: ScorerMetrics? = null

    override fun onBind(intent: Intent): IBinder? {
        // The property is read on each bind, and it later decides whether onFailure makes a
        // PcmConverter.
        recorderProperty = intent.getParcelableExtra("recorder_property")
        return binder
    }

    private val binder = object : ScorerProcessorService.Stub() {

        override fun onComplete(bundle: Bundle, scorerError: ScorerError) {
            ScorerLog.logInfo(TAG, "init,version:${LingoScorer.ScorerVersion.getVersion()}")
            // The Bundle needs this class loader to unparcel the LingoScorerBuilder stored under
            // param_builder.
            bundle.classLoader = LingoScorerBuilder::class.java.classLoader
            val builder: LingoScorerBuilder =
                bundle.getParcelable("param_builder")!!
            // Assets must load before builder.build(); failure fills scorerError and returns.
            if (!AssetLoader.init(this@LocalScoreService)) {
                scorerError.errorCode = 1048833
                scorerError.errorMsg = "init asset error"
                return
            }
            scorer = builder.build()
            // The detector is created here but is only started in onFailure.
            recorderProcessor = ScorerConfigProvider.createScorerConfig()

        }

        override fun onFailure(scorerError: ScorerError) {
            recorderProperty?.let {
                pcmConverter = PcmConverter(it.channels, it.sampleRate)
                ScorerLog.logInfo(TAG, "init pcmConverter")
            }
            ScorerLog.logInfo(TAG, "start")
            // Only StartScoreException is caught; its message and code 1048833 go into
            // scorerError, the same code used for an asset failure.
            try {
                scorer?.start()
                recorderProcessor?.start()
            } catch (e: StartScoreException) {
                ScorerLog.logDebug(TAG, "e:$e")
                scorerError.errorCode = 1048833
                scorerError.errorMsg = e.message
            }
        }

        override fun onAudioChunk(bytes: ByteArray, len: Int, scorerError: ScorerError) {
            // As in PcmScorerProcessor, len bytes become len / 2 little-endian samples before the
            // optional conversion.
            val byteBuffer = ByteBuffer.wrap(bytes, 0, len)
            var shortArray = ShortArray(len / 2)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)
            pcmConverter?.let {
                shortArray = it.convert(shortArray)
            }
            try {
                scorer?.process(shortArray, shortArray.size)
                recorderProcessor?.feed(shortArray, shortArray.size)
            } catch (e: ProcessException) {
                ScorerLog.logDebug(TAG, "e:$e")
                // A ProcessException from the scorer skips the detector feed for this chunk and is
                // reported with code 1048834.
                scorerError.errorCode = 1048834
                scorerError.errorMsg = e.message
            }
        }

        override fun isProcessing(): Boolean {
            // Returns true when there is no detector; otherwise it returns the detector's
            // speech-active flag.
            return recorderProcessor?.isSpeechActive() ?: true
        }

        override fun onFinish(scorerError: ScorerError) {
            ScorerLog.logInfo(TAG, "end")
            pcmConverter?.let {
                // Samples the converter still holds are pushed through before end, so the scorer
                // receives the whole recording.
                val shortArray = it.flush()
                if (shortArray != null) {
                    try {
                        scorer?.process(shortArray, shortArray.size)
                        recorderProcessor?.feed(shortArray, shortArray.size)
                    } catch (e: ProcessException) {
                        ScorerLog.logDebug(TAG, "e:$e")
                        scorerError.errorCode = 1048834
                        scorerError.errorMsg = e.message
                    }
                }
            }
            try {
                // The listener keeps the metrics from end so that getResultBundle can return them
                // with the report.
                resultJson = scorer?.end(object : MetricsListener {
                    override fun accept(metrics: ScorerMetrics) {
                        scorerMetrics = metrics
                    }
                })
                recorderProcessor?.isEnded()
            } catch (e: EndException) {
                ScorerLog.logDebug(TAG, "e:$e")
                // EndException supplies its own error code, unlike the fixed codes used for start
                // and process failures.
                scorerError.errorCode = e.errorCode
                scorerError.errorMsg = e.message
            }
        }

        override fun release() {
            ScorerLog.logInfo(TAG, "release")
            // The converter, result and metrics stay set after release; the next onFailure
            // replaces the converter when a recorder property exists.
            scorer?.release()
            recorderProcessor?.release()
            scorer = null
            recorderProcessor = null
        }

        override fun getResultBundle(): Bundle {
            ScorerLog.logInfo(TAG, "getResult:$resultJson")
            val bundle = Bundle()
            // resultJson and scorerMetrics may still be null if scoring did not finish; both are
            // put into the bundle as they are.
            bundle.putString("score_report", resultJson)
            bundle.putParcelable("scorer_metrics", scorerMetrics)
            return bundle
        }
    }
}
