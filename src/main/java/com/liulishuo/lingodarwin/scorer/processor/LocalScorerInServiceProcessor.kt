/*
 * Runs scoring in LocalScoreService through a bound binder interface and turns the service's JSON
 * result into a Report. start binds and blocks until the connection arrives, then hands over the
 * builder. processAudio forwards audio chunks, end collects the report and metrics, and release
 * unbinds. Every service call fills a ScorerError, and any code other than -65552 becomes an
 * exception.
 */
package com.liulishuo.lingodarwin.scorer.processor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import com.liulishuo.common.UmsTracker
import com.liulishuo.deepscorer.ScorerMetrics
import com.liulishuo.lingodarwin.scorer.ScorerLog
import com.liulishuo.lingodarwin.scorer.ScorerProcessorService
import com.liulishuo.lingodarwin.scorer.control.AbstractLocalScorer
import com.liulishuo.lingodarwin.scorer.exception.BindServiceException
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingodarwin.scorer.model.ScorerError
import com.liulishuo.lingodarwin.scorer.service.LocalScoreService
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingodarwin.scorer.util.toDWRecorderProperty
import com.liulishuo.lingoscorer.LingoScorerBuilder
import com.liulishuo.lingoscorer.ProcessException
import com.liulishuo.lingoscorer.StartScoreException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LocalScorerInServiceProcessor<Report : LocalScorerReport>(
    private val context: Context,
    private val parseToReportBlock: (String) -> Report,
    override var builder: LingoScorerBuilder
) : AbstractLocalScorer<Report>(builder) {

    /**
     * Records whether a binding is held, so that release and the connection callback unbind only
     * once.
     */
    private var serviceBound: Boolean = false
    private var inServiceScorer: ScorerProcessorService? = null
    /**
     * A new latch is made in each start; start waits on it, and onServiceConnected counts it down.
     */
    private lateinit var countDownLatch: CountDownLatch
    /**
     * Set by release; if the connection arrives after this, onServiceConnected unbinds at once.
     */
    private var released = false

    private var reportJson: String? = null
    private var report: Report? = null

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceBound = true
            inServiceScorer = ScorerProcessorService.Stub.asInterface(service)
            // The latch is counted down before the released check, so the waiting start is woken
            // even when release came first.
            countDownLatch.countDown()

            if (released) {
                context.unbindService(this)
                serviceBound = false
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBound = false
            inServiceScorer = null
        }
    }

    override fun start() {
        countDownLatch = CountDownLatch(1)
        val intent = Intent(context, LocalScoreService::class.java)
        // The property is only sent when one is set, and it goes in the converted form from
        // toDWRecorderProperty.
        recorderProperty?.run {
            intent.putExtra("recorder_property", toDWRecorderProperty())
        }
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        // Blocks the calling thread for up to 5 seconds; if no connection arrives in that time,
        // start fails with BindServiceException.
        val await = countDownLatch.await(5, TimeUnit.SECONDS)
        if (!await) {
            throw BindServiceException()
        }

        val initScorerParamBundle = Bundle().apply {
            putParcelable("param_builder", builder)
        }
        val initScorerError = ScorerError()
        val startScoreError = ScorerError()
        // The builder travels as a Parcelable in the bundle. Each call fills its own ScorerError,
        // and the two are checked together below.
        inServiceScorer?.onComplete(initScorerParamBundle, initScorerError)
        inServiceScorer?.onFailure(startScoreError)
        // -65552 is the error code the service reports on success
        if (initScorerError.errorCode == -65552 &&
            startScoreError.errorCode == -65552) {
            return
        } else {
            ScorerLog.logInfo("LocalScorerInServiceProcessor",
                "initScorerError:$initScorerError , startScorerError:$startScoreError")
            throw StartScoreException(
                if (initScorerError.errorCode == -65552) startScoreError.errorMsg else initScorerError.errorMsg)
        }
    }

    override fun processAudio(bytes: ByteArray, length: Int) {
        val scorerError = ScorerError()
        inServiceScorer?.onAudioChunk(bytes, length, scorerError)
        // Any code other than -65552 stops processing with the service's own message.
        if (scorerError.errorCode != -65552) {
            ScorerLog.logInfo("LocalScorerInServiceProcessor", "scorerError:$scorerError")
            throw ProcessException(scorerError.errorMsg)
        }
    }

    /**
     * Returns true when no service is connected.
     */
    override fun isRecorderDone() = inServiceScorer?.isProcessing ?: true

    override fun end() {
        inServiceScorer?.let {
            val scorerError = ScorerError()
            it.onFinish(scorerError)
            if (scorerError.errorCode != -65552) {
                throw ScorerReportUtil.toScorerException(scorerError.errorCode, "")
            }
            val resultBundle = it.resultBundle!!
            // The bundle's class loader is set so that the ScorerMetrics parcelable can be
            // unmarshalled in this process.
            resultBundle.classLoader = LocalScorerInServiceProcessor::class.java.classLoader
            reportJson = resultBundle.getString("score_report")
            // The raw JSON is kept and parsed by the block given to the constructor; a missing
            // score_report throws here.
            report = parseToReportBlock(reportJson!!)
            ScorerLog.logInfo(
                "LocalScorerInServiceProcessor", "scorerReport:$report , scorerError:$scorerError")

            (resultBundle.getParcelable<Parcelable>("scorer_metrics") as? ScorerMetrics)?.run {
                // The metrics are sent only when the bundle holds a ScorerMetrics under
                // scorer_metrics.
                UmsTracker.trackAction("speech.scorer.local", mapOf("assessment_metrics" to asJson()))
            }
        }
    }

    override fun release() {
        // Exceptions from the remote release or from unbinding are logged rather than rethrown.
        try {
            // Set first, so a connection that is still pending gets unbound when it arrives.
            released = true
            if (serviceBound) {
                inServiceScorer?.release()
                context.unbindService(serviceConnection)
                serviceBound = false
            }
        } catch (e: Exception) {
            ScorerLog.logDebug("LocalScorerInServiceProcessor", "$e")
        }
    }

    override fun getReport(): Report {
        // Throws NullPointerException until end has produced a report.
        return report!!
    }
}
