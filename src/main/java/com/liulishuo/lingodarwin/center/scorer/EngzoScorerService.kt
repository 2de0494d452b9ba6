/*
 * Bound service that scores speech on the device through an AIDL binder. A client first calls
 * processBundle with a bundle from createBundle to build and start a LingoScorer and, optionally,
 * a voice activity detector. It then streams PCM with processAudio, calls end, reads the result
 * with getTranscript and finally calls release. onBind always returns the same binder, so all
 * scorer state is shared by everyone bound to this service.
 */
package com.liulishuo.lingodarwin.center.scorer

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.liulishuo.asset.delite.AssetLoader
import com.liulishuo.common.UmsTracker
import com.liulishuo.deepscorer.ScorerMetrics
import com.liulishuo.lingoscorer.EndPointDetector
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder
import com.liulishuo.lingoscorer.LingoScorer
import com.liulishuo.lingoscorer.MetricsListener
import com.liulishuo.lingoscorer.StartScoreException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class EngzoScorerService : Service() {

    private val binder = ScorerBinder()

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    private inner class ScorerBinder : IAudioProcessorService.Stub() {

        private var scorer: LingoScorer? = null
        private var vadScorer: EndPointDetector? = null
        private var result: String? = null

        override fun processAudio(bytes: ByteArray, size: Int): Int {
            // 16-bit little-endian PCM bytes to samples
            val buffer = ByteBuffer.wrap(bytes, 0, size)
            // An odd trailing byte is ignored: a size of 3201 gives 1600 samples.
            val shorts = ShortArray(size / 2)
            buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)

            // This requires a prior successful processBundle; otherwise scorer is null and this
            // line throws.
            scorer!!.process(shorts, shorts.size)
            vadScorer?.feed(shorts, shorts.size)
            return 0
        }

        override fun isReady(): Boolean {
            // Returns false whenever VAD was not enabled or has been released.
            return vadScorer?.isSpeechActive() ?: false
        }

        // 0: started, 1: asset initialization failed, 2: scorer failed to start
        override fun processBundle(bundle: Bundle): Int {
            val context = applicationContext
            if (!AssetLoader.init(context)) {
                return 1
            }
            try {
                result = null
                // The bundle needs the scorer library's class loader to unmarshal the builder's
                // Parcelable class.
                bundle.classLoader = EngzoLingoScorerBuilder::class.java.classLoader
                val builder = bundle.getParcelable<EngzoLingoScorerBuilder>("scorer_builder")
                val enableVad = bundle.getBoolean("enable_vad", false)
                val lingoScorer = builder.build()
                lingoScorer.start()
                scorer = lingoScorer

                // The detector is only replaced when VAD is enabled, so one left from an earlier
                // call stays in place until release().
                if (enableVad) {
                    val vad = EndPointDetector()
                    vad.setBeginSilenceInSeconds(5f)
                    vad.setEndSilenceInSeconds(2.8f)
                    vad.start()
                    vadScorer = vad
                }
            } catch (ex: StartScoreException) {
                return 2
            }
            return 0
        }

        override fun end(): Int {
            // The scorer's final result is kept for getTranscript, and its metrics are sent as a
            // tracking action.
            result = scorer!!.end(object : MetricsListener {
                override fun accept(metrics: ScorerMetrics) {
                    UmsTracker.trackAction("speech.scorer.local",
                        mapOf("assessment_metrics" to metrics.asJson()))
                }
            })
            return 0
        }

        override fun release() {
            scorer?.release()
            scorer = null
            vadScorer?.release()
            vadScorer = null
        }

        override fun getTranscript(): String {
            return result ?: ""
        }
    }


    companion object {

        /**
         * These keys must match the ones read in processBundle.
         */
        fun createBundle(scorerBuilder: EngzoLingoScorerBuilder, enableVad: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("scorer_builder", scorerBuilder)
            bundle.putBoolean("enable_vad", enableVad)
            return bundle
        }
    }
}
