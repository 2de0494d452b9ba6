/*
 * Shows the pre-quiz result through the view on start, passing itself as the step listener. The
 * view resumes the process with onStepStart, or with onStepEnd, which first clears continueLesson
 * so anything reading it afterwards sees false.
 */
package com.liulishuo.engzo.bell.business.process

import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import io.reactivex.Completable
import io.reactivex.functions.Action

class PrePracticeReportProcess(
    private val view: PreQuizResultListener,
    private val resultProvider: ValueProvider<PreQuizResultResponse>,
    private val response: EpisodicActivitiesResponse? = null,
    override val id: String = "PrePracticeReportProcess"
) : InterruptibleProcess(), ProcessStepListener {
    override fun onStepStart() {
        startInterruptibly()
    }

    override fun onStepEnd() {
        continueLesson = false
        startInterruptibly()
    }

    /**
     * Starts true; only onStepEnd sets it to false, and nothing sets it back.
     */
    var continueLesson: Boolean = true
        private set

    override fun onStart() {
        super.onStart()
        subscribeInterruptibleOnComplete(Completable.complete(), Action {
            val res = resultProvider.provide()
            // res!! throws if no result was provided before this process starts.
            view.onPreQuizFinished(res!!, response, this)
        })
    }
}
