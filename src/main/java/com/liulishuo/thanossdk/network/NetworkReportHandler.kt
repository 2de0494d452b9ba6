/*
 * Runs network diagnosis reports on its own `HandlerThread`, each within a time window.
 * `scheduleReport` cancels pending messages with the same `what` and posts one that carries
 * `end_time`, delayed until the start time. `handleMessage` drops a message once its end time has
 * passed. While API calls are running, it re-posts a copy after 5000 ms, and while the diagnoser
 * is busy, after 900000 ms. Otherwise it starts a diagnosis; when that diagnosis finishes, message
 * 1000 writes two outcomes with 0L into the preferences.
 */
package com.liulishuo.thanossdk.network

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.liulishuo.thanossdk.ApiCallCounter
import com.liulishuo.thanossdk.FeedbackLogger
import com.liulishuo.thanossdk.PreferenceStore
import com.liulishuo.thanossdk.network.report.NetworkDiagnoser
import com.liulishuo.thanossdk.utils.ThanosSelfLog

class NetworkReportHandler(private val config: PreferenceStore) :
    Handler.Callback {

    /**
     * Started in `init` before `mHandler` is first used, because the lazy handler needs this
     * thread's looper.
     */
    private val mHandlerThread: HandlerThread
    private val reporter = NetworkDiagnoser()

    init {
        // The hash code in the name tells the threads of different instances apart.
        val handlerThread = HandlerThread("thanos-${hashCode()}")
        handlerThread.start()
        mHandlerThread = handlerThread
    }
    private val mHandler: Handler by lazy { Handler(mHandlerThread.looper, this) }

    fun scheduleReport(what: Int, startTime: Long, endTime: Long): Boolean {
        // Any pending message with the same `what` is dropped even when this call returns false,
        // so at most one window stays queued.
        mHandler.removeMessages(what)
        val current = System.currentTimeMillis()
        // Example with start 1000 and end 5000: at now 3000 the message is sent at once, at now
        // 500 it is delayed by 500, and at now 6000 nothing is sent and the method returns false.
        return if (startTime > 0 &&
            endTime > 0 &&
            endTime > startTime &&
            current <= endTime
        ) {
            val message = Message.obtain(mHandler, what).apply { data.putLong("end_time", endTime) }
            var delay = 0L
            if (current < startTime) {
                delay = startTime - current
            }
            mHandler.sendMessageDelayed(message, delay)
            true
        } else {
            false
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        // Only report messages 1000 and 1001 are handled; 1000 also resets the stored values on success
        if (msg == null ||
            msg.what != 1000 &&
            msg.what != 1001
        ) {
            return false
        }
        // `Bundle.getLong` gives 0 for a missing key, so a message without `end_time` counts as
        // expired.
        val endTime = msg.data.getLong("end_time")
        val now = System.currentTimeMillis()
        if (now > endTime) {
            ThanosSelfLog.e("NetworkReport") { "time is miss, not need make report" }
            return false
        }
        if (!ApiCallCounter.isZero()) {
            // A copy is needed because the looper recycles `msg` after dispatch; the copy keeps
            // `what` and `end_time`, so retries stop once the window ends.
            mHandler.sendMessageDelayed(Message.obtain(msg), 5000L)
            ThanosSelfLog.e("NetworkReport") { "has request running, delay 5 millis" }
            return false
        }
        // Checked only after the call counter is zero, so a busy diagnoser causes the longer
        // 900000 ms delay.
        if (reporter.isBusy()) {
            mHandler.sendMessageDelayed(Message.obtain(msg), 900000L)
            ThanosSelfLog.e("NetworkReport") { "has report make running, delay 1/2 gap time" }
            return false
        }

        ThanosSelfLog.e("NetworkReport") { "begin auto make report" }

        // `onDone` runs later, from the diagnoser; only message 1000 writes preferences, saving
        // both the last and the next outcome with 0L in a single edit.
        reporter.startDiagnosis(reportCallback, onDone = {
            ThanosSelfLog.e("NetworkReport") { "make report success" }
            if (msg.what == 1000) {
                config.edit {
                    val lastOutcome = FeedbackLogger.lastOutcome()
                    FeedbackLogger.saveOutcome(this, lastOutcome, 0L)
                    val outcome = FeedbackLogger.nextOutcome()
                    FeedbackLogger.saveOutcome(this, outcome, 0L)
                }
            }
        }, checkFrequency = false)
        return false
    }

    companion object {
        private var reportCallback: ((Int) -> Unit)? = null
    }
}
