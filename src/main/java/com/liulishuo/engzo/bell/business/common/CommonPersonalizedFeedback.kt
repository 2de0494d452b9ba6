/*
 * Requests personalized audio feedback from the bell service after an attempt and hands it out
 * when the UI asks for it. mayNeedRequestPersonalizedFeedback sends the request on the first two
 * attempts, then reports the activity end. providePersonalizedFeedback reads the result, but only
 * for the first attempt. Only a wrong first attempt waits for and decodes a reply; other requests
 * are fire-and-forget. The two sides coordinate through volatile flags, so a reply that arrives
 * after the provider stops waiting is dropped.
 */
package com.liulishuo.engzo.bell.business.common

import android.util.Base64
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.model.BellCommonResponse
import com.liulishuo.engzo.bell.business.model.BellPersonalizedFeedbackRequest
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.GetFeedbackResponse
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.network.DWApi
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class CommonPersonalizedFeedback(private val lessonId: String,
                                 private val activityId: String,
                                 activityType: ActivityType.Enum,
                                 segmentType: SegmentType.Type,
                                 umsActionHost: UmsActionHost?,
                                 private val logger: BaseLogger) {
    private val activityEndReporter = ActivityEndReporter(activityId, activityType, segmentType, umsActionHost)

    /**
     * Reset before each request and set to true once that request ends, whether it succeeded or
     * failed; the fire-and-forget path sets it right after subscribing.
     */
    @Volatile
    private var requestFinished: Boolean = false

    @Volatile
    private var feedback: MutablePersonalizedFeedback? = null

    @Volatile
    private var practiceTime = 0

    /**
     * True only while a wrong first attempt's reply is still wanted; providePersonalizedFeedback
     * clears it so that a late reply is discarded.
     */
    @Volatile
    private var waitingForResponse = false

    /**
     * When the A/B gate picks the legacy path, nothing happens, not even the activity-end report.
     * For practiceTime 3 no request is sent, but the end is still reported with whatever feedback
     * is currently held.
     */
    suspend fun mayNeedRequestPersonalizedFeedback(isRight: Boolean, practiceTime: Int, scoreId: String?) {
        if (BellAbTestGate.shouldUseLegacy()) {
            return logger.debug("personalized feedback is disabled, doesn't request feedback")
        }
        this.practiceTime = practiceTime
        if (practiceTime == 1 || practiceTime == 2) {
            requestPersonalizedFeedback(scoreId, practiceTime, isRight)
        } else {
            logger.debug("no need to request personalized feedback, isRight: $isRight, practiceTime: $practiceTime")
        }

        withContext(AppDispatchers.io) {
            activityEndReporter.reportActivityEnd(practiceTime, isRight, feedback?.umsAudioId)
        }
    }

    private suspend fun requestPersonalizedFeedback(scoreId: String?, practiceTime: Int, isRight: Boolean) {
        requestFinished = false
        // Example: practiceTime 1 with isRight false passes true as the last request argument and
        // awaits the reply. practiceTime 1 with a right answer, or practiceTime 2, passes false
        // and does not wait.
        if (practiceTime == 1 && !isRight) {
            waitingForResponse = true
            requestPersonalizedFeedbackWithResponse(scoreId, practiceTime)

        } else {
            waitingForResponse = false
            requestWithoutResponse(scoreId, practiceTime)
        }
    }

    private suspend fun requestPersonalizedFeedbackWithResponse(scoreId: String?, practiceTime: Int) {
        withContext(AppDispatchers.main) {
            try {
                val reqTime = System.currentTimeMillis()
                val response = DWApi.get().getBellService()
                        .postPersonalizedFeedback(BellPersonalizedFeedbackRequest(lessonId, activityId, scoreId, practiceTime, true))
                        .await()

                val spendTime = System.currentTimeMillis() - reqTime
                // If providePersonalizedFeedback has already given up, the reply is logged with
                // its elapsed time and dropped, so no stale feedback is stored.
                if (!waitingForResponse) {
                    logger.warn("personalized feedback returned timeout: $spendTime mills, ignore it")
                    requestFinished = true
                    return@withContext
                }

                // responsePb carries a Base64 string of a GetFeedbackResponse protobuf; if either
                // decoding step fails, control goes to the catch and feedback stays unchanged.
                val bs = Base64.decode(response.responsePb, Base64.DEFAULT)
                val feedbackBackup = GetFeedbackResponse.ADAPTER.decode(bs)
                feedback = MutablePersonalizedFeedback(feedbackBackup.audio_id, feedbackBackup.audio_url, null)
                requestFinished = true
            } catch (t: Throwable) {
                requestFinished = true
                logger.logThrowable(t, "request personalized feedback failed")
            }
        }
    }

    private fun requestWithoutResponse(scoreId: String?, practiceTime: Int): Disposable {
        return DWApi.get().getBellService()
                .postPersonalizedFeedback(BellPersonalizedFeedbackRequest(lessonId, activityId, scoreId, practiceTime, false))
                .subscribe(Consumer<BellCommonResponse> { }, Consumer {
                    logger.logThrowable(it, "request personalized feedback failed")
                })
                .apply {
                    // This runs as soon as subscribe returns, not when the server answers, so this
                    // path never makes providePersonalizedFeedback wait.
                    requestFinished = true
                }
    }

    suspend fun providePersonalizedFeedback(): MutablePersonalizedFeedback? {
        if (BellAbTestGate.shouldUseLegacy()) {
            logger.debug("personalized feedback is disabled, doesn't provide feedback")
            return null
        }
        if (practiceTime != 1) {
            return null
        }

        if (requestFinished) {
            if (feedback == null) {
                logger.debug("no feedback")
            }
            waitingForResponse = false
            return feedback
        }

        // Waits a single 300 ms grace period for an in-flight reply, then returns whatever is
        // stored. A reply landing 200 ms in is returned; one landing at 500 ms is dropped by the
        // waitingForResponse check.
        delay(300)
        if (requestFinished && feedback == null) {
            logger.debug("no feedback")
        } else if (!requestFinished) {
            logger.debug("abort waiting feedback")
        }
        waitingForResponse = false
        return feedback
    }

    companion object

}
