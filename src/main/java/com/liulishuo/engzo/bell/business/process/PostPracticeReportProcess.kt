/*
 * Process that, once started, hands the stored post-quiz result, the episodic response and itself
 * as the step listener to the view. The view calling onStepStart then continues the process via
 * startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.process

import com.liulishuo.engzo.bell.business.model.PostQuizResultResponse
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import io.reactivex.Completable
import io.reactivex.functions.Action

class PostPracticeReportProcess(
    private val view: PostQuizResultListener,
    private val response: EpisodicActivitiesResponse?,
    private val resultProvider: ValueProvider<PostQuizResultResponse>,
    override val id: String = "PostPracticeReportProcess"
) : InterruptibleProcess(), ProcessStepListener {
    override fun onStepStart() {
        startInterruptibly()
    }

    override fun onStart() {
        super.onStart()
        subscribeInterruptibleOnComplete(Completable.complete(), Action {
            val res = resultProvider.provide()
            // provide() must already hold a value here; a null result throws.
            view.onPostQuizFinished(res!!, this, response)
        })
    }
}
